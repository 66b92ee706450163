package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AmrClusterFrame {

    private final String conceptCluster;
    private final List<AmrFrame> frames;
    Map<String, AmrRole> aggregatedRoles;

    /**
     * Creates an AMR cluster for a given name
     * @param conceptCluster the name of the cluster
     */
    public AmrClusterFrame(String conceptCluster) {
        this.conceptCluster = conceptCluster;
        frames = new ArrayList<>();
        // A TreeMap keeps roles ordered by name, which fixes the order of getAggregatedRoles and
        // toString.
        aggregatedRoles = new TreeMap<>();
    }

    /**
     * Adds a frame to the cluster
     * @param frame
     */
    public void addFrame(AmrFrame frame) {
        // Roles with the same name share one AmrRole: the first frame's object is stored and later
        // frames add their counts into it, so that first object's counts change.
        frames.add(frame);
        for (AmrRole roleIn : frame.getArgs()) {
            AmrRole role = aggregatedRoles.get(roleIn.getName());
            if (role == null)
                aggregatedRoles.put(roleIn.getName(), roleIn);
            else
                role.addCounts(roleIn.getCounts());
        }
    }

    /**
     * Gets the name of the cluster
     * @return the name
     */
    public String getName() {
        return conceptCluster;
    }

    public Collection<AmrRole> getAggregatedRoles() {
        return aggregatedRoles.values();
    }

    @Override
    public String toString() {
        return String.format("%s\t%s", conceptCluster, aggregatedRoles);
    }

}

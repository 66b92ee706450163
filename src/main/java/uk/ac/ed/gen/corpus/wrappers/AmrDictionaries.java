/*
 * Loads the lookup tables for one of two export modes, chosen once in the constructor by the
 * "amr.export.type" property. For "event3" it reads a frames file and a concept-cluster file,
 * merges each cluster's frames into AmrClusterFrame objects, and parses role-to-FieldType pairs
 * and a set of excluded roles. For "linearize" it reads comma-separated concept and role sets, NE
 * clusters and a filter set from properties, plus a roles file whose entries receive shuffled ids.
 * Fields that belong to the mode not chosen stay null, including amrRoles outside linearize mode,
 * so their getters return null.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import uk.ac.ed.gen.corpus.wrappers.AmrRecord.FieldType;
import uk.ac.ed.gen.util.Settings;
import uk.ac.ed.gen.util.Utils;

public class AmrDictionaries {
    
    private Settings settings;
    private String corpus = "amr";
    private final String exportType;
    
    /** For event3 mode */
    private Map<String, AmrFrame> amrFramesMap = null;
    private Map<String, String> conceptClustersMap = null;
    private Map<String, AmrClusterFrame> amrClusterFramesMap = null;
    private Map<String, FieldType> rolesTypesPairs = null;
    private Set<String> rolesExclude = null;
    
    /** For linearise mode */
    private Set<String> linearizedFilter = null;
    private Set<String> amrNeConcepts = null;
    private Set<String> amrQuantityConcepts = null;
    private Set<String> amrValueConcepts = null;
    private Set<String> amrDateRoles = null;
    private Map<String, String> amrNeClusters = null;
    private Map<AmrRole, Integer> amrRoles;

    public AmrDictionaries(Settings settings, boolean verbose) {
        this.settings = settings;
        exportType = settings.getProperty(corpus + ".export.type");
        
        // An export type other than these two loads no dictionary at all.
        switch (exportType ) {
            case "event3": preLoadEvent3Dictionaries();
            break;
            case "linearize": preLoadLinearizeDictionaries(verbose);
        }
    }
    /**
     * Preloads dictionaries for linearize export mode
     * @param verbose 
     */
    private void preLoadLinearizeDictionaries(boolean verbose) {
        /** NE concepts */
        amrNeConcepts = new HashSet<>(Arrays.asList(settings.getProperty(corpus + ".concepts.ne").split(",")));
        if (verbose) System.out.println("Read " + amrNeConcepts.size() + " NE concepts from propreties.");
        // The property holds clusters separated by "#", each written as name:ne1,ne2,... (see
        // readNeClusters).
        amrNeClusters = readNeClusters(settings.getProperty(corpus + ".concepts.neClusters"));
        amrQuantityConcepts = new HashSet<>(Arrays.asList(settings.getProperty(corpus + ".concepts.quantity").split(",")));
        if (verbose) System.out.println("Read " + amrQuantityConcepts.size() + " Quantity concepts from propreties.");
        amrValueConcepts = new HashSet<>(Arrays.asList(settings.getProperty(corpus + ".concepts.value").split(",")));
        if (verbose) System.out.println("Read " + amrValueConcepts.size() + " Value concepts from propreties.");
        
        /** Date roles */
        amrDateRoles = new HashSet<>(Arrays.asList(settings.getProperty(corpus + ".roles.date").split(",")));
        if (verbose) System.out.println("Read " + amrDateRoles.size() + " Date roles from propreties.");

        /** Filter out these from the linearize output */
        linearizedFilter = new HashSet<>(Arrays.asList(settings.getProperty(corpus + ".linearize.filter").split(",")));
        if (verbose) System.out.println("Read " + linearizedFilter.size() + " concepts/roles to filter from propreties.");
        // The filter ends up as the union of the configured entries with the NE, quantity and
        // value concepts, so all of them are dropped from the linearized output.
        linearizedFilter.addAll(amrNeConcepts);
        linearizedFilter.addAll(amrQuantityConcepts);
        linearizedFilter.addAll(amrValueConcepts);
        
        // read the roles file
        amrRoles = new HashMap<>();
        // The fixed seed makes the shuffle give the same role ids on every run for the same roles
        // file.
        Random rnd = new Random(1234);
        try {
            String path = settings.getProperty(corpus + ".roles.path");
            // An empty path skips the roles file, which leaves amrRoles empty, so
            // getAmrRoleOrderId then returns 0 for every role.
            if (!path.equals("")) {
                // Only the exact string "true" keeps every line; otherwise a line is dropped when
                // its first tab-separated column, lowercased, contains "-r".
                boolean reentrancesRoles = settings.getProperty(corpus + ".down.reentrancesRoles").equals("true");
                List<String> roles;
                if (reentrancesRoles) {
                    roles = Files.readAllLines(Paths.get(path)).stream().map(line -> line.split("\t")[0].toLowerCase()).collect(Collectors.toList());
                } else {
                    roles = Files.readAllLines(Paths.get(path)).stream().filter(line -> !line.split("\t")[0].toLowerCase().contains("-r")).map(line -> line.split("\t")[0].toLowerCase()).collect(Collectors.toList());
                }
                // "<unk>" is appended last so that it also receives an id, which getAmrRoleOrderId
                // falls back to for roles not in the file.
                roles.add("<unk>");
                // Randomly distribute the ids
                List<Integer> ids = new ArrayList<>(roles.size());
                // The ids 0..n-1 are shuffled and handed to the roles in file order, so each role
                // gets a distinct id in [0, n); for example, three roles plus "<unk>" receive some
                // permutation of 0..3.
                for (int i=0; i<roles.size(); i++) ids.add(i);
                Collections.shuffle(ids, rnd);
                for (int i=0; i<roles.size(); i++) amrRoles.put(new AmrRole(roles.get(i)), ids.get(i));
            }
        } catch (IOException ex) {
            // The file is read completely before any put, so a read failure leaves amrRoles empty
            // rather than partly filled.
            System.err.println("Couldn't read roles file");
        }
    }
    
    /**
     * Preloads all dictionaries for event3 export mode
     */
    private void preLoadEvent3Dictionaries() {
        // The order matters: the aggregation on the next lines reads both maps loaded here.
        amrFramesMap = loadAmrFrames(settings.getProperty(corpus + ".frames.path"));
        conceptClustersMap = loadConceptClusters(settings.getProperty(corpus + ".conceptClusters.path"));
        amrClusterFramesMap = aggregateConceptClusterFrames(amrFramesMap, conceptClustersMap);

        rolesTypesPairs = readRolesTypesPairs(settings.getProperty(corpus + ".roles-types.pairs"));
        // AmrRecord consults this set so that excluded roles get no field.
        rolesExclude = new HashSet<>(Arrays.asList(settings.getProperty(corpus + ".roles.exclude").split(",")));
    }

    /**
     * @param clusters string of # separated clusters, each of the form name:ne1,ne2,...
     * @return mapping from ne concept to ne name (root concept of cluster)
     */
    private Map<String, String> readNeClusters(String clusters) {
        Map<String, String> out = new HashMap<>();
        // Each cluster "name:ne1,ne2" maps every listed NE to its name; e.g. "person:actor,doctor"
        // gives actor→person and doctor→person, and an NE listed again in a later cluster takes
        // that later name.
        Arrays.asList(clusters.split("#")).stream().forEach((cluster) -> {
            String[] nameToks = cluster.split(":");
            Arrays.asList(nameToks[1].split(",")).stream().forEach((String ne) -> {
                out.put(ne, nameToks[0]);
            });
        });
        return out;
    }

    /**
     * Reads the AMR Frames file into a map indexed by the concept-sense with the frame as value
     * @param path
     * @return the frames map
     */
    private Map<String, AmrFrame> loadAmrFrames(String path) {
        Map<String, AmrFrame> map = new HashMap<>();
        for (String line : Utils.readLines(path)) {
            AmrFrame frame = new AmrFrame(line);
            // Frames are keyed by the string form of their parsed concept; a later line for the
            // same concept replaces the earlier frame.
            map.put(frame.getConcept().toString(), frame);
        }
        return map;
    }

    /**
     * Reads the AMR concept-cluster mapping file into a map indexed by concept with the conceptCluster as value
     * @param path
     * @return the map
     */
    private Map<String, String> loadConceptClusters(String path) {
        Map<String, String> map = new HashMap<>();
        for (String line : Utils.readLines(path)) {
            String[] tokens = line.split("\t");
            // Lines with fewer than two tab-separated tokens are skipped, extra columns are
            // ignored, and a repeated concept keeps the cluster from its last line.
            if (tokens.length > 1)
                map.put(tokens[0], tokens[1]);
        }
        return map;
    }

    /**
     * Cluster to cluster frame based on the frames and the cluster map
     * @param amrFramesMap the AMR frames
     * @param conceptClustersMap the mapping from concept to concept cluster
     * @return a map indexed by cluster name with the AmrClusterFrame as value
     */
    private Map<String, AmrClusterFrame> aggregateConceptClusterFrames(Map<String, AmrFrame> amrFramesMap, Map<String, String> conceptClustersMap) {
        Map<String, AmrClusterFrame> map = new HashMap<>();
        for (Map.Entry<String, String> entry : conceptClustersMap.entrySet()) {
            // normalise the concept in case there is no sense
            String concept = entry.getKey();
            // A concept with no dash gets "---" appended before the frame lookup; for example,
            // "thing" is looked up as "thing---".
            if (concept.lastIndexOf("-") < 0)
                concept += "---";
            String conceptCluster = entry.getValue();
            AmrClusterFrame clusterFrame = map.get(conceptCluster);
            // A cluster frame is created only once one of its concepts has a frame, so clusters
            // whose concepts have no frame are absent from the result; when several concepts share
            // a cluster, addFrame merges their role counts.
            if (amrFramesMap.containsKey(concept)) {
                if (clusterFrame == null) {
                    clusterFrame = new AmrClusterFrame(conceptCluster);
                    map.put(conceptCluster, clusterFrame);
                }
                clusterFrame.addFrame(amrFramesMap.get(concept));
            }
        }
        return map;
    }

    /**
     * Parses comma-separated "role:symbol" pairs, where "@" gives CAT, "$" STR and "#" INT, and
     * any other symbol leaves the role out; e.g. "time:#,name:$" gives time→INT and name→STR.
     */
    private Map<String, FieldType> readRolesTypesPairs(String pairs) {
        Map<String, FieldType> map = new HashMap<>();
        String[] roleTypes = pairs.split(",");
        for (String roleType : roleTypes) {
            String[] tokens = roleType.split(":");
            switch (tokens[1]) {
                case "@":   map.put(tokens[0], FieldType.CAT);
                            break;
                case "$":   map.put(tokens[0], FieldType.STR);
                            break;
                case "#":   map.put(tokens[0], FieldType.INT);
                            break;
            }
        }
        return map;
    }

    /**
     * The getters return the internal collections themselves, so changes made by callers affect
     * later lookups.
     */
    public Map<String, AmrClusterFrame> getAmrClusterFramesMap() {
        return this.amrClusterFramesMap;
    }
    
    public Set<String> getAmrDateRoles() {
        return this.amrDateRoles;
    }
    
    public Map<String, AmrFrame> getAmrFramesMap() {
        return this.amrFramesMap;
    }
    
    public Map<String, String> getAmrNeClusters() {
        return this.amrNeClusters;
    }
    
    public Set<String> getAmrNeConcepts() {
        return this.amrNeConcepts;
    }
    
    public Set<String> getAmrQuantityConcepts() {
        return this.amrQuantityConcepts;
    }
    
    public Set<String> getAmrValueConcepts() {
        return this.amrValueConcepts;
    }
    
    public Map<String, String> getConceptClustersMap() {
        return this.conceptClustersMap;
    }
    
    public Set<String> getLinearizedFilter() {
        return this.linearizedFilter;
    }

    public Set<String> getRolesExclude() {
        return this.rolesExclude;
    }

    public Map<String, FieldType> getRolesTypesPairs() {
        return this.rolesTypesPairs;
    }

    public Map<AmrRole, Integer> getAmrRoles() {
        return amrRoles;
    }

    public Integer getAmrRoleOrderId(AmrRole role) {
        // Unknown roles map to the id of "<unk>", or to 0 when no roles were read.
        return amrRoles.getOrDefault(role, amrRoles.getOrDefault(new AmrRole("<unk>"), 0));
    }
    
}

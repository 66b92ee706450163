/*
 * Builds one record for event3-style output: a type taken from a concept cluster and an ordered
 * set of typed fields. The first field is "concept", followed by one field for each aggregated
 * role of the cluster that occurs at least 5 times and is not excluded. Values are filled in later
 * through addFieldValue. toString renders ".id" and ".type" followed by each field, written as
 * symbol, role, colon and value. Each new record takes the next id from a static counter shared by
 * all records.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmrRecord {
    public enum FieldType {
        INT, CAT, STR;
    }

    private Pattern sensePattern = Pattern.compile(".-[0-9]+$");

    /**
     * Ids start at 0 and go up by one for each record created in the process; because the counter
     * is public, other code can reset it.
     */
    static public int ID_COUNTER = 0;
    final int id = ID_COUNTER++;
    String type;
    Map<String, AmrField> fields;
    private int countFieldValues;

    public AmrRecord(AmrDictionaries dictionaries, AmrConcept recordType, AmrClusterFrame clusterFrame) {
        this.type = clusterFrame.getName();
        fields = new LinkedHashMap<>(); // we need a linked hashmap to preserve the insertion order
        fields.put("concept",       new AmrField(defaultType(), new AmrRole("concept"), recordType.getName()));
        // The count starts at the baseline of 2 that isEmpty compares against, so a record stays
        // empty until a value is set on an existing field.
        countFieldValues = 2;
        for (AmrRole role : clusterFrame.getAggregatedRoles()) {
            // Roles with an aggregated count below 5 (for example, 4) get no field, so
            // addFieldValue returns false for them.
            if (role.getCounts() >= 5 && !dictionaries.getRolesExclude().contains(role.getName())) {
                if (dictionaries.getRolesTypesPairs().containsKey(role.getName()))
                    fields.put(role.getName(), new AmrField(dictionaries.getRolesTypesPairs().get(role.getName()), role));
                else
                    fields.put(role.getName(), new AmrField(defaultType(), role));
            }
        }
    }

    public boolean addFieldValue(String fieldName, String value) {
        AmrField field = fields.get(fieldName);
        if (field != null) {
            field.value = normalise(value);
            // Setting the same field twice also adds to the count twice.
            ++countFieldValues;
            return true;
        }
        return false;
    }

    public boolean addFieldValue(FieldType type, String fieldName, String value) {
        AmrField field = fields.get(fieldName);
        if (field != null) {
            field.type = type;
            field.value = normalise(value);
            ++countFieldValues;
            return true;
        }
        return false;
    }

    private String normalise(String word) {
        // Removes double quotes only; for example, "\"Paris\"" becomes "Paris".
        return word.replaceAll("\"", "");
    }

    private String stripSense(String word) {
        Matcher m = sensePattern.matcher(word);
        if (m.find())
            return word.substring(0, m.start());
        else
            return word;
    }

    public boolean isEmpty() {
        return countFieldValues == 2;
    }

    final public FieldType defaultType() {
        return FieldType.CAT;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder(String.format(".id:%s\t.type:%s", id, type));
        fields.values().stream().forEach((field) -> str.append("\t").append(field));
        return str.toString();
    }

    /**
     * Prints only non empty values
     * @return the string
     */
    public String toStringNonEmpty() {
        StringBuilder str = new StringBuilder(String.format(".id:%s\t.type:%s", id, type));
        // Skips fields whose value is still the "--" placeholder set by the two-argument AmrField
        // constructor.
        fields.values().stream().filter((field) -> !(field.value.equals("--"))).forEach((field) -> str.append("\t").append(field));
        return str.toString();
    }

    public class AmrField {
        FieldType type;
        AmrRole field;
        String value;

        public AmrField(FieldType type, AmrRole field) {
            // "--" marks a field that has no value yet.
            this(type, field, "--");
        }

        public AmrField(FieldType type, AmrRole field, String value) {
            this.type = type;
            this.field = field;
            this.value = value;
        }

        void setType(FieldType type) {
            this.type = type;
        }

        String typeToString() {
            // These symbols are the same ones readRolesTypesPairs reads; CAT and any other type
            // render as "@".
            switch (this.type) {
                case INT: return "#";
                case STR: return "$";
                default:  return "@";
            }
        }

        @Override
        public String toString() {
            return String.format("%s%s:%s", typeToString(), field, value);
        }
    }

    

}

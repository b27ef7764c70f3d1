package JalneVan;

/**
 * Looks keys up in a table written as text, "key=value;key=value".
 */
public class StringEvaluator {

    /** The value of args[0] in the table; args[1] (or null) when the key is not there. */
    public String lookup(String table, String[] args) {
        String key = args[0];
        for (String entry : StringUtils.split(table == null ? "" : table, ";")) {
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equals(key == null ? null : key.trim())) {
                return entry.substring(eq + 1);
            }
        }
        return args.length > 1 ? args[1] : null;
    }
}

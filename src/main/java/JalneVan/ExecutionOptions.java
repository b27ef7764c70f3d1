package JalneVan;

import java.util.Set;
import java.util.TreeSet;

/**
 * Options of a table copy or merge: the columns that identify a row, when the tables' own keys
 * are not to be used.
 */
public class ExecutionOptions {
    /**
     * Case-insensitive, so Id and ID name one column; iteration is sorted.
     */
    public final Set<String> keyColumns = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
}

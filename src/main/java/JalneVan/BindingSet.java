package JalneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns to take from a result, by name; empty for all.
 */
public class BindingSet {
    /**
     * Names are kept in the order added; an empty list means every column of the result.
     */
    public final List<String> columns = new ArrayList<>();
}

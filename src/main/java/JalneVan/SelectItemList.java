package JalneVan;

import java.util.ArrayList;

/**
 * An ordered list of parse-tree parts (select items, criteria, sort specs, rows...).
 */
public class SelectItemList<T> extends ArrayList<T> {
}

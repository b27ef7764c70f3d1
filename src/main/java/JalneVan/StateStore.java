package JalneVan;

import java.util.HashMap;

/**
 * Values one query keeps from one page of rows to the next (the queue of a folder walk), by name;
 * ColumnUtils.getStateStore gives the query's one.
 */
public class StateStore extends HashMap<String, Object>
{
}

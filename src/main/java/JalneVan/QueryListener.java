package JalneVan;

/**
 * Sees each query before a dialect writes it out as SQL, and may change it.
 */
public interface QueryListener {
    /**
     * The dialect writes whatever the query holds after this returns, so changes made here reach
     * the SQL.
     */
    void onQuery(QueryBuilder query) throws Exception;
}

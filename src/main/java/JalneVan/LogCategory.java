package JalneVan;

/**
 * Categories of log events.
 */
enum LogCategory {
    /**
     * The only category; forSource puts a source name after it.
     */
    DATA;

    /** The category name qualified by a data source, e.g. "DATA:Orders". */
    String forSource(String source) {
        return name() + ":" + source;
    }
}

package JalneVan;

/**
 * How TableFinder collects: by default a table already in the list (same name and alias) is not
 * added again.
 */
public class FinderOptions {
    /**
     * Set false to list a table each time it is found.
     */
    public boolean skipDuplicates = true;
}

package JalneVan;

/**
 * A script being run: the directory it was read from, the section describing its operation, and
 * the collector of its output rows.
 */
public class OperationStep
{
    /**
     * The directory the script was read from; it is set directly.
     */
    public String directory;
    private RenderedSection section;
    private ResultCollector collector;

    public RenderedSection getSection()
    {
        return section;
    }

    public ResultCollector getCollector()
    {
        return collector;
    }
}

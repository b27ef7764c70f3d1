package JalneVan;

/**
 * A script being run: the directory it was read from, the section describing its operation, and
 * the collector of its output rows.
 */
public class OperationStep
{
    public final String directory;
    private final RenderedSection section;
    private final ResultCollector collector;

    public OperationStep(String directory, RenderedSection section, ResultCollector collector)
    {
        this.directory = directory;
        this.section = section;
        this.collector = collector;
    }

    public RenderedSection getSection()
    {
        return section;
    }

    public ResultCollector getCollector()
    {
        return collector;
    }
}

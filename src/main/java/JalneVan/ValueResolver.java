package JalneVan;

/**
 * Turns a query source into the text it stands for.
 */
abstract class ValueResolver
{
    public abstract String evaluate(SourceBase sourceBase) throws Exception;
}

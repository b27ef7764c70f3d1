package JalneVan;

/**
 * The settings of one table: its table-level keys from the definition, by name.
 */
public class Settings extends PropertyBag
{
    private final String tableName;

    public Settings(String tableName)
    {
        this.tableName = tableName;
    }

    public String getTableName()
    {
        return tableName;
    }
}

package JalneVan;

/**
 * One condition of a Box request URL: the parameter or path placeholder name, its value, the column
 * it came from and the SQL operator ("=" for the conditions the builder adds itself).
 */
public class QueryCondition
{
    public String name;
    public String value;
    public String originalName;
    public String operator;

    public QueryCondition(String name, String value)
    {
        // The name doubles as the original name, and the operator is "=".
        this(name, value, name, "=");
    }

    public QueryCondition(String name, String value, String originalName, String operator)
    {
        this.name = name;
        this.value = value;
        this.originalName = originalName;
        this.operator = operator;
    }
}

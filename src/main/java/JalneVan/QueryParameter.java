package JalneVan;

/**
 * One parameter marker of a prepared or callable statement: its name as the parser gives it ("?" or
 * "@name"), the column it stands for when the parser knows one, and the value bound to it with its
 * java.sql.Types type.
 */
public class QueryParameter
{
    private final String name;
    private final String column;
    private Object value;
    private int sqlType;
    /**
     * Tells an unbound parameter apart from one bound to null, which value alone cannot do.
     */
    private boolean bound;

    public QueryParameter(String name, String column)
    {
        this.name = name;
        this.column = column;
    }

    public void bind(Object value, int sqlType)
    {
        this.value = value;
        this.sqlType = sqlType;
        this.bound = true;
    }

    /**
     * sqlType is kept. Only isBound shows whether the parameter still has a value.
     */
    public void clear()
    {
        value = null;
        bound = false;
    }

    public String getName()
    {
        return name;
    }

    public boolean isNamed()
    {
        // Only "@name" markers count as named. A "?" marker is positional.
        return name.startsWith("@");
    }

    public String getColumn()
    {
        return column;
    }

    public Object getValue()
    {
        return value;
    }

    public int getSqlType()
    {
        return sqlType;
    }

    public boolean isBound()
    {
        return bound;
    }
}

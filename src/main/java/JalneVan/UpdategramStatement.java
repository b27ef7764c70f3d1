package JalneVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The statement of one before/after pair of a sync block: only before deletes the row, only after
 * inserts it, both update it. Values are parameters @p1, @p2... (XML attribute text: "string").
 */
class UpdategramStatement
{
    final List<UpdategramParameter> parameters = new ArrayList<UpdategramParameter>();
    private final String table;
    private final Map<String, String> before;
    private final Map<String, String> after;

    /** before or after may be null. */
    UpdategramStatement(String table, Map<String, String> before, Map<String, String> after)
    {
        this.table = table;
        this.before = before;
        this.after = after;
    }

    String toSql(SqlWriter w)
    {
        // Numbering restarts at p1 on every call, so repeated calls give the same SQL and
        // parameters.
        parameters.clear();
        // SyncBlock never passes both sides null, so after is set whenever before is null.
        if (before == null) {
            StringBuilder values = new StringBuilder();
            w.append("INSERT INTO " + w.quote(table) + " (");
            String sep = "";
            for (Map.Entry<String, String> e : after.entrySet()) {
                w.append(sep + w.quote(e.getKey()));
                values.append(sep).append(marker(e.getValue()));
                sep = ", ";
            }
            return w.append(") VALUES (" + values + ")").getSql();
        }
        // SET markers are made before the WHERE markers. For before {id=1} and after {id=1,
        // name=x} the result is SET id = @p1, name = @p2 WHERE id = @p3.
        w.append(after == null ? "DELETE FROM " + w.quote(table) : "UPDATE " + w.quote(table) + " SET ");
        if (after != null) append(w, after, ", ");
        w.append(" WHERE ");
        // Every before column is matched with "=", so a row whose current values differ from the
        // before values is not changed.
        append(w, before, " AND ");
        return w.getSql();
    }

    String getSql()
    {
        return toSql(SqlWriter.create());
    }

    private void append(SqlWriter w, Map<String, String> columns, String separator)
    {
        String sep = "";
        for (Map.Entry<String, String> e : columns.entrySet()) {
            w.append(sep + w.quote(e.getKey()) + " = " + marker(e.getValue()));
            sep = separator;
        }
    }

    private String marker(String value)
    {
        // The marker number is the parameter's 1-based position in parameters.
        UpdategramParameter p = new UpdategramParameter("p" + (parameters.size() + 1), "string", value);
        parameters.add(p);
        return "@" + p.name;
    }
}

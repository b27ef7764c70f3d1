package JalneVan;

import java.util.Vector;

/**
 * Keeps the rows a script's commands output (the first is the info item), when enabled and not
 * describing operations; once it holds rows, later runs are skipped.
 */
public class ResultCollector
{
    public boolean enabled = true;
    private Vector rows;

    public boolean isSkipped()
    {
        return rows != null;
    }

    public void collect(QueryContext context, Vector rows)
    {
        if (!"info".equals(context.settings.mode)) this.rows = new Vector(rows);
    }
}

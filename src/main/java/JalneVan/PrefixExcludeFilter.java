package JalneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Hides metadata columns whose names start with one of the excluded
 * prefixes.
 */
public class PrefixExcludeFilter implements MetadataFilter
{
    /**
     * The prefixes that are filtered
     */
    private String[] excludedPrefixes = null;
    
    /**
     * @param filter The prefixes of the columns to be filtered out
     */
    public void setExcludedPrefixes(String[] filter)
    {
        excludedPrefixes = filter;
    }
    
    /**
     * @see MetadataFilter#filter(QueryRowSet)
     */
    @Override
    public void filter(QueryRowSet rowSet) throws Exception
    {
        // With no prefixes set, the row set is left unchanged.
        if (excludedPrefixes == null)
            return;
        
        List<ColumnDef> columns = new ArrayList<ColumnDef>();
        for (ColumnDef column : rowSet.rows)
        {
            boolean excluded = false;
            for (String prefix : excludedPrefixes)
            {
                // Matching is case-sensitive, and an empty prefix would exclude every column.
                if (column.getName().startsWith(prefix))
                {
                    excluded = true;
                    break;
                }
            }
            if (!excluded)
                columns.add(column);
        }
        
        // The result replaces rows, while originalRows is left unchanged.
        rowSet.rows = columns.toArray(new ColumnDef[0]);
    }
}

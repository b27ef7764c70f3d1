package JalneVan;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * The statements of one sync block of an updategram: one per before/after pair of rows.
 */
class SyncBlock extends ArrayList<UpdategramStatement>
{
    SyncBlock(List<Element> before, List<Element> after)
    {
        // Unequal counts are allowed: surplus before rows become deletes, surplus after rows
        // become inserts.
        for (int r = 0; r < Math.max(before.size(), after.size()); r++) {
            Element beforeRow = r < before.size() ? before.get(r) : null, afterRow = r < after.size() ? after.get(r) : null;
            // The table name comes from the after row when there is one.
            add(new UpdategramStatement((afterRow != null ? afterRow : beforeRow).getLocalName(), UpdategramDocument.columns(beforeRow), UpdategramDocument.columns(afterRow)));
        }
    }
}

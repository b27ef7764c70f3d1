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
        for (int r = 0; r < Math.max(before.size(), after.size()); r++) {
            Element b = r < before.size() ? before.get(r) : null, a = r < after.size() ? after.get(r) : null;
            add(new UpdategramStatement((a != null ? a : b).getLocalName(), UpdategramDocument.columns(b), UpdategramDocument.columns(a)));
        }
    }
}

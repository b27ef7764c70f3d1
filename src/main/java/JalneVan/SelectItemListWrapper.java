/*
 * Wraps a SelectItemList under its owner, adding nothing to ListWrapper.
 */
package JalneVan;

public class SelectItemListWrapper extends ListWrapper {
    public SelectItemListWrapper(ListOwner parent, SelectItemList<SelectItem> in ) {
        super( parent, in );
    }
}

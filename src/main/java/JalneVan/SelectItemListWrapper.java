package JalneVan;

public class SelectItemListWrapper extends ListWrapper {
    public SelectItemListWrapper(ListOwner parent, ItemList<SelectItem> in ) {
        super( parent, in );
    }
}

package cdata.jdbc.box;

import java.util.List;

/**
 * Lists user-defined view names and returns one view's text by its name.
 */
public abstract interface IUserDefinedViewsStore {
    public abstract List<String> listViews();
    
    public abstract String getView(String name);
}

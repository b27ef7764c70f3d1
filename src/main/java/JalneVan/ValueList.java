package JalneVan;

import java.util.ArrayList;

/**
 * A list of text values; getText gives them joined in order.
 */
public class ValueList extends ArrayList<String> {

    public String getText() {
        return String.join("", this);
    }
}

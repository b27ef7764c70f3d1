/*
 * Holds one string value, empty by default, and supports shallow cloning through Object.clone.
 */
package JalneVan;

public class NamedValue implements Cloneable
{
    private String val;
    public NamedValue(String value) {
        val = value;
    }
    public NamedValue() {
        val = "";
    }
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

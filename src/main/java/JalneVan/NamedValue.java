package JalneVan;

public class NamedValue extends ValueBase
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

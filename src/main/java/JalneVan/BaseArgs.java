package JalneVan;

/**
 * A pair of argument values with a size.
 */
public class BaseArgs {
    protected Object first;
    protected Object second;
    protected int size;

    /**
     * size stays 0 until setSize() is called.
     */
    public BaseArgs(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    // sets the size
    protected void setSize(int size) {
        this.size = size;
    }
}

package JalneVan;

/**
 * The kind of a ValueBase.
 */
public final class ValueType {
    private static final ValueType WILDCARD = new ValueType("wildcard");

    private final String name;

    private ValueType(String name) {
        this.name = name;
    }

    public static ValueType wildcard() {
        return WILDCARD;
    }

    @Override
    public String toString() {
        return name;
    }
}

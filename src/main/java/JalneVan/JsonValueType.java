package JalneVan;

/**
 * How JsonBuilder writes a value: as a JSON string, number, boolean, an empty object named by the
 * value, or the value itself parsed as JSON (RAW).
 */
public final class JsonValueType
{
    public static final int STRING = 0;
    public static final int NUMBER = 1;
    public static final int BOOLEAN = 2;
    /**
     * With OBJECT the value names the member instead of being written.
     */
    public static final int OBJECT = 3;
    public static final int RAW = 4;

    private JsonValueType()
    {
    }
}

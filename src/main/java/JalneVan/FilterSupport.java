package JalneVan;

/**
 * How far the service can filter on a column: None (not at all), Partial (it narrows the rows but
 * the condition is checked again locally) or Ultimate (exactly). maxValues limits the values one
 * filter may list, -1 for no limit.
 */
public class FilterSupport {
    public enum Level { None, Partial, Ultimate }

    private final Level level;
    private final int maxValues;

    public FilterSupport(Level level, int maxValues) {
        this.level = level;
        this.maxValues = maxValues;
    }

    public Level getLevel() {
        return level;
    }
}

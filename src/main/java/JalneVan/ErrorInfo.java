package JalneVan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The error record a ServiceException carries: its source (category), a numeric code (0 when the
 * source gave none) and named properties such as the column or input concerned. Subclasses mark
 * the kind of error.
 */
public class ErrorInfo {
    private final ErrorCategory category;
    private final int code;
    /**
     * Insertion order is kept, so records print their properties in the order they were set.
     */
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public ErrorInfo(ErrorCategory category, int code) {
        this.category = category;
        this.code = code;
    }

    public ErrorCategory getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * A second value for the same name replaces the first. Returns this so calls can be chained.
     */
    public ErrorInfo setProperty(String name, String value) {
        properties.put(name, value);
        return this;
    }

    /**
     * The record of a failure that was wrapped as it came; it adds nothing beyond the exception.
     */
    public static class Generic extends ErrorInfo {
        public Generic() {
            super(ErrorCategory.CORE, 0);
        }
    }
}

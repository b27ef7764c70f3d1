package JalneVan;

/**
 * The context a statement runs in: its format settings, the services it holds by type, the
 * context of its connection and that connection's value converter.
 */
public interface ExecutionContext {
    /** The value of a format setting, or defaultValue when it is not set. */
    String getSetting(FormatSetting setting, String defaultValue);

    /** The service of the given type, or null. */
    Object getService(Class<?> type);

    /** The context of the connection the statement runs on. */
    ExecutionContext getConnectionContext();

    ValueConverter getValueConverter();
}

package JalneVan;

/**
 * Base of the settings holders.
 */
public abstract class SettingsBase {
}

package JalneVan;

/**
 * Settings for how values are written: ArrayValueFormat names the text form of array columns
 * ("JSON").
 */
public enum FormatSetting {
    ArrayValueFormat
}

package JalneVan;

/**
 * Features that not every platform offers.
 */
public enum Feature {
    AUTO_DETECT
}

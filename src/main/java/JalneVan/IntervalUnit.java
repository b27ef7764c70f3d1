package JalneVan;

/**
 * Units of an INTERVAL literal, also the unit argument of DATEADD.
 */
public enum IntervalUnit {
    /**
     * Printed by name as they stand, e.g. INTERVAL 3 DAY.
     */
    YEAR, MONTH, DAY, HOUR, MINUTE, SECOND
}

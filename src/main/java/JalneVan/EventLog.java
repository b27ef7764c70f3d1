package JalneVan;

import java.util.function.Supplier;

/**
 * Receives log events; the message is built only if the level is logged.
 */
interface EventLog {
    /**
     * Pass a lambda so a dropped event costs no string building.
     */
    void log(int level, String category, Supplier<String> message);
}

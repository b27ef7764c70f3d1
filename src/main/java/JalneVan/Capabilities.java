package JalneVan;

/**
 * What a data access allows: the SQL commands it refuses.
 */
public class Capabilities {
    /**
     * Empty by default, so a data access refuses no command until one is set.
     */
    public String[] restrictedCommands = new String[0];
}

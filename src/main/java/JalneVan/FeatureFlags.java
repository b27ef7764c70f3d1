package JalneVan;

/**
 * Optional behaviours, switched on by number in the system property "JalneVan.features"
 * (a comma-separated list, for example "5").
 */
public class FeatureFlags
{
    public static boolean isEnabled(int feature)
    {
        // The property is read on every call, so a change applies at once. Entries are trimmed, so
        // "5, 7" enables 7.
        for (String f : System.getProperty("JalneVan.features", "").split(",")) {
            if (f.trim().equals(String.valueOf(feature))) return true;
        }
        return false;
    }
}

package JalneVan;

public final class PlatformUtils {
    private PlatformUtils() {
    }

    /** Automatic proxy detection is the one feature missing on Android. */
    public static boolean isSupported(Feature feature) {
        // Every other feature counts as supported; an unset java.vendor counts as not Android.
        return feature != Feature.AUTO_DETECT || !System.getProperty("java.vendor", "").contains("Android");
    }
}

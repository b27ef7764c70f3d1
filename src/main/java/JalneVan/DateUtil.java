package JalneVan;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
    private DateUtil() {
    }

    /** The current local time in the given SimpleDateFormat pattern. */
    public static String formatNow(String pattern) {
        // A new SimpleDateFormat on each call, because one instance must not be shared across
        // threads. It uses the default time zone and locale. A bad pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}

package JalneVan;

import java.sql.SQLException;

/**
 * Errors that JDBC objects such as blobs raise themselves, as a general (HY000) SQLException.
 */
public class SqlErrors {
    public static SQLException create(String message) {
        return ExceptionConverter.error(message, "HY000");
    }
}

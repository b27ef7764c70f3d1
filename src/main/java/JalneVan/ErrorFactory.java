package JalneVan;

/**
 * The one place where the data-source layer makes its errors. Messages are patterns whose {0},
 * {1}... tokens are replaced by the arguments.
 */
public class ErrorFactory {
    public static ServiceException createFormatted(String pattern, Object... args) {
        // Every error made here is a DATA_SOURCE record with code 0.
        return new ServiceException(StringUtils.format(pattern, args), new ErrorInfo(ErrorCategory.DATA_SOURCE, 0), null);
    }

    /**
     * An error about the given column(s); without a message, the columns are reported as required
     * and missing.
     */
    public static ServiceException createError(String message, String columns) {
        // A null message gives the missing-columns text; the column list fills {0} in either case.
        ServiceException e = createFormatted(message != null ? message : "The following required columns are missing: {0}.", columns);
        // The column property is set only when columns are given.
        if (columns != null) {
            e.getError().setProperty("column", columns);
        }
        return e;
    }

    public static ServiceException createUnsupported(String resource) {
        return createFormatted("The resource '{0}' does not support this query.", resource);
    }

    public static ServiceException notUpdateable(String columns) {
        return createError("The following columns cannot be updated: {0}.", columns);
    }

    /**
     * Reports any failure as a ServiceException with a Generic record and the failure as cause.
     */
    public static ServiceException wrap(Throwable cause) {
        // The Generic record is CORE with code 0. The cause is kept so the chain can still be
        // walked.
        return new ServiceException(StringUtils.errorMessage(cause), new ErrorInfo.Generic(), cause);
    }
}

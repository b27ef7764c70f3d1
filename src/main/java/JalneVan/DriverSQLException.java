package JalneVan;

import cdata.jdbc.box.IDriverExceptionVisitor;
import cdata.jdbc.box.IDriverSQLException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SQLException the driver throws. Its error records are the ServiceExceptions of the cause
 * chain, from the top (the one reported) down: each gives a source (its ErrorCategory), a code and
 * named properties.
 */
public class DriverSQLException extends SQLException implements IDriverSQLException
{
    private final ServiceException error;

    public DriverSQLException(ServiceException error)
    {
        this(error, sqlState(error.getError()));
    }

    public DriverSQLException(ServiceException error, String sqlState)
    {
        // The vendor code is the top record's code; a ServiceException without a record gives 0.
        super(error.getMessage(), sqlState, error.getError() == null ? 0 : error.getError().getCode(), error);
        this.error = error;
    }

    private static String sqlState(ErrorInfo info)
    {
        // 42000 for errors from SQL analysis; HY000 (general error) for every other source and for
        // no record.
        return info != null && info.getCategory() == ErrorCategory.SQL ? "42000" : "HY000";
    }

    /** The service exceptions of the chain that carry a record, from the top. */
    private List<ServiceException> records()
    {
        List<ServiceException> list = new ArrayList<ServiceException>();
        // Walks causes from the top. It stops at the end of the chain or when a collected
        // exception comes round again, so a cyclic chain ends. Exceptions without a record are
        // passed over, but their causes are still followed.
        for (Throwable t = error; t != null && !list.contains(t); t = t.getCause())
        {
            if (t instanceof ServiceException && ((ServiceException) t).getError() != null) list.add((ServiceException) t);
        }
        return list;
    }

    @Override
    public boolean containsErrorSource(String errorSource)
    {
        return getErrorCodeFromSource(errorSource) != -1;
    }

    /** The code of the first record from the source, -1 when no record comes from it. */
    @Override
    public int getErrorCodeFromSource(String errorSource)
    {
        for (ServiceException r : records())
        {
            // Compared by category name, ignoring case, so "sql" matches SQL. Only the first
            // matching record's code is given.
            if (r.getError().getCategory().name().equalsIgnoreCase(errorSource)) return r.getError().getCode();
        }
        return -1;
    }

    @Override
    public boolean containsErrorCode(int ecode)
    {
        // Looks at every record of the chain, not only the top one.
        return records().stream().anyMatch(r -> r.getError().getCode() == ecode);
    }

    @Override
    public String findErrorProperty(String name)
    {
        // The first record from the top that has the property wins, so a cause cannot override its
        // wrapper.
        for (ServiceException r : records())
        {
            String value = r.getError().getProperties().get(name);
            if (value != null) return value;
        }
        return null;
    }

    /** One line per record: {@code [index] SOURCE code: message {name=value, ...}}. */
    @Override
    public String formatErrorRecords()
    {
        StringBuilder sb = new StringBuilder();
        List<ServiceException> list = records();
        // For a single SQL record with code 0 and column=Id this gives "[0] SQL 0: message
        // {column=Id}". An empty chain gives an empty string.
        for (int i = 0; i < list.size(); i++)
        {
            ErrorInfo info = list.get(i).getError();
            if (i > 0) sb.append('\n');
            sb.append('[').append(i).append("] ").append(info.getCategory()).append(' ').append(info.getCode()).append(": ")
                .append(list.get(i).getMessage());
            // The property map prints in insertion order and is left out when empty.
            if (!info.getProperties().isEmpty()) sb.append(' ').append(info.getProperties());
        }
        return sb.toString();
    }

    /**
     * Gives an IDriverExceptionVisitor the message, then each record from the top: its source as
     * the table name, its index, its code as the record name, its message as the record value, and
     * its properties.
     */
    @Override
    public void visit(Object visitor) throws Exception
    {
        // Other visitor types are refused before anything is reported.
        if (!(visitor instanceof IDriverExceptionVisitor))
        {
            throw new IllegalArgumentException("The visitor must be an IDriverExceptionVisitor.");
        }
        IDriverExceptionVisitor v = (IDriverExceptionVisitor) visitor;
        v.exceptionInfo(getMessage());
        List<ServiceException> list = records();
        for (int i = 0; i < list.size(); i++)
        {
            ErrorInfo info = list.get(i).getError();
            Map<String, String> props = info.getProperties();
            // Indexes count from 0 at the top; the code is passed as text.
            v.nextRecordFromTop(info.getCategory().name(), i, String.valueOf(info.getCode()), list.get(i).getMessage(), props);
        }
    }

    @Override
    public ServiceException unwrap()
    {
        return error;
    }
}

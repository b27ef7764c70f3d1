/*
 * Exercises the JDBC entry points of the Box driver. It checks how DriverManager picks BoxDriver
 * and merges URL options with Properties. It checks how the pooled data source hands out one
 * logical handle and reports errors and closes to its listeners. It also checks how
 * ExceptionConverter turns a chain of ServiceExceptions into an SQLException that exposes each
 * record. Every connection here is opened with only an OAuthAccessToken in the URL.
 */
package cdata.jdbc.box;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.jupiter.api.Test;

import JalneVan.DriverConnection;
import JalneVan.ErrorCategory;
import JalneVan.ErrorInfo;
import JalneVan.ExceptionConverter;
import JalneVan.ServiceException;

/** The JDBC front: finding the driver, pooling events, error details. */
class JdbcFrontTest
{
    @Test
    void driverManagerFindsTheDriverByUrlOnly() throws Exception
    {
        // DriverManager asks each registered driver in turn, so BoxDriver answers only for the
        // jdbc:box: prefix. Under the JDBC contract, connect returns null rather than throwing for
        // a URL the driver does not take.
        assertInstanceOf(BoxDriver.class, DriverManager.getDriver("jdbc:box:OAuthAccessToken=t;"));
        assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:other:x"));
        assertNull(new BoxDriver().connect("jdbc:other:x", new Properties()));

        // The URL's pairs are merged over the Properties, names without case.
        Properties info = new Properties();
        info.setProperty("asuserid", "from-properties");
        info.setProperty("IncludeCustomFields", "true");
        // The value in AsUserId = 42 is trimmed to 42 and wins over asuserid from Properties,
        // since names match ignoring case. IncludeCustomFields comes from Properties, and
        // DirectoryRetrievalDepth, set nowhere, shows its default of 5.
        try (Connection c = DriverManager.getConnection("jdbc:box:OAuthAccessToken=t; AsUserId = 42 ;", info))
        {
            DriverConnection dc = c.unwrap(DriverConnection.class);
            assertEquals("42", dc.getContext().getProperty("AsUserId"));
            assertEquals("true", dc.getContext().getProperty("IncludeCustomFields"));
            assertEquals("5", dc.getContext().getProperty("DirectoryRetrievalDepth"));
        }
    }

    @Test
    void pooledConnectionTellsListenersOfCloseAndErrors() throws SQLException
    {
        BoxConnectionPoolDataSource ds = new BoxConnectionPoolDataSource();
        ds.setURL("jdbc:box:OAuthAccessToken=t");
        PooledConnection pooled = ds.getPooledConnection();
        List<String> heard = new ArrayList<String>();
        pooled.addConnectionEventListener(new ConnectionEventListener()
        {
            public void connectionClosed(ConnectionEvent event)
            {
                heard.add("closed " + (event.getSource() == pooled));
            }

            public void connectionErrorOccurred(ConnectionEvent event)
            {
                heard.add("error " + event.getSQLException().getSQLState());
            }
        });

        Connection handle = pooled.getConnection();
        // While the handle is open, asking again returns the same object.
        assertSame(handle, pooled.getConnection());
        // SERIALIZABLE is refused with SQLState 0A000, the standard code for an unsupported
        // feature, and the listeners also receive this failure as an error event.
        assertThrows(SQLException.class, () -> handle.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE));
        handle.close();
        // The second close adds no event: the expected list holds a single closed entry, whose
        // source is the pooled connection.
        handle.close();
        assertTrue(handle.isClosed());
        assertEquals(List.of("error 0A000", "closed true"), heard);

        // The physical connection stays open: the next handle works.
        Connection next = pooled.getConnection();
        assertFalse(next.isClosed());
        pooled.close();
    }

    @Test
    void errorsCarryTheirRecords() throws Exception
    {
        assertNull(ExceptionConverter.toSQLException(null));

        // The inner record carries the service's category, status 404 and a code property; the
        // outer one wraps it as the statement-level error.
        ServiceException box = new ServiceException("Not Found", new ErrorInfo(ErrorCategory.DATA_SOURCE, 404).setProperty("code", "not_found"), null);
        ServiceException top = new ServiceException("Could not read Files.", new ErrorInfo(ErrorCategory.STMT, 0), box);
        SQLException e = ExceptionConverter.toSQLException(top);
        IDriverSQLException details = (IDriverSQLException) e;
        // unwrap returns the exception that was converted, the top one of the chain.
        assertSame(top, details.unwrap());
        // Source names match the ErrorCategory ignoring case; a source with no record gives -1.
        assertTrue(details.containsErrorSource("data_source"));
        assertEquals(404, details.getErrorCodeFromSource("DATA_SOURCE"));
        assertEquals(-1, details.getErrorCodeFromSource("SQL"));
        assertTrue(details.containsErrorCode(404));
        assertEquals("not_found", details.findErrorProperty("code"));
        // Records run from the outermost exception inward, numbered from 0, and a record's
        // properties are printed only when it has some.
        assertEquals("[0] STMT 0: Could not read Files.\n[1] DATA_SOURCE 404: Not Found {code=not_found}", details.formatErrorRecords());

        List<String> seen = new ArrayList<String>();
        details.visit(new IDriverExceptionVisitor()
        {
            public void exceptionInfo(String msg)
            {
                seen.add(msg);
            }

            public void nextRecordFromTop(String table, int index, String name, String value, Map<String, String> props)
            {
                seen.add(index + " " + table + " " + name + " " + value + " " + props);
            }
        });
        // The visitor first receives the top message, then one call per record with its index,
        // category, code, message and property map, which is empty for the top record.
        assertEquals(List.of("Could not read Files.", "0 STMT 0 Could not read Files. {}", "1 DATA_SOURCE 404 Not Found {code=not_found}"), seen);

        // A statement that does not parse fails with the same kind of exception.
        try (Connection c = DriverManager.getConnection("jdbc:box:OAuthAccessToken=t"))
        {
            // A misspelled keyword already fails in prepareStatement, with the same exception
            // type, and the records name the token SELEC.
            SQLException syntax = assertThrows(SQLException.class, () -> c.prepareStatement("SELEC Name FROM Files"));
            assertInstanceOf(IDriverSQLException.class, syntax);
            assertTrue(((IDriverSQLException) syntax).formatErrorRecords().contains("SELEC"));
        }
    }
}

/*
 * Registers itself with DriverManager when the class loads, claims URLs that start with jdbc:box:
 * in any letter case, and opens a DriverConnection from the merged settings. parseURL merges the
 * given Properties with the URL's Name=Value pairs, for both connect and getPropertyInfo, and put
 * keeps one entry per name ignoring case.
 */
package cdata.jdbc.box;

import JalneVan.ConnectionContext;
import JalneVan.DriverConnection;
import JalneVan.ExceptionConverter;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The start of the driver: accepts {@code jdbc:box:Name=Value;...} URLs and opens a core connection
 * that builds every JDBC object through BoxJDBCClassFactory.
 */
public class BoxDriver implements Driver
{
    public static final String URL_PREFIX = "jdbc:box:";
    /**
     * Only the first entry is flagged as required by getPropertyInfo.
     */
    private static final String[] PROPERTIES = { "OAuthAccessToken", "AsUserId", "IncludeCustomFields", "DirectoryRetrievalDepth",
        "SupportEnhancedSQL", "ExposeCollectionViews", "UseSimpleName", "BaseURL" };

    static
    {
        try
        {
            // Registration runs once, during class initialisation; a failure aborts class loading
            // with ExceptionInInitializerError.
            DriverManager.registerDriver(new BoxDriver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException
    {
        // Returning null for an unclaimed URL lets DriverManager try other drivers.
        if (!acceptsURL(url)) return null;
        return new DriverConnection(new BoxJDBCClassFactory(), url, parseURL(url, info));
    }

    @Override
    public boolean acceptsURL(String url)
    {
        return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
    }

    /**
     * The Properties first, then the URL's {@code Name=Value;} pairs, which win where both name a
     * property (names compare without case).
     */
    static Properties parseURL(String url, Properties info)
    {
        Properties props = new Properties();
        if (info != null) info.stringPropertyNames().forEach(k -> put(props, k, info.getProperty(k)));
        for (String pair : url.substring(URL_PREFIX.length()).split(";"))
        {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty name are skipped, and the split happens at the first
            // '=', so "BaseURL=a=b" sets BaseURL to "a=b". A ';' always ends a pair.
            if (eq > 0) put(props, pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return props;
    }

    private static void put(Properties props, String name, String value)
    {
        // Removes any earlier key that differs only in case, so an "asuserid" from Properties
        // followed by "AsUserId" in the URL leaves only the URL's spelling and value.
        props.stringPropertyNames().stream().filter(name::equalsIgnoreCase).forEach(props::remove);
        props.setProperty(name, value);
    }

    /** The connection properties, each with the value the URL and Properties give it or its default. */
    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        // For a URL the driver does not claim, only the bare prefix is parsed, so only the
        // Properties contribute values.
        ConnectionContext given = new ConnectionContext(parseURL(acceptsURL(url) ? url : URL_PREFIX, info));
        DriverPropertyInfo[] result = new DriverPropertyInfo[PROPERTIES.length];
        try
        {
            for (int i = 0; i < PROPERTIES.length; i++)
            {
                result[i] = new DriverPropertyInfo(PROPERTIES[i], given.getProperty(PROPERTIES[i]));
                result[i].required = i == 0;
            }
        }
        catch (Exception e)
        {
            throw ExceptionConverter.toSQLException(e);
        }
        return result;
    }

    @Override
    public int getMajorVersion()
    {
        return 1;
    }

    @Override
    public int getMinorVersion()
    {
        return 0;
    }

    @Override
    public boolean jdbcCompliant()
    {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        // This method always throws, because the driver offers no parent logger.
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}

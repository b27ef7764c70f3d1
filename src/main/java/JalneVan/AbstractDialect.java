package JalneVan;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A dialect for another database reached over JDBC. It reads its settings from the dialect it is
 * built on (JDBC, JavaDriver, User, Password), connects through the driver loadDriver names, and
 * runs statements and reads metadata on that connection. With a delegate set, the delegate's
 * connection does the work.
 */
public class AbstractDialect implements SqlDialect, SqlConnection, MetadataSource {
    protected final SqlDialect parent;
    protected Connection connection;
    protected ConnectionProperties properties;
    protected QueryListener queryListener;
    /** The dialect whose metadata this one reads: itself. */
    protected AbstractDialect metadataProvider = this;
    private AbstractDialect delegate;

    public AbstractDialect(SqlDialect parent) {
        this.parent = parent;
    }

    @Override
    public String getProperty(String name) throws QueryException {
        // Without a parent every property is null, so open() then gets no URL, driver name or
        // credentials.
        return parent == null ? null : parent.getProperty(name);
    }

    public String getProductName() {
        return getClass().getSimpleName();
    }

    public ConnectionProperties createProperties() {
        return new ConnectionProperties();
    }

    /** Builds the properties; with register, also connects. */
    protected void initialize(boolean register) throws Exception {
        properties = createProperties();
        if (register) open();
    }

    public void setDelegate(AbstractDialect delegate) {
        this.delegate = delegate;
    }

    /** The connection statements are handed to instead of this one: the delegate, if any. */
    public SqlConnection getConnection() {
        // Null when no delegate is set; formatStatement() relies on that to write the SQL itself.
        return delegate;
    }

    public MetadataSource getMetadataSource() {
        return this;
    }

    protected DriverFactory loadDriver(String jdbc, String javaDriver, HashMap<String, String> customOptions) throws Exception {
        return DriverFactory.forClass(javaDriver);
    }

    protected DataAccessInfo getDataAccessInfo() {
        return new DataAccessInfo(this, delegate == null, false);
    }

    public void open() throws Exception {
        // A delegating dialect never sets its own connection; jdbc() also goes to the delegate, so
        // both stay on one connection.
        if (delegate != null) {
            delegate.open();
            return;
        }
        String url = getProperty("JDBC");
        HashMap<String, String> options = new HashMap<>();
        // The keys are lower-cased to "user" and "password", the property names JDBC drivers read.
        for (String key : new String[] {"User", "Password"}) {
            // Absent values are left out, since Properties rejects null values in putAll below.
            if (getProperty(key) != null) options.put(key.toLowerCase(), getProperty(key));
        }
        Properties info = new Properties();
        info.putAll(options);
        connection = loadDriver(url, getProperty("JavaDriver"), options).connect(url, info);
    }

    public void close() throws Exception {
        if (delegate != null) {
            delegate.close();
        } else if (connection != null) {
            connection.close();
            // Clearing it makes jdbc() report "not connected" and lets a second close() do
            // nothing.
            connection = null;
        }
    }

    /** Commits what a connection outside auto-commit mode has pending. */
    public void flush() throws Exception {
        Connection cn = jdbc();
        // JDBC throws on commit() in auto-commit mode, so commit only when it is off.
        if (!cn.getAutoCommit()) cn.commit();
    }

    /** The open JDBC connection, the delegate's when there is one. */
    protected Connection jdbc() throws SQLException {
        // Follows a chain of delegates to the last one.
        if (delegate != null) return delegate.jdbc();
        if (connection == null) throw new SQLException(getProductName() + " is not connected.");
        return connection;
    }

    /** The data types the driver reports. */
    protected Vector getTypeInfo() throws SQLException {
        Vector types = new Vector();
        try (ResultSet rs = jdbc().getMetaData().getTypeInfo()) {
            while (rs.next()) {
                TypeInfo t = new TypeInfo();
                t.typeName = rs.getString("TYPE_NAME");
                // The generic name and create format start as the driver's type name.
                t.genericTypeName = t.typeName;
                t.localTypeName = rs.getString("LOCAL_TYPE_NAME");
                t.dataType = rs.getInt("DATA_TYPE");
                t.precision = rs.getInt("PRECISION");
                t.createParams = rs.getString("CREATE_PARAMS");
                t.createFormat = t.typeName;
                t.fixedSize = rs.getBoolean("FIXED_PREC_SCALE");
                // Any level of WHERE support counts as searchable; only typePredNone does not.
                t.searchable = rs.getInt("SEARCHABLE") != DatabaseMetaData.typePredNone;
                types.add(t);
            }
        }
        return types;
    }

    /** The name without the quotes around it ("x", [x] or `x`). */
    protected String normalizeIdentifier(String name) {
        // The closing character must be the partner of the opening one: "[Order]" gives Order,
        // "[Order\"" stays as is. A single quote character is left alone.
        if (name != null && name.length() > 1 && "\"[`".indexOf(name.charAt(0)) >= 0 && name.charAt(name.length() - 1) == "\"]`".charAt("\"[`".indexOf(name.charAt(0)))) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    @Override
    public String quoteIdentifier(String name) throws Exception {
        // A driver without identifier quoting reports a space, which trim() turns into "", so
        // names go out unquoted.
        String q = jdbc().getMetaData().getIdentifierQuoteString().trim();
        // A quote inside the name is doubled: a"b becomes "a""b".
        return q.isEmpty() ? name : q + name.replace(q, q + q) + q;
    }

    @Override
    public String quoteTable(TableName table) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] {table.getCatalog(), table.getSchema(), table.getTable()}) {
            // Null or empty parts are skipped and dots go only between written parts: schema dbo,
            // table T give "dbo"."T".
            if (!StringUtils.isNullOrEmpty(part)) sb.append(sb.length() > 0 ? "." : "").append(quoteIdentifier(part));
        }
        return sb.toString();
    }

    @Override
    public ResultHandle prepare(QueryPlan plan) throws Exception {
        return new ResultHandle(jdbc().prepareStatement(plan.getText()));
    }

    /** Runs the statement, reading at most maxRows rows (0 for all); the options are not used. */
    @Override
    public RowCursor run(ResultHandle handle, QueryOptions options, int maxRows) throws Exception {
        PreparedStatement st = handle.getStatement();
        // Negative values become 0, which JDBC takes as no limit; setMaxRows would throw on a
        // negative.
        st.setMaxRows(Math.max(0, maxRows));
        // false means an update count or no result; an empty cursor carries the count.
        if (!st.execute()) {
            ArrayRowCursor done = new ArrayRowCursor(new ColumnDef[0], new ValueConverter());
            done.setUpdateCount(st.getUpdateCount());
            return done;
        }
        // Only the first result set is read; all rows are copied before it closes.
        try (ResultSet rs = st.getResultSet()) {
            ResultSetMetaData md = rs.getMetaData();
            ColumnDef[] cols = new ColumnDef[md.getColumnCount()];
            for (int i = 0; i < cols.length; i++) {
                // JDBC column indexes start at 1.
                cols[i] = new ColumnDef(md.getColumnLabel(i + 1), md.getTableName(i + 1), md.getColumnType(i + 1));
            }
            ArrayRowCursor rows = new ArrayRowCursor(cols, new ValueConverter());
            while (rs.next()) {
                Object[] row = new Object[cols.length];
                for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1);
                rows.addRow(row);
            }
            return rows;
        }
    }

    /** Runs a statement to its end; the number of rows it changed. */
    public int execute(QueryPlan plan, QueryOptions options, int maxRows) throws Exception {
        // The handle closes even when run() throws.
        try (ResultHandle h = prepare(plan)) {
            RowCursor c = run(h, options, maxRows);
            c.close();
            // run() sets an update count only when the statement returned no result set.
            return c.getUpdateCount();
        }
    }

    @Override
    public ColumnDef[] getColumns(String catalog, String schema, String table, String column) throws Exception {
        ArrayList<ColumnDef> cols = new ArrayList<>();
        try (ResultSet rs = jdbc().getMetaData().getColumns(catalog, schema, table, column)) {
            while (rs.next()) {
                // COLUMN_SIZE and DECIMAL_DIGITS are read as text so SQL NULL stays null instead
                // of 0. Only columnNoNulls marks a column required; columnNullableUnknown does
                // not.
                cols.add(new ColumnDef(rs.getString("COLUMN_NAME"), rs.getString("TABLE_NAME"), rs.getInt("DATA_TYPE"))
                    .setAttribute("info:precision", rs.getString("COLUMN_SIZE")).setAttribute("info:scale", rs.getString("DECIMAL_DIGITS"))
                    .setAttribute("info:required", String.valueOf(rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls)));
            }
        }
        return cols.toArray(new ColumnDef[0]);
    }

    /** A query in this database's SQL; the delegate writes it when there is one. */
    @Override
    public String formatStatement(QueryRequest request) throws Exception {
        if (getConnection() != null) return getConnection().formatStatement(request);
        QueryBuilder qb = new QueryBuilder(request);
        // The request is read back from the builder after the listener runs, so its changes are
        // what gets written.
        if (queryListener != null) queryListener.onQuery(qb);
        return SqlWriter.withOptions(new SqlOptions()).format(qb.getRequest());
    }

    protected void log(int level, String pattern, Object[] args) {
        log(getProductName(), level, pattern, args);
    }

    /** Logs through java.util.logging; level 1 is an error, 2 a warning, 3 information, 4 detail. */
    static void log(String category, int level, String pattern, Object[] args) {
        // Levels of 0 or below also map to SEVERE, 5 and above to FINE.
        Level l = level <= 1 ? Level.SEVERE : level == 2 ? Level.WARNING : level == 3 ? Level.INFO : Level.FINE;
        // The logger is named after the category, e.g. JalneVan.AbstractDialect for this class;
        // args fill {0}, {1}... in the pattern.
        Logger.getLogger("JalneVan." + category).log(l, pattern, args);
    }
}

/*
 * Adapts the generic SQL layer to Teradata. It turns on dialect actions, always loads one fixed
 * JDBC driver class and supplies the type table. It formats statements through the live connection
 * when one exists. createTempTable builds a GLOBAL TEMPORARY table from another table's columns,
 * and mergeTempTable folds such a table into its target with one MERGE statement matched on key
 * columns. Column type changes go through the inner ColumnTypeAlterer, which createInfoReader
 * returns and which writes and runs one ALTER statement per column.
 */
package JalneVan;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

public class TeradataDialect extends AbstractDialect {

    public TeradataDialect(SqlDialect parentDialect) {
        super(parentDialect);
    }

    @Override
    public ConnectionProperties createProperties() {
        ConnectionProperties options = super.createProperties();

        // The only change to the inherited connection properties.
        options.enableDialectActions = true;

        return options;
    }

    @Override
    protected DataAccessInfo getDataAccessInfo() {
        return new DataAccessInfo(this, false, true);
    }

    /**
     * Optionally drops an existing temp table, then creates it from the original table's columns
     * and returns the normalised temp name. After the drop, every failure is reported as one
     * formatted error naming the temp table, including the two explicit checks.
     */
    public TableName createTempTable(TableName originalTable, TableName tempTable, boolean removeOld, ExecutionOptions options) throws Exception
    {
        // Catalog, schema and table are each normalised, so the DROP, the CREATE and the returned
        // name share one spelling.
        String tempName = normalizeIdentifier(tempTable.getTable());
        tempTable = TableName.builder(normalizeIdentifier(tempTable.getCatalog()), normalizeIdentifier(tempTable.getSchema()), tempName).build();

        // A failed drop is only logged, so creation still goes ahead.
        if( removeOld )
        {
            String table = tempTable.getFullName();
            String dropQuery = StringUtils.format("DROP TABLE {0} ALL", table);

            QueryBuilder qb = new QueryBuilder(dropQuery, null, StatementType.UNKNOWN);
            try
            {
                execute(new QueryPlan(qb, 1), null, 0);
            }
            catch( Exception ex )
            {
                //dropping is best effort, a failure is only logged
                log(2, "Unable to drop the temp table[{0}], error: {1}", new Object[]{table, StringUtils.errorMessage(ex)});
            }
        }

        // Holds the caught error for formatting after the try; the throw below is reached only on
        // failure, because success returns inside the try.
        Exception pendingException = null;
        try
        {
            if( originalTable == null || StringUtils.isNullOrEmpty(originalTable.getTable()) || tempTable == null || StringUtils.isNullOrEmpty(tempTable.getTable()) )
            {
                throw new Exception("Lack of the original table name or temp table name.");
            }

            // Columns are read using the original table's name parts as given, not normalised.
            ColumnDef[] targetTableCols = getColumns(originalTable.getCatalog(), originalTable.getSchema(), originalTable.getTable(), null);
            // An empty column list fails here rather than reaching the CREATE.
            if( targetTableCols == null || targetTableCols.length < 1 )
            {
                throw new Exception("Lack of the column information.");
            }

            TableHelper.createTable(this, tempTable, targetTableCols, "GLOBAL TEMPORARY", "PRESERVE", options);

            return tempTable;
        }
        catch(Exception ex)
        {
            pendingException = ex;
        }

        throw ErrorFactory.createFormatted("Failed to create the temp table '{0}'. Error message: [{1}].",
            new Object[]{( tempTable == null ? "" : tempTable.getFullName() ),
            StringUtils.errorMessage(pendingException)});
    }

    /**
     * Reads the temp table's columns and merges its rows into originalTable through mergeRows;
     * each failure becomes a formatted error naming both tables.
     */
    public void mergeTempTable(TableName tempTable, TableName originalTable, ExecutionOptions options) throws Exception
    {
        // Both names print as UNKNOWN here, since a missing table cannot supply a name.
        if( tempTable == null || StringUtils.isNullOrEmpty(tempTable.getTable()) || originalTable == null || StringUtils.isNullOrEmpty(originalTable.getTable()) )
        {
            throw ErrorFactory.createFormatted("Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].",
                new Object[]{"UNKNOWN", "UNKNOWN", "Both the source table name and the temp table name are required."});
        }

        ColumnDef[] targetTableCols = null;
        Exception pendingException = null;
        // Only the target name is normalised; the temp table is used as passed.
        String originalName = normalizeIdentifier(originalTable.getTable());
        originalTable = TableName.builder(normalizeIdentifier(originalTable.getCatalog()), normalizeIdentifier(originalTable.getSchema()), originalName).build();
        try
        {
            targetTableCols = getColumns(tempTable.getCatalog(), tempTable.getSchema(), tempTable.getTable(), null);
        }
        catch(Exception ex)
        {
            pendingException = ex;
        }
        finally
        {
            // Throwing from finally covers two cases: a lookup exception, whose message is used,
            // and an empty result without one, which reports the schema failure.
            if( targetTableCols == null || targetTableCols.length == 0 )
            {
                throw ErrorFactory.createFormatted("Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].",
                    new Object[]{tempTable.getFullName(), quoteTable(originalTable),
                    (pendingException != null ? StringUtils.errorMessage(pendingException) : "Failed to retrieve the source table schema")});
            }
        }

        try
        {
            // this is both the dialect and the connection that runs the MERGE.
            mergeRows(this, tempTable, targetTableCols, originalTable, options);
        }
        catch(Exception ex)
        {
            throw ErrorFactory.createFormatted("Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].",
                new Object[]{tempTable.getFullName(), quoteTable(originalTable), StringUtils.errorMessage(ex)});
        }
    }

    @Override
    public String formatStatement(QueryRequest request) throws Exception
    {
        // With a live connection the connection formats the request. Without one, the request goes
        // to queryListener if set and is then written with default SqlOptions.
        SqlConnection conn = getConnection();
        if (conn != null) {
            return conn.formatStatement(request);
        } else {
            QueryBuilder qb = new QueryBuilder(request);
            if (queryListener != null) {
                queryListener.onQuery(qb);
            }
            return SqlWriter.withOptions(new SqlOptions()).format(qb.getRequest());
        }
    }

    /**
     * Case-insensitive substring test, so any driver string containing the class name matches;
     * null or empty gives false.
     */
    public static boolean isTeradataDriver(String javaDriver)
    {
        return !StringUtils.isNullOrEmpty(javaDriver) && StringUtils.containsIgnoreCase(javaDriver, "cdata.jdbc.teradata.TeradataDriver");
    }

    @Override
    protected DriverFactory loadDriver(String jdbc, String javaDriver, HashMap<String, String> customOptions) throws Exception
    {
        // All three arguments are ignored; the same driver class is always loaded.
        return DriverFactory.forClass("cdata.jdbc.teradata.TeradataDriver");
    }

    protected InfoReader createInfoReader()
    {
        // Each call builds a new alterer over the current metadata source.
        return new ColumnTypeAlterer(this, metadataProvider.getMetadataSource());
    }

    /**
     * Builds a fresh list on every call. Several entries share a JDBC type code: VARCHAR and CLOB
     * under Types.VARCHAR, and CHAR and CLOB under Types.CHAR. VARCHAR also appears again under a
     * non-standard code.
     */
    @Override
    protected Vector getTypeInfo() throws SQLException
    {
        Vector reset = new Vector();

        // VARCHAR and CHAR both carry the alias uuid and a 32000 precision limit.
        TypeInfo item = new TypeInfo();
        item.typeName = "VARCHAR";
        item.dataType = Types.VARCHAR;
        item.precision = 32000;
        item.createFormat = "VARCHAR";
        item.createParams = "length";
        item.genericTypeName = item.typeName;
        item.fixedSize = false;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        item.aliases = new String[]{"uuid"};
        reset.add(item);

        // This CLOB shares Types.VARCHAR but has unbounded precision and a placeholder in its
        // create format, and it reports VARCHAR as its generic name.
        item = new TypeInfo();
        item.typeName = "CLOB";
        item.dataType = Types.VARCHAR;
        item.precision = Integer.MAX_VALUE;
        item.createFormat = "CLOB({0})";
        item.createParams = "length";
        item.genericTypeName = "VARCHAR";
        item.fixedSize = false;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        item = new TypeInfo();
        item.typeName = "CHAR";
        item.dataType = Types.CHAR;
        item.precision = 32000;
        item.createFormat = "CHAR";
        item.createParams = "length";
        item.genericTypeName = item.typeName;
        item.fixedSize = false;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        item.aliases = new String[]{"uuid"};
        reset.add(item);

        // The CHAR-side CLOB sets baseDataType to VARCHAR while keeping CHAR as its generic name.
        item = new TypeInfo();
        item.typeName = "CLOB";
        item.baseDataType = Types.VARCHAR;
        item.dataType = Types.CHAR;
        item.precision = Integer.MAX_VALUE;
        item.createFormat = "CLOB({0})";
        item.createParams = "length";
        item.genericTypeName = "CHAR";
        item.fixedSize = false;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        //The definition for Boolean type
        item = new TypeInfo();
        item.typeName = "BYTEINT";
        item.dataType = Types.BOOLEAN;
        item.precision = 1;
        item.createFormat = "BYTEINT";
        item.createParams = null;
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        // BYTE and VARBYTE report the generic names BINARY and VARBINARY, with 64000 as their
        // precision limit.
        item = new TypeInfo();
        item.typeName = "BYTE";
        item.dataType = Types.BINARY;
        item.precision = 64000;
        item.createFormat = "BYTE({0})";
        item.createParams = "length";
        item.genericTypeName = "BINARY";
        item.fixedSize = false;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        item = new TypeInfo();
        item.typeName = "VARBYTE";
        item.dataType = Types.VARBINARY;
        item.precision = 64000;
        item.createFormat = "VARBYTE({0})";
        item.createParams = "length";
        item.genericTypeName = "VARBINARY";
        item.fixedSize = false;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        item = new TypeInfo();
        item.typeName = "BIGINT";
        item.dataType = Types.BIGINT;
        item.precision = 19;
        item.createFormat = "BIGINT";
        item.createParams = null;
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        item = new TypeInfo();
        item.typeName = "INTEGER";
        item.dataType = Types.INTEGER;
        item.precision = 10;
        item.createFormat = "INTEGER";
        item.createParams = null;
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        item = new TypeInfo();
        item.typeName = "SMALLINT";
        item.dataType = Types.SMALLINT;
        item.precision = 5;
        item.createFormat = "SMALLINT";
        item.createParams = null;
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        // FLOAT also answers to the aliases float, double and real.
        item = new TypeInfo();
        item.typeName = "FLOAT";
        item.dataType = Types.FLOAT;
        item.precision = 24;
        item.createFormat = "FLOAT";
        item.createParams = null;
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        item.aliases = new String[]{"float", "double", "real"};
        reset.add(item);

        // DECIMAL is the only entry with noScale false; it defaults to precision 38 and scale 0.
        item = new TypeInfo();
        item.typeName = "DECIMAL";
        item.dataType = Types.DECIMAL;
        item.precision = 38;
        item.createFormat = "DECIMAL({0},{1})";
        item.createParams = "precision, scale";
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = false;
        item.defaultPrecision = "38";
        item.defaultScale = "0";
        reset.add(item);

        item = new TypeInfo();
        item.typeName = "DATE";
        item.dataType = Types.DATE;
        item.precision = 3;
        item.createFormat = "DATE";
        item.createParams = null;
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        item = new TypeInfo();
        item.typeName = "TIME";
        item.dataType = Types.TIME;
        item.precision = 5;
        item.createFormat = "TIME";
        item.createParams = null;
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        item = new TypeInfo();
        item.typeName = "TIMESTAMP";
        item.dataType = Types.TIMESTAMP;
        item.precision = 8;
        item.createFormat = "TIMESTAMP";
        item.createParams = null;
        item.genericTypeName = item.typeName;
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        //Non-standard type stored as VARCHAR.
        item = new TypeInfo();
        item.typeName = "VARCHAR";
        item.dataType = 66647;//Non-standard type code.
        item.baseDataType = Types.VARCHAR;
        item.precision = 16;
        item.createFormat = "VARCHAR";
        item.createParams = "length";
        item.genericTypeName = item.typeName;
        item.fixedSize = false;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        //Type mappings for some Teradata timestamp data types.
        item = new TypeInfo();
        // The full phrase serves as both type name and create format; its generic name is
        // TIMESTAMP_TZ, with TIMESTAMP as the base type.
        item.typeName = "timestamp with time zone";
        item.dataType = 132184;//Non-standard type code.
        item.baseDataType = Types.TIMESTAMP;
        item.precision = 8;
        item.createFormat = "timestamp with time zone";
        item.createParams = null;
        item.genericTypeName = "TIMESTAMP_TZ";
        item.fixedSize = true;
        item.noScale = true;
        item.defaultPrecision = null;
        item.defaultScale = null;
        reset.add(item);

        return reset;
    }

	/**
	 * Builds one MERGE statement from the column list and runs it on dest. The aliases D for the
	 * target and S for the source stand in for the t and s of the template. Each quoted column
	 * name is the same on both sides. Columns id (a key) and name give, with quoting left out:
	 * MERGE INTO tgt AS D USING  src AS S ON (D.id=S.id) WHEN MATCHED THEN UPDATE SET name=S.name
	 * WHEN NOT MATCHED THEN INSERT (id, name) VALUES (S.id, S.name);
	 */
	private void mergeRows(SqlConnection dest, TableName sourceTable, ColumnDef[] outputColumns, TableName targetTable, ExecutionOptions options) throws Exception
    {
//MERGE INTO target_table [[db_name.]md_name] AS t
//   USING source_table [[db_name.]md_name] AS s
//   ON (s.column_1=t.column_1 AND ... AND s.column_n=t.column_n)
//   WHEN MATCHED THEN UPDATE
//   SET column_1=s.column_1, ..., column_n=s.column_n
//   WHEN NOT MATCHED THEN INSERT
//   (column_1, ..., column_n)
//   VALUES (s.column_1, ..., s.column_n);
//
        String t = "D";
        String s = "S";

        String sourceTableName = dest.quoteTable(sourceTable);
        String targetTableName = dest.quoteTable(targetTable);

        StringBuilder tableKeys = new StringBuilder();
        StringBuilder tableNonKeys = new StringBuilder();
        StringBuilder update = new StringBuilder();
        StringBuilder insertColm = new StringBuilder();
        StringBuilder insertVals = new StringBuilder();

        for(ColumnDef colm : outputColumns)
        {
            String t_name = dest.quoteIdentifier(colm.getName());
            String s_name = t_name;
            String t_name_plain = t_name;
            // Key columns form the ON condition; every other column becomes both a fallback join
            // term and a SET target.
            if( TableHelper.isKeyColumn(colm, options) )
            {
                if( tableKeys.length() > 0 )
                {
                    tableKeys.append(" AND ");
                }
                tableKeys.append(t).append(".").append(t_name_plain);

                tableKeys.append("=");
                tableKeys.append(s).append(".").append(s_name);
            }
            else
            {
                if( tableNonKeys.length() > 0 )
                {
                    tableNonKeys.append(" AND ");
                }
                tableNonKeys.append(t).append(".").append(t_name_plain);

                tableNonKeys.append("=");
                tableNonKeys.append(s).append(".").append(s_name);

                if( update.length() > 0 )
                {
                    update.append(", ");
                }
                update.append(t_name_plain);
                update.append("=");
                update.append(s).append(".").append(s_name);
            }

            // Every column, key or not, is inserted when no row matches.
            if( insertColm.length() > 0 )
            {
                insertColm.append(", ");
            }
            insertColm.append(t_name_plain);

            if( insertVals.length() > 0 )
            {
                insertVals.append(", ");
            }
            insertVals.append(s).append(".").append(s_name);
        }

        StringBuilder sbUpdateQuery = new StringBuilder();
        // With no key columns the ON condition matches on all non-key columns. With no non-key
        // columns the WHEN MATCHED clause is left out, since it would have nothing to set.
        sbUpdateQuery.append("MERGE INTO ").append(targetTableName)
            .append(" AS ").append(t)
            .append(" USING ")
            .append(" ").append(sourceTableName)
            .append(" AS ").append(s)
            .append(" ON (").append(tableKeys.length() > 0 ? tableKeys : tableNonKeys).append(")")
            .append(update.length() > 0 ? (" WHEN MATCHED THEN UPDATE SET " + update) : "")
            .append(" WHEN NOT MATCHED THEN")
            .append(" INSERT (").append(insertColm).append(")")
            .append(" VALUES (").append(insertVals).append(");");

        QueryPlan qp = new QueryPlan(QueryBuilder.fromSql(sbUpdateQuery.toString()), 1);

        // Cursor and handle are closed in finally and their close errors are swallowed, so a
        // failure from prepare or run is what propagates.
        ResultHandle pendingResultHandle = null;
        RowCursor pendingRowCursor = null;
        try
        {
            pendingResultHandle = dest.prepare(qp);
            pendingRowCursor = dest.run(pendingResultHandle, new QueryOptions(null), 0);
        }
        finally
        {
            if( pendingRowCursor != null )
            {
                try
                {
                    pendingRowCursor.close();
                }
                catch(Exception ex){}
            }
            if( pendingResultHandle != null )
            {
                try
                {
                    pendingResultHandle.close();
                }
                catch(Exception ex){}
            }
        }
    }

    /**
     * Changes the type, size or scale of one column of an existing table by writing and running an
     * ALTER statement.
     */
    class ColumnTypeAlterer extends ColumnAlterer
    {
        public ColumnTypeAlterer(SqlConnection connection, MetadataSource source)
        {
            super(connection, source, 1);
        }

        /**
         * Keeps the old column name and takes the rest of the definition from newColumn.
         */
        @Override
        protected void alterColumnType(TableName tableName, ColumnDef oldColumn, ColumnDef newColumn, int ratio)  throws Exception
        {
            if( tableName == null || oldColumn == null || newColumn == null )
            {
                throw new Exception("Lack of the table name or the column information for changing column data type or column size or scale.");
            }

            SelectItemList items = new SelectItemList();
            ColumnSpec colSpec = ColumnSpecFactory.fromColumn(newColumn);
            colSpec.name = oldColumn.getName();
            // For VARCHAR and CHAR the length is the new precision times ratio, e.g. 100 and 3
            // give 300.
            if( newColumn.getDataType() == Types.VARCHAR || newColumn.getDataType() == Types.CHAR )
            {
                colSpec.length = newColumn.getPrecision() * ratio + "";
            }
            else if( newColumn.getDataType() == Types.DECIMAL )
            {
                // Decimal precision and scale each keep the larger of old and new, so neither
                // narrows. For example, old (18,4) and new (10,6) give length 18, while scale 6
                // stays as built from newColumn.
                if( oldColumn.getPrecision() > newColumn.getPrecision() )
                {
                    colSpec.length = oldColumn.getPrecision() + "";
                }
                if( oldColumn.getScale() > newColumn.getScale() )
                {
                    colSpec.scale = oldColumn.getScale() + "";
                }
            }
            items.add(colSpec);
            ColumnSet colSet = new ColumnSet(items, false, false);

            AlterColumnStatement alter = new AlterColumnStatement(false, colSet);
            alter.setTable(tableName);
            SqlWriter w = SqlWriter.create();
            w.append(alter);
            QueryPlan qp = new QueryPlan(QueryBuilder.fromSql(w.getSql()), 1);
            logStatement(logContext, 4, qp.getText(), null);


            // Closed in finally as in mergeRows, with close errors ignored so the outcome of
            // prepare or run stands.
            ResultHandle pendingResultHandle = null;
            RowCursor pendingRowCursor = null;
            try
            {
                pendingResultHandle = connection.prepare(qp);
                pendingRowCursor = connection.run(pendingResultHandle, new QueryOptions(null), 0);

            }
            finally
            {
                if( pendingRowCursor != null )
                {
                    try
                    {
                        pendingRowCursor.close();
                    }
                    catch( Exception ex )
                    {

                    }
                }
                if( pendingResultHandle != null )
                {
                    try
                    {
                        pendingResultHandle.close();
                    }
                    catch(Exception ex){}
                }
            }
        }
    }
}

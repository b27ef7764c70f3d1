/*
 * Defines the base for operations that copy a table into a backup table. Subclasses implement
 * prepare and copyData. dropBackup removes the backup, whose name is the source table name plus a
 * fixed suffix. The state field is a bit set shared with subclasses: it starts at 1, dropBackup
 * acts only while bit 2 is set, and a successful drop resets it to 1. Drop failures are logged and
 * never thrown to the caller.
 */
package JalneVan;

abstract class BackupTableOperation {
    protected TableRef backupTable;
    protected DataConnection connection;
    protected EventLog logger;

    // State bit flags; the backup table is dropped only while bit 2 is set.
    protected int state;
    /**
     * Passed unchanged to every BackupTableSupport drop hook.
     */
    private boolean noDeletePrivileges;

    public BackupTableOperation(DataConnection cn, boolean noDeletePrivilegesToBackupTable, EventLog log) {
        connection = cn;
        logger = log;
        noDeletePrivileges = noDeletePrivilegesToBackupTable;
        state = 1;
    }

    public abstract void prepare(TableRef previous) throws Exception;

    public abstract void copyData(TableRef table, RowCursor in) throws Exception;

    public void dropBackup(TableRef table) {
        // Nothing to drop unless state bit 2 is set.
        if (!hasState(2)) {
            return;
        }
        if (backupTable == null) {
            // The name is derived only when nothing set backupTable: table "orders" gives "orders"
            // plus the suffix, in the same schema and with a null third argument.
            backupTable = backupTableFor(table);
        }

        try {
            // Read before the hooks run so the finally block can restore the connection's
            // auto-commit mode whether the drop succeeds or fails.
            boolean autoCommit = connection.isAutoCommit();
            try {
                boolean isDrop = true;
                BackupTableSupport.beforeDrop(connection, isDrop, noDeletePrivileges, logger);
                BackupTableSupport.dropTable(connection, backupTable);
                BackupTableSupport.afterDrop(connection, isDrop, noDeletePrivileges, logger);
            } catch (Exception exc) {
                BackupTableSupport.onDropError(connection, true, noDeletePrivileges, logger, exc);
                // Rethrown after the error hook so the outer catch logs it and the assignment
                // below is skipped, which leaves bit 2 set for a later attempt.
                throw exc;
            } finally {
                BackupTableSupport.restoreState(connection, autoCommit);
            }
            // Reached only after a successful drop; clearing bit 2 turns later calls into no-ops.
            state = 1;
        } catch (Exception exception) {
            if (logger != null) {
                logger.log(2, LogCategory.DATA.forSource(connection.getSourceName()),
                        () -> StringUtils.format("Unable to drop the backup table of '{0}'. Error: {1}", new Object[]{table.getQualifiedName(),
                                StringUtils.errorMessage(exception)}));

            }
        }
    }

    public boolean hasState(int flag) {
        // True when flag and state share any positive bit: state 3 and flag 2 give 2 > 0, true;
        // state 1 and flag 2 give 0, false.
        return (flag & state) > 0;
    }

    protected static TableRef backupTableFor(TableRef table) {
        String sqltable = table.getName();
        sqltable = sqltable + "_cdata_backup_table_";

        return new TableRef(table.getSchema(), sqltable, null);
    }
}

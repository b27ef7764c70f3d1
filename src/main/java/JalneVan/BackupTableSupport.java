/*
 * Static helpers to call around one DROP TABLE on a DataConnection's JDBC connection: beforeDrop
 * turns auto-commit off, dropTable runs the drop, then afterDrop commits or onDropError rolls
 * back, and restoreState sets auto-commit back to a value the caller saved beforehand.
 */
package JalneVan;

import java.sql.Statement;

/**
 * Steps of dropping a backup table: the drop runs in its own transaction, committed on success and
 * rolled back on failure, and the auto-commit mode is restored afterwards.
 */
final class BackupTableSupport {
    private BackupTableSupport() {
    }

    static void beforeDrop(DataConnection cn, boolean isDrop, boolean noDeletePrivileges, EventLog log) throws Exception {
        // This must run before dropTable so that the drop joins a transaction which afterDrop or
        // onDropError can end.
        cn.getConnection().setAutoCommit(false);
        if (log != null) {
            log.log(3, LogCategory.DATA.forSource(cn.getSourceName()), () -> (isDrop ? "Dropping" : "Clearing") + " the backup table.");
        }
    }

    static void dropTable(DataConnection cn, TableRef table) throws Exception {
        try (Statement st = cn.getConnection().createStatement()) {
            st.execute("DROP TABLE " + table.getQualifiedName());
        }
    }

    static void afterDrop(DataConnection cn, boolean isDrop, boolean noDeletePrivileges, EventLog log) throws Exception {
        cn.getConnection().commit();
    }

    static void onDropError(DataConnection cn, boolean isDrop, boolean noDeletePrivileges, EventLog log, Exception error) throws Exception {
        cn.getConnection().rollback();
        // The warning is logged only when the caller flags missing delete privileges; the error
        // passed in is not rethrown here.
        if (log != null && noDeletePrivileges) {
            log.log(2, LogCategory.DATA.forSource(cn.getSourceName()), () -> "The backup table could not be dropped: no delete privileges on it.");
        }
    }

    static void restoreState(DataConnection cn, boolean autoCommit) throws Exception {
        cn.getConnection().setAutoCommit(autoCommit);
    }
}

package JalneVan;

import java.util.List;

/**
 * What a connection knows of its tables and procedures: the engine's TableProvider plus the lists
 * DatabaseMetaData reports. The Box layer implements it and names its class in
 * META-INF/services/JalneVan.TableCatalog; each connection makes one (no-argument constructor) on
 * first use and calls open with its settings before anything else.
 */
public interface TableCatalog extends TableProvider
{
    /**
     * Called once, before listTables or any TableProvider method; an implementation can keep the
     * context for its later calls.
     */
    void open(ConnectionContext connection) throws Exception;

    /** Tables and views, each {name, "TABLE" or "VIEW", description or null}. */
    List<String[]> listTables() throws Exception;

    /** Procedures, each {name, description or null}. */
    List<String[]> listProcedures() throws Exception;

    /** A procedure's inputs and result columns; null for no such procedure. */
    StoredProcedureSchema getProcedure(String name) throws Exception;
}

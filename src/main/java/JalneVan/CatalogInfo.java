package JalneVan;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A catalog, as DatabaseMetaData.getCatalogs gives it.
 */
public class CatalogInfo extends MetadataRow {
    /**
     * Passes the result set to MetadataRow; a SQLException from reading it propagates.
     */
    public CatalogInfo(ResultSet rs) throws SQLException {
        super(rs);
    }
}

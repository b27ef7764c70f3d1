package JalneVan;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A table, as DatabaseMetaData.getTables gives it.
 */
public class TableInfo extends MetadataRow {
    /**
     * rs must already be on the getTables row this object is built from.
     */
    public TableInfo(ResultSet rs) throws SQLException {
        super(rs);
    }
}

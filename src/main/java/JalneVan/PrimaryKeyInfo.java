package JalneVan;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A primary key column, as DatabaseMetaData.getPrimaryKeys gives it.
 */
public class PrimaryKeyInfo extends MetadataRow {
    public PrimaryKeyInfo(ResultSet rs) throws SQLException {
        // Adds nothing to MetadataRow. The type only marks the row as a primary key.
        super(rs);
    }
}

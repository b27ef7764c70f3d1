package JalneVan;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A foreign key column, as DatabaseMetaData.getImportedKeys or getExportedKeys gives it.
 */
public class KeyColumnInfo extends MetadataRow {
    /**
     * One row per key column; KEY_SEQ gives its position, starting at 1.
     */
    public KeyColumnInfo(ResultSet rs) throws SQLException {
        super(rs);
    }
}

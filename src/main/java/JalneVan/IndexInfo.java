package JalneVan;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An index column, as DatabaseMetaData.getIndexInfo gives it.
 */
public class IndexInfo extends MetadataRow {
    /**
     * rs is taken as positioned on a getIndexInfo row. Reading it is left to MetadataRow.
     */
    public IndexInfo(ResultSet rs) throws SQLException {
        super(rs);
    }
}

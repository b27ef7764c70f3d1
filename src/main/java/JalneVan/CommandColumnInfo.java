package JalneVan;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A column that identifies a row for UPDATE and DELETE, as DatabaseMetaData.getBestRowIdentifier gives it.
 */
public class CommandColumnInfo extends MetadataRow {
    /**
     * rs is a getBestRowIdentifier result; MetadataRow reads the column's values from it.
     */
    public CommandColumnInfo(ResultSet rs) throws SQLException {
        super(rs);
    }
}

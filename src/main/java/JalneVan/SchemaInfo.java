package JalneVan;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A schema, as DatabaseMetaData.getSchemas gives it.
 */
public class SchemaInfo extends MetadataRow {
    public SchemaInfo(ResultSet rs) throws SQLException {
        super(rs);
    }
}

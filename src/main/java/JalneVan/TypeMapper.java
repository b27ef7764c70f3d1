package JalneVan;

import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The types a column's values can be written as. Each target is a map whose "SystemDataType" is a
 * JDBC type name and "DataType" its java.sql.Types code.
 */
final class TypeMapper {
    private TypeMapper() {
    }

    /** A target for every JDBC type, the column's own type first. */
    static List targetsFor(ColumnDef column) {
        List<Map<String, String>> targets = new ArrayList<>();
        for (JDBCType t : JDBCType.values()) {
            Map<String, String> target = new HashMap<>();
            target.put("SystemDataType", t.getName());
            target.put("DataType", String.valueOf(t.getVendorTypeNumber()));
            // A match goes to index 0 and everything else is appended. If several types share the
            // column's code, the last one ends up first.
            targets.add(t.getVendorTypeNumber() == column.getDataType() ? 0 : targets.size(), target);
        }
        return targets;
    }

    /** The targets whose values match every criterion, ignoring case. */
    static List filterTargets(List targets, Map criteria) {
        List<Map> found = new ArrayList<>();
        for (Object o : targets) {
            Map target = (Map) o;
            boolean match = true;
            for (Object key : criteria.keySet()) {
                // String.valueOf turns null into "null", so a null criterion matches a missing
                // key. An empty criteria map matches every target.
                match &= String.valueOf(criteria.get(key)).equalsIgnoreCase(String.valueOf(target.get(key)));
            }
            if (match) found.add(target);
        }
        return found;
    }
}

package JalneVan;

/**
 * INSERT ... ON CONFLICT DO NOTHING: a row the service refuses is skipped instead of failing the
 * statement.
 */
public class ConflictClause implements Cloneable {
    @Override
    public Object clone() {
        // The clause holds no state, so a fresh instance serves as the copy.
        return new ConflictClause();
    }
}

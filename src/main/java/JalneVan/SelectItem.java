package JalneVan;

/**
 * One item of a select list, or a column = value item of INSERT and UPDATE.
 */
public interface SelectItem {
    /** The column or function name (not the alias). */
    String getName();

    String getAlias();

    boolean hasAlias();

    /** The expression giving the item's value: the assigned value of an INSERT/UPDATE item. */
    Criterion getExpression();

    /** The value of the expression without a row (literals and bound parameters). */
    Literal getValue() throws QueryException;

    void accept(SqlVisitor visitor) throws Exception;
}

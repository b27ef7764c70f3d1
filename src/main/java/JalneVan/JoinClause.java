package JalneVan;

/**
 * A joined table and its ON condition. The parser reads one table per FROM, so a statement's join
 * list is empty unless built in code.
 */
public class JoinClause {
    private final TableRef table;
    private final Criterion condition;

    public JoinClause(TableRef table, Criterion condition) {
        this.table = table;
        this.condition = condition;
    }

    public TableRef getTable() {
        return table;
    }

    public Criterion getCondition() {
        return condition;
    }
}

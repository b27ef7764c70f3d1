package JalneVan;

/**
 * A joined table. The parser reads one table per FROM, so a statement's join list is empty.
 */
public class JoinClause {
}

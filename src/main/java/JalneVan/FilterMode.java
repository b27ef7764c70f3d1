package JalneVan;

/**
 * How far the service can filter a query: None leaves the whole WHERE to local evaluation,
 * Partial sends what it can and evaluates the whole WHERE locally as well, Full lets the planner's
 * pushDownFilter decide.
 */
public enum FilterMode {
    None, Partial, Full
}

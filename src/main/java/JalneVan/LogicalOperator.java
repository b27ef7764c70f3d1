/*
 * Names the logical operators And, Or and Not.
 */
package JalneVan;

public enum LogicalOperator {
    And, Or, Not
}

package JalneVan;

/**
 * Ways to combine two query results. UNION_ALL keeps duplicate rows, while UNION removes them.
 */
public enum SetOperator {
  UNION,
  UNION_ALL,
  EXCEPT,
  INTERSECT
}

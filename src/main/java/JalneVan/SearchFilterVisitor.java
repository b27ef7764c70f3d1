/*
 * Walks query criteria and sorts each comparison. Equality tests on filterable columns are
 * collected in valuesByName, keyed by normalized column name, and return true; everything else
 * becomes a Where clause part and returns false. filtersDisabled and whereAdded change only
 * through their setters.
 */
package JalneVan;

import java.util.Hashtable;

public class SearchFilterVisitor extends CriteriaVisitor {

	private boolean filtersDisabled;
	private boolean whereAdded;

	private final Hashtable<String, Criterion> valuesByName = new Hashtable<String, Criterion>();

	public SearchFilterVisitor(QueryDescriptor queryDescriptor, ColumnSet columnSet) {
		super(queryDescriptor, columnSet);
	}

	@Override
	public boolean visitCondition(ComparisonOperator operator, ValueHolder leftHolder, ValueHolder rightHolder,
			boolean isEdgeCandidate, Criterion condition) {

		String columnName = leftHolder.column.getName();

		// When filters are disabled, or the column is SearchRootId (compared case-insensitively),
		// only a neutral Where part is added and the condition itself is left out.
		if (filtersDisabled || StringUtils.equalsIgnoreCase(columnName, "SearchRootId")) {
			clauses.add(new ClausePart(CriterionConstants.NEUTRAL, ClauseType.Where));
			return false;
		}

		if (! whereAdded) {
			clauses.add(new ClausePart(CriterionConstants.NEUTRAL, ClauseType.Where));
		}

		// only filterable columns collect their values
		if (isFilterableProperty(columnName)) {
			if (operator == ComparisonOperator.EQUAL) {
				// A second equality on the same column replaces the first entry.
				valuesByName.put(StringUtils.normalizeName(columnName), condition);

				return true;
			} else if (operator == ComparisonOperator.IN) {
				// For IN, only the operand from getSingleOperand goes into the clause, not the
				// whole condition.
				Criterion c = ((ComparisonCriterion) condition).getSingleOperand(); // get single operand

				clauses.add(new ClausePart(c, ClauseType.Where));

				return false;
			}
		}

		clauses.add(new ClausePart(condition, ClauseType.Where));
		return false;
	}

	@Override
	protected boolean visitOther(CriterionNode criterion, boolean filtered) throws QueryException {
		clauses.add(new ClausePart(criterion.getCriterion(), ClauseType.Where));

		return false;
	}

	/**
	 * A column is filterable when either operator URL name attribute is non-empty or
	 * other:filterable parses as true; a failed column lookup counts as not filterable.
	 */
	private boolean isFilterableProperty(String name) {

		try {
			ColumnDef colDef = ColumnUtils.findColumn(name, columnSet);

			// a column is filterable if it has a filter operator or is marked filterable
			boolean hasFilterOperator =
				! (
					StringUtils.isNullOrEmpty(colDef.getAttribute("other:stoperatorurlname")) &&
					StringUtils.isNullOrEmpty(colDef.getAttribute("other:ltoperatorurlname"))
				);

			boolean isMarkedFilterable =
				StringUtils.parseBoolean(
					colDef.getAttribute("other:filterable"), false
				);

			if (hasFilterOperator || isMarkedFilterable) {
				return true;
			}
			else {
				return false;
			}
		}
		catch (QueryException qe) {
			return false;
		}
	}

	public void setFiltersDisabled(boolean filtersDisabled) {
		this.filtersDisabled = filtersDisabled;
	}

	public void setWhereAdded(boolean whereAdded) {
		this.whereAdded = whereAdded;
	}

	public Hashtable<String, Criterion> getValuesByName() {
		return valuesByName;
	}

}

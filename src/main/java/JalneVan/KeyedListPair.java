/*
 * Pairs two names with a primary and a fallback list of criteria, all held in final fields.
 */
package JalneVan;

public class KeyedListPair implements CloneableItem {

	private final String firstName;
	private final String secondName;
	private final SelectItemList<Criterion> primaryList;
	private final SelectItemList<Criterion> fallbackList;

	/**
	 * In the single-key form, the key becomes firstName and the list becomes primaryList;
	 * secondName and fallbackList stay null.
	 */
	public KeyedListPair(String combinationKey, SelectItemList<Criterion> uniqueList) {
		this(combinationKey, null, uniqueList, null);
	}

	public KeyedListPair(String firstName, String secondName, SelectItemList<Criterion> primaryList, SelectItemList<Criterion> fallbackList) {
		this.firstName = firstName;
		this.secondName = secondName;
		this.primaryList = primaryList;
		this.fallbackList = fallbackList;
	}

	public SelectItemList<Criterion> getFallbackList() {
		return fallbackList;
	}

	public SelectItemList<Criterion> getPrimaryList() {
		return primaryList;
	}

	public String getSecondName() {
		return secondName;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * The names are reused as they are, each non-null list is passed through its own clone() and
	 * cast back, and a null list stays null.
	 */
	@Override
	public Object clone() {
		return new KeyedListPair(
			firstName,
			secondName,
			primaryList == null ? null : (SelectItemList<Criterion>) primaryList.clone(),
			fallbackList == null ? null : (SelectItemList<Criterion>) fallbackList.clone()
		);
	}
}

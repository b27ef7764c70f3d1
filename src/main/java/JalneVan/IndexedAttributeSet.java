package JalneVan;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Name to value map: attributeIndex maps each name to a slot in values, and a slot holds null, a
 * String, or a Vector of several values.
 */
public class IndexedAttributeSet
{
	/**
	 * the index used to map names to their position in the values vector.
	 * Names are stored lower case unless the set is case-sensitive.
	 */
	private HashMap attributeIndex;	
	// used to map values to the indexes stored in the index map
	private Vector values;	
	// indicates whether this set should be case-sensitive or not
	private boolean caseSensitive;
	// prefixes tried in front of unprefixed names on lookup
	private Vector namespaces; 

	
	// indexes whose stored value is null
	Vector<Integer> nullIndexes = null;
	boolean hasNulls = false;

	// returns a new set that shares the index, values and aliases of the given one
	public static IndexedAttributeSet copyOf (IndexedAttributeSet set)
	{
		IndexedAttributeSet ret;
		
		// get the current aliases
		Vector aliases = set.getAliases ();

		// The copy holds the same map and vectors, so a change made through either set shows in
		// both.
		ret = new IndexedAttributeSet (set.isCaseSensitive (), set.attributeIndex,
								set.values, aliases);

		// return the new object
		return ret; 
	}
	
	// returns a completely different IndexedAttributeSet object copied
	// from this one 
	public static IndexedAttributeSet deepCopy (IndexedAttributeSet set) throws QueryException
	{	
		Enumeration e;
		if (set == null)
			return null; 
		
		
		// nullIndexes and hasNulls are not carried over, so putValue on the copy overwrites a null
		// slot instead of turning it into [null, new].
		IndexedAttributeSet ret = new IndexedAttributeSet (set.isCaseSensitive ());
		String name;
		HashMap attrs = ret.getAttributeIndex (); 
		e = AttributeUtils.keys (set.attributeIndex);
		
		while (e.hasMoreElements ())
		{
			name = (String)e.nextElement ();
			attrs.put (name, set.attributeIndex.get (name)); 
		}
		
		Vector values = ret.getValues ();
		// The size is set first so that setElementAt can fill every index. Strings are shared
		// between the sets, and lists are copied one level deep.
		values.setSize (set.values.size ());
		
		for (int i = 0; i < set.values.size (); i++)
		{
			Object v = set.values.elementAt (i);
			// a list of values is copied, so appending on one set leaves the other unchanged
			values.setElementAt ((v instanceof Vector)?new Vector ((Vector)v):v, i);
		}

		// The copy gets its own namespace vector, but the prefix strings in it are the same
		// objects.
		if (set.namespaces != null)
			ret.getAliases ().addAll (set.namespaces);
		return ret; 
	}
	
	/**
	 * Copies each source name and its value into this set; when this set is empty it takes over
	 * the source's names, values and namespaces instead.
	 */
	public void merge (IndexedAttributeSet rsbSchemaRow) throws QueryException
	{
		Enumeration e;
		HashMap sourceAttrs;
		// Var to read the source values
		Object tempVal;
		String sourceAttName;
		int sourceAttrIdx;
		// the number of slots to map: the larger of the source's
		// name count and value count
		int nbrOfAttrs = 0;
		// the table to map a source value index to its attribute name
		String[] mapping;
		// names whose index lies beyond the mapping table
		Vector skippedIdxes = null;
		int idx;

		if (rsbSchemaRow == null)
			return;

		// get the source attributes
		sourceAttrs = rsbSchemaRow.getAttributeIndex ();
		if (sourceAttrs == null || sourceAttrs.size () <= 0)
			return;
		
		// When this set takes over the source, it keeps its own vector objects and refills them.
		// If the source has no values, this set's old values stay.
		if (attributeIndex == null || attributeIndex.size () <= 0)
		{
			// this set is empty: take over the source's names,
			// values and namespaces
			if (attributeIndex == null)
				attributeIndex = new HashMap ();
			else
				attributeIndex.clear ();
				
			e = AttributeUtils.keys (sourceAttrs);
			
			while (e.hasMoreElements ())
			{
				Object key = e.nextElement();		

				attributeIndex.put (key, sourceAttrs.get (key)); 
			}
		
			// copy the values
			if (rsbSchemaRow.values != null)
			{
				// values
				if (this.values == null)
					this.values = new Vector ();
				else
					this.values.clear ();

				for (Object objVal : rsbSchemaRow.values)
				{
					values.add (objVal);
				}
			}

			if (rsbSchemaRow.namespaces != null)
			{
				// namespaces
				if (namespaces == null)
					namespaces = new Vector ();
				else
					namespaces.clear ();

				for (Object objAlias : rsbSchemaRow.namespaces)
				{
					namespaces.add (objAlias);
				}
			}
			return;
		}
			
		if (sourceAttrs != null)
		{
			// ensure we have enough entries to map to the merged attrs
			nbrOfAttrs = sourceAttrs.size ();
			// A source with 3 names and 5 values gets a mapping of size 5.
			if (rsbSchemaRow.values != null && rsbSchemaRow.values.size () > nbrOfAttrs)
				nbrOfAttrs = rsbSchemaRow.values.size ();
		}
		
		mapping = new String[nbrOfAttrs]; 
		// walk over the source names since those represent
		// the index at the source's values
		e = AttributeUtils.keys (sourceAttrs);
		
		while (e.hasMoreElements ())
		{
			sourceAttName = (String)e.nextElement();
			if (sourceAttName == null)
				continue; 
			// Get back the index
			sourceAttrIdx = (Integer)sourceAttrs.get (sourceAttName);
			// A name pointing past both the source's name count and value count has no value to
			// carry, so it is kept aside and added later with null.
			if (sourceAttrIdx < nbrOfAttrs)
				mapping[sourceAttrIdx] = sourceAttName;
			else
			{
				// use skipped list
				if (skippedIdxes == null)
					skippedIdxes = new Vector ();
				skippedIdxes.add (sourceAttName);
			} 
		}
		// now put the values from the source in
		int valuesLengthSource = (rsbSchemaRow.values == null)?0:rsbSchemaRow.values.size ();
			
		// If two source names claim the same slot, only the one written last is carried. Names
		// land in new slots of this set, so indexes differ from the source's.
		for (int idxS = 0; idxS < nbrOfAttrs; idxS++)
		{
			if (mapping[idxS] == null)
				continue; 
			
			if (idxS < valuesLengthSource)
			{
				tempVal = rsbSchemaRow.values.elementAt (idxS);
			} else
			{
				tempVal = null;
			}
			// putObject overwrites an existing value with the source's rather than adding to it.
			putObject (mapping[idxS], tempVal);
		}

		// and now append the skipped names without values
		if (skippedIdxes != null)
		{
			for (idx = 0; idx < skippedIdxes.size (); idx++)
			{
				// Skipped names get a slot here only if they are new to this set. An existing
				// value under that name is overwritten with null.
				putObject ((String)skippedIdxes.get (idx), 
							null);
			}
		}		
	}
	
	public IndexedAttributeSet ()
	{
		this.caseSensitive = false;
		this.namespaces = new Vector ();
		this.attributeIndex = new HashMap ();
		this.values = new Vector ();
	}
	
	public IndexedAttributeSet (boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
		this.namespaces = new Vector ();
		this.attributeIndex = new HashMap ();
		this.values = new Vector ();
	}

	public IndexedAttributeSet (boolean caseSensitive, HashMap attributeIndex, 
							Vector values, Vector namespaces)
	{
		this.caseSensitive = caseSensitive;
		this.namespaces = namespaces;
		this.attributeIndex = attributeIndex;
		this.values = values;
	}
	
	public boolean isCaseSensitive ()
	{
		return caseSensitive;
	}
	
	/**
	 * Only turning a case-sensitive set case-insensitive is refused once names exist, because
	 * stored mixed-case keys would become unreachable by the lowercased lookups.
	 */
	public void setCaseSensitive (boolean caseSensitive) throws QueryException
	{
		if (!caseSensitive && this.caseSensitive && this.attributeIndex.size () > 0)
		{
			throw new QueryException ("RSBItem", "An item that already has attributes cannot be changed from case-sensitive to case-insensitive.");
		}
		
		this.caseSensitive = caseSensitive;		
	}
	
	public HashMap getAttributeIndex ()
	{
		return attributeIndex;
	}

	public void setAttributeIndex (HashMap attIndex)
	{
		this.attributeIndex = attIndex;
	}
	
	public Vector getValues ()
	{
		return values;
	}

	/**
	 * Indexes outside 0..4096 are ignored silently; the vector grows with nulls to reach the
	 * index.
	 */
	public void setValueAt (Object value, int index) 
	{
		// 4096 is inclusive, so at most 4097 slots can exist.
		if (index < 0 || index > 4096)
			return;
			
		// setSize pads the gap with nulls, which read back as missing values.
		if (values.size () < index + 1)
			values.setSize (index + 1);
		values.setElementAt (value, index);
	}

	
	public Object getValue (String name)
	{
		return getValueAt (getIndex (name));	
	}
	
	/**
	 * Returns null for an out-of-range index, including the -1 reported for an unknown name.
	 */
	public Object getValueAt (int index)
	{
		if (index < 0 || index + 1 > values.size ())
			return null; 
			
		return values.get (index);
	}
	
	/**
	 * Returns null when the value is missing or neither a String nor a Vector.
	 */
	public Vector getValueList (String name)
	{
		Vector value = null;
		Object valueObj;
		
		valueObj = getValue (name);

		if (valueObj instanceof String)
		{
			// for single values, return a single-item vector
			value = new Vector ();
			value.add (valueObj);
		} else if (valueObj instanceof Vector)
			value = (Vector)valueObj; 
		// A list comes back as the stored vector, so changing it changes the set. A single String
		// comes back in a new vector.
		return value;
	}
	
	
	/**
	 * A negative index means unspecified: allowed for a single value or a one-item list, rejected
	 * when a list has several values. A non-list value answers only index 0 or negative.
	 */
	public Object getIndexedValue (String name, int index) throws QueryException
	{
		Object valueObj;

		valueObj = getValue (name);

		if (valueObj instanceof Vector)
		{
			Vector list;
			list = (Vector)valueObj;
			if (list.size () > 1 && index < 0)
			{
				throw new  QueryException ("rsb:item", "More than one value is available for the attribute '" + name + "'. " +
										  "Please be explicit by using a name of the form attrname#1.");
			}
			if (index < 0)
				index = 0;
			// An index past the end of the list gives null.
			valueObj = (index < list.size ())?list.get (index):null;
		} else if (index > 0)
			valueObj = null;

		return valueObj;
	}
	
	
	public void setValues (Vector values)
	{
		this.values = values;
	}
	
	public Vector getAliases ()
	{
		return namespaces;
	}
	
	public void setAliases (Vector namespaces)
	{
		this.namespaces = namespaces;
	}
	
	/**
	 * Adds to set every stored name whose prefix and local part match attr; a ':' after '@' is not
	 * treated as a prefix separator.
	 */
	public void addMatchingKeys (AttributeName attr, HashMap set,
								 boolean allnodes)
	{
		int k;
		Enumeration e;
		boolean match1, match2;
		String s;
		String attrPrefix, attrElement;
		
		for (e = AttributeUtils.keys (attributeIndex); e.hasMoreElements(); )
		{
			k = -1;
			match1 = match2 = false;
			s = (String)e.nextElement();
			attrPrefix = attrElement = "";
			// find the prefix and element/attr names
			k = s.indexOf (':');
			
			if (k != -1)
			{
				// we only care for the ':' if it occurs before the '@'
				int pos = s.indexOf ('@');
				// In "a@x:y" the ':' comes after '@', so the whole string is the local part. In
				// "ns:e@a" the prefix is "ns".
				if (pos >= 0 && k > pos)
					k = -1;
			}
			
			if (k != -1)
			{
				attrPrefix = s.substring (0, k);
				attrElement = s.substring (k + 1);
			} else
			{
				// no prefix
				attrElement = s;
			}
			
			// A key without a prefix is compared as "" against the namespace pattern.
			if (attr.namespace != null)
				match1 = WildcardMatcher.matches (attrPrefix, attr.namespace);
			else
			{
				// no user prefix: only select attributes without a prefix
				if (attrPrefix.equals (""))
					match1 = true;
				// a '*' name also matches prefixed attributes when feature 5 is on
				if (FeatureFlags.isEnabled (5) && "*".equals (attr.name))
					match1 = true;
			}
			
			// A null name leaves match2 false, so nothing is added.
			if (attr.name != null)
			{
				if (attr.wildcard)
				{
					// wildcard
					match2 = WildcardMatcher.matches (attrElement, attr.name);
				} else
					match2 = attr.name.equals (attrElement);
			}
			if (match1 && match2 && !attr.excluded)
			{
				// Only the keys of the set matter here. A key matched twice is stored once.
				set.put (s, "");
			}
			
		}
	}
	
	
	public int getIndex (String name)
	{
		return findIndex (name, false);
	}
	
	/**
	 * strictMatch skips the lowercase retry, used by callers that have already lowercased the
	 * name.
	 */
	public int findIndex (String name, boolean strictMatch)
	{
		int value;
		
		// A null or empty name always gives -1.
		value = -1; 
		
		// if there are no indexes at all, we can return -1
		if (attributeIndex.size () <= 0 || name == null || name.length () <= 0)
			return value; 
		

		value = lookupIndex (name);

		// perhaps it's a case insensitive lookup; keys are stored
		// lower case if case-sensitivity isn't set
		if (value == -1 && caseSensitive == false && !strictMatch)
		{
			String lowerName = AttributeUtils.toLowerCase (name);
			// The second lookup runs only when lowercasing actually changes the name.
			if (!name.equals (lowerName))
				value = lookupIndex (lowerName);
		}

		return value; 
	}
	
	/**
	 * Unprefixed names not found directly are retried with each namespace prefix as "ns:name", in
	 * list order.
	 */
	private int lookupIndex (String name)
	{
		Object v;
		int value; 
		
		value = -1; 
		
		// Names containing ':' are never retried with the namespace prefixes.
		v = attributeIndex.get (name);
		
		// if no match was found and there are alias strings, use them
		if (v == null && name.indexOf (':') == -1 && namespaces != null)
		{
			// the first alias that gives a match in the index wins
			for (int i = 0; i < namespaces.size (); i++)
			{
				String prefix = (String)namespaces.elementAt (i);
				v = attributeIndex.get (prefix + ":" + name);
				if (v != null)
					break; 
			}
		}
		
		if (v == null)
			return value; 
		
		value = (Integer)v; 
		return value; 
	}

	
	/**
	 * Stores the value at the given index of the attribute and
	 * always reports success.
	 */
	
	public boolean putIndexedValueChecked (String name, String val, 
			int index, boolean gotNulls) throws QueryException
	{
		putIndexedValue (name, val, index);
		return true;
	}
	
	/**
	 * Adding to an existing name accumulates: null becomes [null, new], a String becomes [old,
	 * new], and a Vector is appended to.
	 */
	public void putValue (String name, String newValue) throws QueryException
	{
		Object v;
		Vector list;
		int attrIndex;
		int valueIndex1;


		if (nullIndexes == null)
		{
			nullIndexes = new Vector<Integer> ();
		}

		// check the case sensitivity. If we're going to have
		// case insensitive adds, we need to always make the
		// names lowercase.
		if (!caseSensitive)
			name = AttributeUtils.toLowerCase (name);
		

		// In a case-insensitive set the name is already lowercased, so the lowercase retry is
		// skipped.
		attrIndex = findIndex (name, !caseSensitive);

		if (attrIndex == -1)
		{
			// The new slot is the current name count, which assumes each name owns a consecutive
			// slot from 0.
			valueIndex1 = attributeIndex.size ();
			attributeIndex.put (name, valueIndex1);
			
			setValueAt (newValue, valueIndex1);
			if (newValue == null)
			{
				// remember that this slot holds a null value
				nullIndexes.add (valueIndex1);
				hasNulls = true; 
			}
			
		} else
		{
			// A slot beyond the end of values is read as null.
			v = values.size () > attrIndex?values.get (attrIndex):null;
			// A null slot recorded in nullIndexes is an explicit null value and becomes a list; an
			// unrecorded null is simply overwritten.
			if (v == null)
			{
				// a stored null value turns into a list holding
				// the null and the new value
				valueIndex1 = (hasNulls)? nullIndexes.indexOf (attrIndex):-1;
				// putValue("x", null) followed by putValue("x", "v") leaves ["null", "v"] only
				// when the null was recorded, that is [null, "v"].
				if (valueIndex1 >= 0)
				{
					list = new Vector ();
					list.add (null);
					list.add (newValue);
					// replace the null object with a vector
					setValueAt (list, attrIndex);
					// Vector<Integer>.remove(int) removes by position, which is why the position
					// found by indexOf is passed rather than attrIndex.
					nullIndexes.remove (valueIndex1); 
					
					// turn off the null flag if we can
					if (nullIndexes.size () == 0)
						hasNulls = false; 
				} else
				{
					setValueAt (newValue, attrIndex);

					if (newValue == null)
					{
						// remember that this slot holds a null value
						nullIndexes.add (attrIndex);
						hasNulls = true; 
					}
				}
				
			} else if (v instanceof String)
			{
				// a single value turns into a list holding both values
				list = new Vector ();
				list.add (v);
				list.add (newValue);
				setValueAt (list, attrIndex);
			} else if (v instanceof Vector)
			{
				((Vector)v).add (newValue); 			
			}
		}

		return; 
	}
	
	/**
	 * Sets one position in a multi-valued attribute, padding with nulls. For example, with a
	 * single value "a" and index 2 the result is ["a", null, new].
	 */
	public void  putIndexedValue (String name, String newValue, int index)
	{
		Object v1;
		int currentSize;		

		// -1 means no index was given
		if (index == -1)
		{
			putObject (name, newValue);
			return;
		}
		v1 = null;
		// A new name with index 0 is stored as a single value.
		int idxValue = getIndex (name);
		// get the current settings for this attribute name
		if (idxValue == -1 && index == 0)
			putObject (name, newValue);
		else
		{
			if ( !(idxValue == -1 || values.size () <= idxValue) )
				v1 = values.get (idxValue);	
		}


		// is this element a vector already?
		if (v1 instanceof Vector || index > 0)
		{
			if (v1 instanceof Vector)
			{
				Vector list = (Vector)v1;
				currentSize = list.size ();
				// The list is padded with nulls until index exists. For example, ["a"] with index
				// 3 becomes ["a", null, null, new].
				for (int i = currentSize; i <= index; ++i)
				{
					list.add (null);
				}

				list.set (index, newValue);
			} else
			{
				// the existing single value goes at the first index
				Vector vv = new Vector ();
				vv.add (v1);
				// For a new name, v1 is null, so index 2 gives [null, null, new].
				while (vv.size () < index)
				{
					vv.add (null);
				}
				vv.add (newValue);
				putObject (name, vv);
			}
		} else
			putObject (name, newValue);
	}
	
	// put Objects
	public void putObject (String name, Object newValue)
	{
		int index = -1; 
		
		// check the case sensitivity. If we're going to have
		// case insensitive adds, we need to always make the
		// names lowercase.
		if (! caseSensitive)
			name = AttributeUtils.toLowerCase (name);

		
		// get the current settings for this attribute name
		if ((index = getIndex (name)) == -1)
		{
			// putObject does not update nullIndexes, so a null stored this way is later
			// overwritten by putValue rather than turned into a list.
			int currentSize = attributeIndex.size ();
			attributeIndex.put (name, currentSize);
			index = currentSize; 
		}
		setValueAt (newValue, index);
	}
	
	
	/**
	 * A null list drops all values but keeps the names and their slots.
	 */
	public void clearValues (Vector names) throws QueryException
	{
		if (names == null)
			values = new Vector (); 
		else
		{
			for (int i = 0; i < names.size (); i++)
			{
				// Names are lowercased for a case-insensitive set, then matched strictly.
				int index = findIndex (caseSensitive?(String)names.elementAt (i):
										AttributeUtils.toLowerCase ((String)names.elementAt (i)), !caseSensitive);
				// Nulls written here are not recorded in nullIndexes.
				if (index != -1 && values.size () > index)
					values.setElementAt (null, index);
			}
		}
	}
	
	
	/**
	 * Each slot is written as its value's text; a list of values prints as [a, b].
	 */
	@Override
	public String toString ()
	{
		int i;
		String s;
		StringBuffer sb = new StringBuffer ();

		for (i = 0; i < this.values.size (); i++)
		{
			// A null slot prints as "null".
			s = String.valueOf (this.values.elementAt (i));

			sb.append ("[").append (i).append ("]").append ("=");
			sb.append (s).append ("\r\n");
		}
		return sb.toString ();
	}
}

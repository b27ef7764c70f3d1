package JalneVan;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the attributes of an item, keyed by attribute name.
 **/
public class AttributeSet 
{
    /**
     * A set of every attribute available for the item.  The key for this map
     * is the attribute name.  The values are a Vector of String values.
     **/
    private HashMap attributes = new HashMap();
    
    /**
     * A list of prefixes that are in use with the item.  Unprefixed names
     * are looked up under each of these prefixes.
     **/
    private Vector prefixes = null;
    
    /**
     * Indicates whether attributes associated with this attribute set are case 
     * sensitive. The default value is false.
     **/
    private boolean caseSensitive = false;

    
    /**
     * Constructs a new AttributeSet.
     * 
     * @param caseSensitiveAttrs Whether attribute names passed to the new object 
     *  will be case sensitive. 
     */
    public AttributeSet(boolean caseSensitiveAttrs)
    {
        caseSensitive = caseSensitiveAttrs;
    }
    
    /**
     * Creates a deep copy of an AttributeSet.
     * 
     * @param source The AttributeSet to copy.
     * @return The new copy of the AttributeSet.
     */
    public static AttributeSet copy(AttributeSet source)
        throws QueryException
    {
        // A null source yields null rather than an empty set, so callers must handle a null copy.
        if (source == null)
            return null;

        // The copy keeps the source's case sensitivity, so names are stored exactly as they were
        // in the source.
        AttributeSet target = new AttributeSet(source.isCaseSensitive());
        
        // Each value list is copied into a new Vector, so later edits to either set's lists do not
        // show in the other; the String values themselves are shared.
        Enumeration names = AttributeUtils.keys(source.attributes);
        while (names.hasMoreElements())
        {
            String attributeName = (String) names.nextElement();
            target.putValues(attributeName,
                    new Vector((Vector) source.attributes.get(attributeName)));
        }
        if (source.prefixes != null)
            target.setPrefixes(new Vector(source.prefixes));
        
        return target;
    }
                    
    /**
     * Combines the attributes from this AttributeSet with another attribute 
     * set. The additional attributes will be merged with the current 
     * attributes. 
     */
    public void merge(AttributeSet other)
        throws QueryException
    {
        if (other == null)
            return;
        
        // Names already present in this set are overwritten by the other set's values, not
        // appended to.
        Enumeration names = AttributeUtils.keys(other.attributes);
        while (names.hasMoreElements())
        {
            String attributeName = (String) names.nextElement();
            Vector values = new Vector(
                (Vector) other.attributes.get(attributeName));
            
            /* When the case sensitivity of both sets is the same the values
             * are copied as they are, otherwise each value is set by its
             * indexed name.
             */
            if (other.isCaseSensitive() == isCaseSensitive())
            {
                // With equal case sensitivity the stored names are already in this set's form and
                // can be put directly.
                putValues(attributeName, values); 
            }
            else 
            { 
                // With differing case sensitivity each value goes through setValue under "name#n",
                // n counting from 1, so the name is re-parsed under this set's rules; for example
                // two values of "a" become "a#1" and "a#2". Silent mode means a name that fails to
                // parse is dropped without an exception.
                for (int i = 0; i < values.size(); i++)
                {
                    /* Note the value will be validated.*/
                    setValue(attributeName + "#" + (i + 1), 
                            (String) values.elementAt(i), true); 
                }
            }
        }
    }
    
    /**
     * Indicates whether attribute names contained in this item are case 
     * sensitive.
     * 
     * @return True if attributes are case sensitive, and false otherwise.
     */
    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }
    
    /**
     * Changes the case sensitivity for the attribute set. 
     * 
     * @param _caseSensitive Indicates whether the attribute names will be 
     *        case sensitive or insensitive for the item.
     */
    public void setCaseSensitive(boolean _caseSensitive) 
        throws QueryException
    {
        // Only the change from case-sensitive to case-insensitive is refused once attributes exist,
        // since stored names could then differ only by case; other calls are always allowed.
        if (!_caseSensitive && caseSensitive && attributes.size() > 0)
        {
            throw new QueryException("RSBItem", "An item that already has " +
                    "attributes cannot be changed from case-sensitive to " +
                    "case-insensitive.");
        }
        
        caseSensitive = _caseSensitive;
    }

    /**
     * Returns the attribute set.
     * 
     * @return the attribute set
     */
    public HashMap getAttributes()
    {
        // The live map is returned, so changes by the caller alter this set directly.
        return attributes;
    }

    /**
     * Sets this attribute set equal to the attribute set passed in.
     * 
     * @param attributes the attribute set
     */
    public void setAttributes( HashMap attributes )
    {
        // The map is stored as given and shared with the caller; its values are expected to be
        // Vectors of Strings.
        this.attributes = attributes;
    }
    
    /**
     * Returns a list of prefixes that are used by the item.  If no prefixes
     * have been set, an empty Vector is created and returned.
     *
     * @return The list of prefixes associated with the item.
     **/
    public Vector getPrefixes()
    {
        /* There is only one accessor for this, so we create the vector if
           it is null.
        */
        if (prefixes == null)
            prefixes = new Vector();
            
        return prefixes;
    }

    /**
     * Explicitly set a list of prefixes that need to be used for the item.  
     **/
    public void setPrefixes(Vector _prefixes)
    {
        // A null argument is allowed; getPrefixes then creates an empty list on its next call.
        prefixes = _prefixes;
    }
    
    /**
     * Finds all the attributes that match the specified attribute name.
     * The name passed in may use a wildcard character in the namespace
     * and/or the name.
     *
     * @param attrNameObj indicates the attribute to match
     * @param matchedAttrNames keyed off the names of the attributes that match
     * @param lowercaseValues not used by the matching
     **/
    public void collectMatches( 
        AttributeName attrNameObj,
        HashMap matchedAttrNames,
        boolean lowercaseValues)
    {
        Enumeration names = AttributeUtils.keys(attributes);
        while (names.hasMoreElements())
        {
            boolean nsMatch = false;
            boolean nameMatch = false;
            int colonIndex = -1;
            
            String attrFullName = (String) names.nextElement();
            String attrNamespace = "";
            String attrName = "";
            
            // The part before the first ':' is taken as the namespace; with no ':' the namespace
            // is empty.
            colonIndex = attrFullName.indexOf(':');
            if(colonIndex != -1)
            {
                // A ':' after an '@' belongs to the value part, so for "a@b:c" the whole string is
                // treated as the name with no namespace.
                int atIndex = attrFullName.indexOf('@');
                
                /* To avoid considering ':' in attribute values i.e.
                   a@b:c 
                */
                if(( atIndex >= 0 ) && ( colonIndex > atIndex ))
                {
                    colonIndex = -1;
                }
            }
            
            if (colonIndex != -1)
            {
                attrNamespace = attrFullName.substring(0, colonIndex);
                attrName = attrFullName.substring(colonIndex + 1);
            }
            else 
            {
                attrName = attrFullName;
            }
            
            // Compare the namespace patterns
            if (attrNameObj.namespace != null)
            {
                if (WildcardMatcher.matches(attrNamespace, attrNameObj.namespace))
                {
                    nsMatch = true;
                }
            }
            else 
            {
                /* Without a namespace pattern only attributes without a
                   namespace match.
                 */
                if (attrNamespace.equals(""))
                {
                    nsMatch = true;
                }
                
                /* Support for unprefixed wildcard. */ 
                if(FeatureFlags.isEnabled(5) &&
                   "*".equals(attrNameObj.name))
                {
                    nsMatch = true;
                }
            }
            
            // Compare the name patterns
            if (attrNameObj.name != null)
            {
                // Only wildcard patterns go through the matcher; other names must be equal
                // exactly, with the case as stored.
                if (attrNameObj.wildcard)                                 
                {
                    if (WildcardMatcher.matches(attrName, attrNameObj.name))
                    {
                        nameMatch = true;
                    }
                }
                else 
                {
                    if (attrNameObj.name.equals(attrName))
                    {
                        nameMatch = true;
                    }
                }                
            }
           
            if (nsMatch && nameMatch)
            {
                Vector values = (Vector) attributes.get(attrFullName); 
                // An indexed pattern with index -1 adds one key per value, for example "x#1" and
                // "x#2" for two values; otherwise the plain name is added once. The map values are
                // always empty strings, so only the keys carry meaning.
                if (attrNameObj.indexed &&
                    attrNameObj.index == -1)
                {                    
                    for (int i = 0; i < values.size(); i++)
                    {
                        matchedAttrNames.put(attrFullName + "#" + (i + 1), "");
                    }
                }
                else 
                {
                    matchedAttrNames.put(attrFullName, "");
                }
            }
        }
    }
    
    /**
     * Returns the values for the given attribute. This method does not use
     * any wildcard matching.  If the name is unprefixed, and no matches are
     * found against the full unprefixed name, then we try each prefix in the
     * attribute set one by one to see if any match is formed.  If multiple
     * prefixes provide a match, then the first one wins.
     * 
     * @param attrName The name of the attribute we are interested in.  It is
     *                 the caller's responsibility to provide the correct
     *                 namespace (or lack of namespace) for the attribute name.
     * @return attrValue the values of the given attribute, null if not found
     **/
    public Vector getValues(String attrName)
    {
        // Default is just to return whatever we find with the given name.
        Vector result = (Vector)attributes.get(attrName);

        // If there was no match, and the name is unprefixed, look for a
        // match against one of our known prefixes.
        if((result == null) && 
           (prefixes != null) &&
           (attrName.indexOf(':') == -1))  // Not prefixed name
        {
            // Prefixes are tried in list order, and the first one that finds an entry wins.
            int size = prefixes.size();
            for(int index = 0; index < size; index++)
            {
                String prefix = (String)prefixes.elementAt(index);

                // Is there a value for this prefix?
                result = (Vector)attributes.get(
                    prefix +
                    ":" +
                    attrName);

                if(result != null)
                    return result;
            }
        }
        // This is null if neither the plain name nor any prefixed form is found.
        return result;
    }

    /**
     * Returns the value for the given attribute. A numeric index value may be 
     * passed in order retrieve a particular instance of the value. You may use 
     * 0 (zero) to indicate that you wish to retrieve the first in the list. An 
     * index beyond the list results in null being returned.  
     * 
     * @param name The name of the attribute we are interested in.  It is
     *   the caller's responsibility to provide the correct
     *   namespace (or lack of namespace) for the attribute name.
     * @param index the index value that identifies which instance of the value 
     *   to return. If only a single value exists index may be specified as -1.
     * @return attrValue the value of the given attribute, null if not found
     **/
    public Object getValue(String name, int index)
        throws QueryException
    {
        Vector values = getValues(name);
        if (values == null)
            return null;
        else if (values.size() > 1 && index < 0)
        {
            // A negative index is accepted only when there is at most one value, so the result can
            // never be an arbitrary pick among several values.
            throw new QueryException("rsb:item", "More than one value is " +
                    "available for the attribute '" + name + 
                    "'. Please be explicit by using a name of the form " +
                    "attrname#1.");
        }
        
        // Index 0 and -1 both return the first value; an index past the end returns null instead
        // of throwing.
        if (index < 0) index = 0;
        return (index < values.size()) ? values.get(index) : null;
    }

    
    /**
     * Sets the value for the given attribute. For an indexed name an index of
     * -1 adds the value at the end of the list; any other index pads the list
     * with empty values as needed and sets the value at that position. A null
     * value removes the value at the index. Indexes beyond 32768 are not
     * accepted.
     *  
     * @param name The name of the attribute we are interested in.  It is
     *                 the caller's responsibility to provide the correct
     *                 namespace (or lack of namespace) for the attribute name.
     * @param value the value for the given attribute
     * @param silent whether false is returned instead of an exception being
     *      thrown for an invalid name or index
     * @return True if the setValue operation was successful, and false otherwise
     * @throws QueryException is thrown if an error occurs during the operation
     **/
    public boolean setValue(String name, String value, boolean silent)
        throws QueryException
    {
        // The name is parsed under this set's case rule, so the stored key is the parsed qualified
        // name and not the raw text.
        AttributeName attrObj = AttributeUtils.parse(name, caseSensitive);
        if (attrObj == null)
        {
            if (silent)
                return false;
            throw new QueryException("rsb:item", "Invalid attribute " +
                    "name: '" + name + "'.");
        }
        if (attrObj.wildcard)
        {
            if (silent)
                return false;
            throw new QueryException("rsb:item", "Attribute '" + name + 
                    "' is a meta attribute used to find the number of " + 
                    "values available. It cannot be set.");
        }
        
        String globalName = attrObj.qualifiedName;
        if (attrObj.indexed)
        {
            Vector values = (Vector)attributes.get(globalName);
            if (values == null)
            {
                // Removing from an attribute that does not exist reports false even in non-silent
                // mode.
                if (value == null)
                    return false;
                
                values = new Vector(); 
            }
            
            if (value != null)
            {
                if (attrObj.index == -1)
                {
                    /*
                     * Add a new value instance at the end of the existing list 
                     * of values.
                     */
                    values.add(value);
                }
                else
                {
                    // The limit caps how far the list can be padded with blanks, for example index
                    // 32768 at most.
                    if (attrObj.index > 32768)
                    {
                        if (silent)
                            return false;
                        throw new QueryException("rsb:item", "An " +
                                "attribute cannot hold more than 32768 " +
                                "values.");
                    }
                    
                    /*
                     * Add enough blank values so we have the value at the 
                     * index specified.
                     */
                    for (int i = values.size(); i < attrObj.index; i++)
                    {
                        values.insertElementAt("", values.size());
                    }
                    
                    /*
                     * Set the value at the specified index.
                     */
                    values.setElementAt(value, attrObj.index - 1);
                }
    
                // The put is needed because a newly created list is not yet in the map.
                attributes.put(globalName, values);
            }
            else if (values.size() >= attrObj.index && attrObj.index > 0)
            { 
                values.removeElementAt(attrObj.index - 1);
                if (values.size() == 0)
                {
                    attributes.remove(globalName);
                }
            }
        }
        else
        {
            // An unindexed name replaces every existing value with the single value, or removes
            // the attribute when the value is null.
            putValue(globalName, value);
        }
        
        
        return true;
    }

    /**
     * Sets an attribute.
     * 
     * @param name the name of an attribute
     * @param value the value of an attribute
     */
    public void putValue(String name, String value)
    {
        if (value != null)
        {
            Vector newvalue = new Vector();
            newvalue.insertElementAt(value, 0);
            attributes.put(name, newvalue );
        }
        else
        {
            attributes.remove(name);
        }
    }
    
    /**
     * Sets available attribute values for an attribute.
     * 
     * @param name the name of an attribute 
     * @param newvalue the list of values for the specified attribute name
     */
    public void putValues(String name, Vector newvalue )
    {
        if (newvalue != null)
        {
            // The Vector is stored without a copy, so later changes by the caller show up in this
            // set.
            attributes.put(name, newvalue );
        }
        else
        {
            attributes.remove(name);
        }
    }
    
    /**
     * Adds a new attribute value for the specified attribute name at the
     * end of the existing list of values.
     * 
     * @param name the name of an attribute
     * @param value the value of an attribute to be added at the end of the 
     *  existing list of values. If null is passed, the value is ignored and no 
     *  exception is thrown. 
     */
    public void addValue(String name, String value)
        throws QueryException
    {
        if (value == null)
            return;
                
        AttributeName attrObj = AttributeUtils.parse(name, caseSensitive);
        if (attrObj == null)
        {
            throw new QueryException("rsb:item", "Invalid attribute " +
                    "name: '" + name + "'.");
        }
        
        // Indexed names are refused as well as wildcards, because this method only appends at the
        // end.
        if (attrObj.wildcard || attrObj.indexed)
        {
            throw new QueryException("rsb:item", "Attribute '" + name + 
                    "' is a meta attribute used to find the number of " + 
                    "values available. It cannot be set.");
        }
        
        String globalName = attrObj.qualifiedName;
        Vector values = (Vector)attributes.get(globalName);
        if (values == null)
        {
            values = new Vector(); 
        }

        values.add(value);
        attributes.put(globalName, values);
    }


    /**
     * Removes the specified attributes. If attrNames is null, then all 
     * attributes will be removed.
     * 
     * @param attrNames a list of the set of attributes to remove
     **/
    public void removeAttributes(Vector attrNames)
        throws QueryException
    {
        /*
         * If the caller passed in a null list, then remove every attribute 
         * that we have.
        **/
        if (attrNames == null)
        {
            // A new map is made instead of clearing the old one, so a map obtained earlier from
            // getAttributes keeps its entries.
            attributes = new HashMap();
        }
        else 
        {
            for (int i = 0; i < attrNames.size(); i++)
            {
                attributes.remove(attrNames.elementAt(i));
            }
        }
    }

    /**
     * Gives the String representation of the attribute set.
     * 
     * @return the string that represents the attribute set
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        Enumeration names = AttributeUtils.keys(attributes);
        while ( names.hasMoreElements() )
        {
            String name = (String)names.nextElement();
            buf.append( name ).append( "=" );
            // Lookup uses getValues on a name that is already a stored key, so it always finds the
            // stored list.
            Vector values = getValues( name );
            for ( int i = 0; i < values.size(); i++ )
            {
                buf.append( (String)values.get( i ) );
                if ( i != values.size() - 1 )
                {
                    buf.append( ", " );
                }
            }
            // Each attribute ends with a space and CRLF, for example "a=x, y \r\n".
            buf.append( " \r\n" );
        }
        return buf.toString();
    }
    
    
}

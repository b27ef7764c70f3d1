package JalneVan;

import java.util.Enumeration;

/**
 * This class contains data for &lt;notexist&gt; tag.
 */
class AttributeExistenceCheck extends ConditionElement
{
    /**
     * Each tag name listed here is accepted for this condition.
     */
    static final SchemeMapper NOT_EXIST = new SchemeMapper( "notexist",
            "rsb:notexist",
            "api:notexist",
            "arc:notexist",
            "notexists",
            "null");

    private String itemName = null;   // tag name of this item

    /**
     * Initializes the instance of this object with the passed-in element.
     *
     * @param element
     * @throws ConditionException
     */
    public AttributeExistenceCheck( ScriptElement element ) throws ConditionException
    {
        this.element = element;
        itemName = NOT_EXIST.resolveRequest(element);
        value = null;

        Enumeration iter = this.element.attributes.elements();

        while ( iter.hasMoreElements() )
        {
            ScriptAttribute nv = (ScriptAttribute)iter.nextElement();
            String propName = nv.getName();
            String propValue = nv.getValue();

            // Attribute names are matched ignoring case, and any other name fails the whole
            // element.
            if ( propName.equalsIgnoreCase( "attr" ))
                attribute = new ScriptValue(propValue, this.element );
            else if ( propName.equalsIgnoreCase( "action" ))
                action = propValue;
            else if ( propName.equalsIgnoreCase( "item" ))
                item = new ScriptValue(propValue, this.element);
            else
            {
                String reason = "Unknown attribute " + propName + ".";
                throw new ConditionException( itemName, reason, this.element );
            }
        }

        // Here set "NULL" operator for this condition code
        operator = "null";
        
        // Either attr or item is enough, though the message names only attr.
        if ( attribute == null && item == null )
        {
            String reason = "Attribute 'attr" +
                    "' must be specified for " + itemName + ".";
            throw new ConditionException( itemName, reason, this.element );
        }
    }

    /**
     * The tag name for this object.
     *
     * @return The tag name for this object.
     */
    @Override
    public String getTagName()
    {
        return itemName;
    }

}

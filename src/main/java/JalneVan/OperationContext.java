package JalneVan;

import java.util.HashMap;
import java.util.Vector;

/**
 * Maintains the context for an operation.
 */
public interface OperationContext
{
  /**
   *  Gets the value of a property.
   */
  public String getProperty(String propertyName) throws QueryException;
  /**
   *  Sets the value of a property.
   */
  public void setProperty(String propertyName, String propertyValue) throws QueryException;
  /**
   *  Gets the value of a property as an int.
   */
  public int getPropertyInt(String propertyName) throws QueryException;
  /**
   *  Gets a property value at position.
   */
  public String getPropertyAt(String propertyName, int index)
    throws QueryException;
  /**
   *  Sets a property value at position.
   */
  public void setPropertyAt(String propertyName,
               String propertyValue, int index)
    throws QueryException;
  /**
   *  Gets all property names.
   */
  public String[] getPropertyNames();
  /**
   *  Gets values of a property.
   */
  public String[] getPropertyValues(String propertyName);
  /**
   * Removes the specified property.
   * @param propertyName the name of the property to remove
   */
  public void removeProperty(String propertyName)
    throws QueryException;
  /**
   *  Copies all property/values from another context.
   */
  public void copyFrom(OperationContext other)
    throws QueryException;
  /**
   *  Sets the flag.
   */
  public void setFlag(boolean flag);
  /**
   *  Checks the flag.
   */
  public boolean isFlagSet();
  /**
   *  Returns the values as a HashMap.
   */
  public HashMap getMap() throws QueryException;
  /**
   *  Sets the values from a HashMap.
   */
  public void setMap(HashMap map) throws QueryException;
  /**
   *  Returns the values as a Vector.
   */
  public Vector getList() throws QueryException;
  /**
   *  Sets the values from a Vector.
   */
  public void setList(Vector vector) throws QueryException;
  /**
   *  Adds a property/value 
   */
  public void addProperty(String key, String val) throws QueryException;
  /**
   *  Sets the properties with a vector of Strings
   */
  public void setPropertyList(String key, Vector propertyList) throws QueryException;
  /**
   * Returns the value for the specified property by index.
   * @param index the zero-based index of the property
   */
  public String getPropertyByIndex(int index) throws QueryException;
}

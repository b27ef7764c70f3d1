/*
 * Name and value pair; both start as empty strings and have only getters.
 */
package JalneVan;

public class NamedValuePair extends ElementBase {
  private String name = "";
  private String value = "";

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}

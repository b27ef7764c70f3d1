/*
 * A named route with optional alias, base path and display name. getPath joins base path and name,
 * and matchesName accepts the display name, name or full path, ignoring case.
 */
package JalneVan;

class RouteEntry {

  // public variables
  public String name;
  public String alias;
  public String basePath;
  public String displayName;

  // public constructor
  public RouteEntry() {
    this.name = "";
    this.alias = "";
    this.basePath = "";
    this.displayName = "";
  }

  // public constructor
  public RouteEntry(String name) {
    this.name = name;
    this.alias = "";
    this.basePath = "";
    this.displayName = name;
  }

  // public constructor
  public RouteEntry(String alias, String name, String basePath, String displayName) {
    this.name = name;
    this.alias = alias;
    this.basePath = basePath;
    this.displayName = displayName;
  }

  // get the path
  public String getPath() {
    String path = this.name;

    // A slash is inserted only when the base path lacks one: base "api" with name "x" gives
    // "api/x", base "api/" also gives "api/x", and an empty base gives "x".
    if (basePath.length() > 0 && !basePath.endsWith("/")) {
      path = "/" + path;
    }

    return basePath + path;
  }

  // check to see if the name matches
  public boolean matchesName(String value) {
    return (displayName.equalsIgnoreCase(value) || name.equalsIgnoreCase(value) || value.equalsIgnoreCase(getPath()));
  }

}

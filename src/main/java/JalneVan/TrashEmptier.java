/*
 * Empties a trash: it queries TrashedItems, restricted to the AsUserId input's user after
 * confirming that user exists, then sends one DELETE request per item and stops at the first
 * failure. Success is reported by setting success to true and emitting a row; a failed delete
 * raises an error instead.
 */
package JalneVan;

public class TrashEmptier implements BatchCapable {
  public TrashEmptier() {}

  public void execute(RequestContext rtc) throws ProviderException {
    String query = "SELECT Id, type FROM TrashedItems";
    if (!StringUtils.isNullOrEmpty(rtc.getInput("AsUserId"))) {
      // Single quotes are doubled so the id stays inside the SQL literal
      String escapedUserId = rtc.getInput("AsUserId").replace("'", "''");
      String userquery = "SELECT Id FROM Users WHERE Id = '" + escapedUserId + "'";
      PropertyBag[] bags = QueryExecutor.execute(userquery, (ConnectionContext)rtc.getObject("connection"));
      if (bags.length == 0) {
        throw ErrorFactory.createFormatted("User with id {0} does not exist.", new Object[] { rtc.getInput("AsUserId") });
      }
      // The user is looked up first so an unknown id gives a clear error rather than an empty
      // listing.
      query = query + " WHERE AsUserId ='" + escapedUserId + "'";
    }
    PropertyBag[] output = QueryExecutor.execute(query, (ConnectionContext)rtc.getObject("connection"));
    boolean deleteSuccess = true;
    for (PropertyBag bag : output) {
      // Items deleted before a failure stay deleted; the error that follows does not undo them.
      deleteSuccess = deleteItem(rtc, bag.getProperty("Id"), bag.getProperty("type"));
      if (!deleteSuccess) {
        break;
      }
    }
    if (!deleteSuccess) {
      throw ErrorFactory.createFormatted("Trash could not be deleted successfully", new Object[0]);
    }
    rtc.setValue("success", "true");
    rtc.emitRow();
  }

  private static boolean deleteItem(RequestContext rtc, String id, String type) throws ProviderException {
    // Types other than file or folder use the web_links endpoint; the item id fills the {0}
    // placeholder.
    String url = "https://api.box.com/2.0/web_links/{0}/trash";
    if (StringUtils.equalsIgnoreCase(type, "file")) {
      url = "https://api.box.com/2.0/files/{0}/trash";
    }
    else if (StringUtils.equalsIgnoreCase(type, "folder")) {
      url = "https://api.box.com/2.0/folders/{0}/trash";
    }
    HttpRequest req = new HttpRequest(rtc.getConfiguration(), ColumnUtils.getHttpSettings(rtc));
    req.setAuthorization("Bearer " + rtc.getInput("accesstoken"));

    String asUserid = rtc.getInput("AsUserId");
    if (!StringUtils.isNullOrEmpty(asUserid)) {
      req.setHeader("As-User", asUserid);
    }
    url = StringUtils.format(url, id);
    req.setUrl(url);
    req.setMethod("DELETE");

    HttpExecutor exec = new HttpExecutor(req);
    try
    {
      exec.execute();
    } catch (Exception exc) {
      // Any exception from the request reaches the caller only as false, without its detail; the
      // executor is still closed in finally.
      return false;
    }
    finally {
      exec.close();
    }

    return true;
  }

  public String getTagName() {
    return "";
  }
}

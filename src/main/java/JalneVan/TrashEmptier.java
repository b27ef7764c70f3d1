package JalneVan;

public class TrashEmptier implements BatchCapable {
  public TrashEmptier() {}

  public void execute(RequestContext rtc) throws ProviderException {
    String q = "SELECT Id, type FROM TrashedItems";
    if (!StringUtil.isNullOrEmpty(rtc.getParameter("AsUserId"))) {
      // Single quotes are doubled so the id stays inside the SQL literal
      String escapedUserId = rtc.getParameter("AsUserId").replace("'", "''");
      String userquery = "SELECT Id FROM Users WHERE Id = '" + escapedUserId + "'";
      PropertyBag[] bags = QueryExecutor.execute(userquery, (ConnectionContext)rtc.getObject("connection"));
      if (bags.length == 0) {
        throw ExceptionFactory.create("User with id {0} does not exist.", new Object[] { rtc.getParameter("AsUserId") });
      }
      q = q + " WHERE AsUserId ='" + escapedUserId + "'";
    }
    PropertyBag[] output = QueryExecutor.execute(q, (ConnectionContext)rtc.getObject("connection"));
    boolean deleteSuccess = true;
    for (PropertyBag bag : output) {
      deleteSuccess = deleteItem(rtc, bag.getProperty("id"), bag.getProperty("type"));
      if (!deleteSuccess) {
        break;
      }
    }
    if (!deleteSuccess) {
      throw ExceptionFactory.create("Trash could not be deleted successfully", new Object[0]);
    }
    rtc.setOutput("success", "true");
    rtc.flushOutput();
  }

  private static boolean deleteItem(RequestContext rtc, String id, String type) throws ProviderException {
    String url = "https://api.box.com/2.0/web_links/{0}/trash";
    if (StringUtil.equalsIgnoreCase(type, "file")) {
      url = "https://api.box.com/2.0/files/{0}/trash";
    }
    else if (StringUtil.equalsIgnoreCase(type, "folder")) {
      url = "https://api.box.com/2.0/folders/{0}/trash";
    }
    HttpRequest req = new HttpRequest(rtc.getEnvironment(), HttpRequestFactory.getSettings(rtc));
    req.setAuthorization("Bearer " + rtc.getParameter("accesstoken"));

    String asUserid = rtc.getParameter("AsUserId");
    if (!StringUtil.isNullOrEmpty(asUserid)) {
      req.setHeader("As-User", asUserid);
    }
    url = StringUtil.format(url, id);
    req.setUrl(url);

    HttpExecutor exec = new HttpExecutor(req);
    try
    {
      exec.execute();
    } catch (Exception exc) {
      return false;
    }
    finally {
      exec.close();
    }

    return true;
  }

  public String getDescription() {
    return "";
  }
}

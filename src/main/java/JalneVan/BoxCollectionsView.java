/*
 * Publishes one read-only view per remote collection into the table catalog, but only when the
 * ExposeCollectionViews setting is true. execute checks whether to run and initializes, then
 * listCollections pages through the collections endpoint. Each send calls back onRow once per
 * entry. onRow emits a catalog row and also updates totalCount, offset and pageCount, which the
 * loop reads after each send to decide whether to fetch another page. The catalog and schema are
 * captured before the first request, so every emitted row carries them.
 */
package JalneVan;

public class BoxCollectionsView extends QueryHandler implements RowListener, BatchCapable {
  private String catalogName;
  private String schemaName;
  /**
   * -1 means the total is not yet known; onRow keeps the previous value when an entry lacks
   * total_count, and the loop stops while it is still zero or below.
   */
  private int totalCount = -1;
  private int offset = -1;
  private int pageCount = 0;

  @Override
  public void execute(RequestContext rctx) throws QueryException {
    if (!ColumnUtils.shouldProcess(rctx)) {
      return;
    }

    init(rctx);

    if (StringUtils.parseBoolean(connectionSettings.getProperty("ExposeCollectionViews"), false)) {
      listCollections();
    }
  }

  private void listCollections() throws QueryException {
    this.catalogName = connection.getCatalog();
    this.schemaName = connection.getSchema();
    String url = "https://api.box.com/2.0/collections?fields=id,name";

    connectionSettings.setProperty("requesttype", "GET");
    connectionSettings.setProperty("repeatElementXpath", "/json/entries");
    connectionSettings.setProperty("AsUserId", connection.getProperty("AsUserId"));

    // loop through entries until no more entries or total_count has been reached
    while (true) {
      connectionSettings.setProperty("url", url);
      // Reset for each page so that currentOffset adds only the rows of this response.
      pageCount = 0;
      session.send(new BoxRequestHandler(), connectionSettings, this);

      // Example: pages reporting offsets 0, 100 and 200 with 100, 100 and 50 rows against
      // total_count 250 give 100, 200 and 250; the third reaches the total and ends the loop.
      int currentOffset = offset + pageCount;

      // An empty page or an unknown total also ends the loop, so a response without paging data
      // cannot make it repeat the same request.
      if (totalCount <= 0 || pageCount <= 0 || currentOffset >= totalCount) {
        break;
      }

      url = ConfigRegistry.appendParam(url, "offset", StringUtils.intToString(currentOffset));
    }
  }

  @Override
  public void onRow(OperationContext ctx) throws QueryException {
    String collectionName = ctx.getProperty("name");
    String collectionId = ctx.getProperty("id");
    pageCount++;
    // Both paging values are read from each entry, with the current value kept as the fallback.
    totalCount = StringUtils.parseInt(ctx.getPropertyAt("total_count", 0), totalCount);
    offset = StringUtils.parseInt(ctx.getPropertyAt("offset", 0), offset);

    // Each row starts from reset columns and is marked as a non-updatable view read from
    // /json/entries and tied to this collection's id.
    session.resetColumns("*");
    session.setValue("BaseCatalogName", catalogName);
    session.setValue("BaseSchemaName", schemaName);
    session.setValue("TableName", "Collection_" + collectionName);
    session.setValue("Description", "List files and folders from your "
        + collectionName + " collection in Box.");
    session.setValue("TableType", "VIEW");
    session.setValue("other:xpath", "/json/entries");
    session.setValue("other:xpathbyid", "/json/entries");
    session.setValue("other:collectionId", collectionId);
    session.setValue("other:isCollectionView", "true");
    session.setValue("IsInsertable", "false");
    session.setValue("IsUpdateable", "false");
    session.setValue("IsDeletable", "false");
    session.setValue("IsStandardTable", "false");

    session.emitRow();
  }

  @Override
  public String getTagName() {
    return null;
  }
}

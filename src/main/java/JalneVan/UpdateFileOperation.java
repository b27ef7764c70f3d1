package JalneVan;

import java.util.ArrayList;

/**
 * Sends a Box file update as a PUT with only the supplied fields; FileID and at least one field
 * are required.
 */
public class UpdateFileOperation implements ConnectorAction, BatchCapable {
  private int httpStatus;
  private String newName;
  private String description;
  private String parentId;
  private String canDownload;
  private String tags;
  private String[] tagList;

  @Override
  public void execute(RequestContext rctx) throws QueryException {
    String fileId = rctx.getParameter("FileID");
    this.newName = rctx.getParameter("NewName");
    this.parentId = rctx.getParameter("Parent");
    this.description = rctx.getParameter("description");
    this.canDownload = rctx.getParameter("CanDownload");
    this.tags = rctx.getParameter("tags");

    if (StringUtils.isNullOrEmpty(fileId)) {
      throw QueryError.missingParameter(rctx, "FileID");
    }

    // An update with no fields is rejected before any request is sent.
    if (StringUtils.isNullOrEmpty(this.newName) && StringUtils.isNullOrEmpty(this.parentId)
        && StringUtils.isNullOrEmpty(this.description) && StringUtils.isNullOrEmpty(this.canDownload)
        && StringUtils.isNullOrEmpty(this.tags)) {
      throw QueryError.create(rctx, "At least 1 parameter needs to be specified to execute the 'UpdateFile' operation!");
    }

    if (!StringUtils.isNullOrEmpty(this.tags)) {
      // Tags are comma separated, so "a,b" becomes two entries.
      this.tagList = StringUtils.split(this.tags, ",");
    }

    HttpRequestBuilder httpReq = new HttpRequestBuilder(rctx);
    httpReq.setMethod("PUT");
    httpReq.setPath("files/" + fileId);
    httpReq.setBody(buildRequestBody());
    httpReq.send();
    httpStatus = httpReq.getStatusCode();

    ResponseParser httpRes = new ResponseParser(rctx);
    httpRes.setHandler(this);
    httpRes.parse(httpReq.getResponse());
  }

  private String buildRequestBody() throws QueryException {
    JsonBuilder json = new JsonBuilder();

    if (!StringUtils.isNullOrEmpty(this.newName)) {
      // Values are quoted here and set as literals, so the builder does not quote them again.
      json.set("/json/name", quoteJson(this.newName), JsonValueKind.LITERAL);
    }

    if (!StringUtils.isNullOrEmpty(this.description)) {
      json.set("/json/description", quoteJson(this.description), JsonValueKind.LITERAL);
    }

    if (!StringUtils.isNullOrEmpty(this.parentId)) {
      json.set("/json/parent/id", quoteJson(this.parentId), JsonValueKind.LITERAL);
    }

    if (!StringUtils.isNullOrEmpty(this.canDownload)) {
      json.set("/json/permissions/can_download", quoteJson(this.canDownload),
          JsonValueKind.LITERAL);
    }

    // Tags are written as indexed array entries, tags[0], tags[1] and so on, in input order.
    if ((this.tagList != null) && (this.tagList.length > 0)) {
      int i = 0;

      for (String tag : this.tagList) {
        json.set("/json/tags[" + i + "]", quoteJson(tag), JsonValueKind.LITERAL);
        i++;
      }
    }

    return json.toString();
  }

  private static String quoteJson(String value) {
    StringBuilder sb = new StringBuilder(value.length() + 2);
    sb.append('"');

    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);

      switch (c) {
        case '"':
          sb.append("\\\"");
          break;
        case '\\':
          sb.append("\\\\");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        case '\t':
          sb.append("\\t");
          break;
        case '\b':
          sb.append("\\b");
          break;
        case '\f':
          sb.append("\\f");
          break;
        default:
          if (c < 0x20) {
            sb.append(String.format("\\u%04x", (int) c));
          } else {
            sb.append(c);
          }
      }
    }

    sb.append('"');
    return sb.toString();
  }

  @Override
  public void collectRows(ArrayList<OperationContext> ctxList)
      throws QueryException {
  }

  @Override
  public String getQueryText() {
    return null;
  }

  @Override
  public void processResponse(RequestContext context) throws QueryException {
    // Only a 200 status produces a result row; any other status produces no row.
    if (httpStatus == 200) {
      // remove all columns except id
      String[] colNames = context.getColumns().getNames();

      for (int i = 0; i < colNames.length; i++) {
        if (!StringUtils.equalsIgnoreCase(colNames[i], "id")) {
          context.getColumns().remove(colNames[i]);
        }
      }

      context.setValue("Success", "true");
      context.commitRow();
    }
  }
}

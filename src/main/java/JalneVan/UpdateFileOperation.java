/*
 * Updates a remote file's metadata with one PUT to files/<FileID>, sending only the fields the
 * caller supplied. execute reads the inputs, requires FileID plus at least one other value, splits
 * tags on commas and builds the JSON body. It then parses the response with this object as
 * handler. buildSuccessResponse uses the status saved by execute and, only for 200, emits one row
 * reporting Success true while keeping only the id column.
 */
package JalneVan;

import java.util.ArrayList;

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
    String fileId = rctx.getInput("FileID");
    this.newName = rctx.getInput("NewName");
    this.parentId = rctx.getInput("Parent");
    this.description = rctx.getInput("description");
    this.canDownload = rctx.getInput("CanDownload");
    this.tags = rctx.getInput("tags");

    if (StringUtils.isNullOrEmpty(fileId)) {
      throw ParameterException.missingParameter(rctx, "FileID");
    }

    // Empty strings count as not given, so a call with only FileID is rejected before any request
    // is sent.
    if (StringUtils.isNullOrEmpty(this.newName) && StringUtils.isNullOrEmpty(this.parentId)
        && StringUtils.isNullOrEmpty(this.description) && StringUtils.isNullOrEmpty(this.canDownload)
        && StringUtils.isNullOrEmpty(this.tags)) {
      throw ErrorFactory.createFormatted("At least 1 parameter needs to be specified to execute the 'UpdateFile' operation!");
    }

    if (!StringUtils.isNullOrEmpty(this.tags)) {
      // Example: red,blue becomes two tags, sent as tags[0] and tags[1].
      this.tagList = StringUtils.split(this.tags, ",");
    }

    HttpRequest httpReq = new HttpRequest(rctx);
    httpReq.setMethod("PUT");
    httpReq.setPath("files/" + fileId);
    httpReq.setBody(buildRequestBody());
    httpReq.send();
    httpStatus = httpReq.getStatusCode();

    JsonParser parser = new JsonParser(rctx);
    parser.setHandler(this);
    parser.parse(httpReq.getResponse());
  }

  private String buildRequestBody() throws QueryException {
    JsonBuilder json = new JsonBuilder();

    if (!StringUtils.isNullOrEmpty(this.newName)) {
      // Every value is escaped and quoted by quoteJson before being added with the RAW type.
      json.add("/json/name", quoteJson(this.newName), JsonValueType.RAW);
    }

    if (!StringUtils.isNullOrEmpty(this.description)) {
      json.add("/json/description", quoteJson(this.description), JsonValueType.RAW);
    }

    if (!StringUtils.isNullOrEmpty(this.parentId)) {
      // The parent id is written as the nested field parent.id.
      json.add("/json/parent/id", quoteJson(this.parentId), JsonValueType.RAW);
    }

    if (!StringUtils.isNullOrEmpty(this.canDownload)) {
      json.add("/json/permissions/can_download", quoteJson(this.canDownload),
          JsonValueType.RAW);
    }

    if ((this.tagList != null) && (this.tagList.length > 0)) {
      int i = 0;

      for (String tag : this.tagList) {
        json.add("/json/tags[" + i + "]", quoteJson(tag), JsonValueType.RAW);
        i++;
      }
    }

    return json.toString();
  }

  private static String quoteJson(String value) {
    // Builds a quoted JSON string; quotes and backslashes gain a backslash, and a tab becomes the
    // two characters \t.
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
  public void setResults(ArrayList<PropertyBag> ctxList)
      throws QueryException {
  }

  @Override
  public String getTagName() {
    return null;
  }

  @Override
  public void buildSuccessResponse(RequestContext context) throws QueryException {
    // Any other status emits nothing, so no row is produced for an unsuccessful update.
    if (httpStatus == 200) {
      // remove all columns except id
      String[] colNames = context.getOutput().getPropertyNames();

      // Resets every output column except id, with the name compared ignoring case.
      for (int i = 0; i < colNames.length; i++) {
        if (!StringUtils.equalsIgnoreCase(colNames[i], "id")) {
          context.resetColumns(colNames[i]);
        }
      }

      context.setValue("Success", "true");
      context.emitRow();
    }
  }
}

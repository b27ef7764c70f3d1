/*
 * Sends a file's metadata template values to the Box API and reports success as one output row. It
 * first loads the "Files" column set with custom fields switched on, so that each template field's
 * JDBC type can be looked up. It then turns the semicolon-separated name=value pairs into a JSON
 * body typed by those columns. The body goes to the files/{FileId}/metadata/{Scope}/{TemplateKey}
 * endpoint with a bearer token. The row with Success set to True is emitted only after the request
 * returns without throwing.
 */
package JalneVan;

public class BoxMetadataAction implements BatchCapable
{

  @Override
  public void execute(RequestContext requestcontext) throws QueryException
  {

    OperationContext operationcontext = requestcontext.getInput();
    ConnectionContext connectioncontext = (ConnectionContext)requestcontext.getObject("connection");
    ColumnSet columnset;
    try
    {
        // The flag is cleared in the finally block, so it stays on only for this column load, even
        // if loading throws.
        connectioncontext.setProperty("__IncludeCustomFields", "True");
        columnset = ColumnUtils.loadColumns(connectioncontext, "Files");

    } finally
    {
     connectioncontext.setProperty("__IncludeCustomFields", "");
    }

    String scope = operationcontext.getProperty("Scope");
    String templateKey = operationcontext.getProperty("TemplateKey");
    String requestUrl = "https://api.box.com/2.0/files/" + operationcontext.getProperty("FileId") + "/metadata/" + scope + "/" + templateKey;
    
    JsonBuilder jsonbuilder = new JsonBuilder();
    if (!StringUtils.isNullOrEmpty(operationcontext.getProperty("Templatevalues")))
    {
      String[] tempStrings = StringUtils.split(operationcontext.getProperty("Templatevalues"), ";");
      for (String nameValue : tempStrings)
      {
        String parts[] = StringUtils.split(nameValue, "=");
        String name = parts[0];
        // The value is everything after the first '=', so "note=a=b" gives name "note" and value
        // "a=b".
        String value = nameValue.substring(name.length() + 1);
        // Custom field columns are looked up by the lowercase key scope_templateKey_name, e.g.
        // "enterprise_invoice_amount".
        int jdbcType = columnset.getColumnType((scope + "_" + templateKey + "_" + name).toLowerCase());
        // date values are normalized before they are sent
        if (jdbcType == java.sql.Types.DATE)
          value = DateValue.parse(value, false, true).toString();
        // A type code of -99 sends the value as raw JSON; any other type is mapped to a JSON type,
        // with string as the fallback.
        jsonbuilder.add("/json/" + name, value, (jdbcType == -99) ? JsonValueType.RAW : ColumnUtils.toJsonType(jdbcType, JsonValueType.STRING));
      }

    }


    HttpRequest request = new HttpRequest(operationcontext, ColumnUtils.getHttpSettings(requestcontext));
    request.setAuthorization("Bearer " + operationcontext.getProperty("accesstoken"));
    request.setContentType("application/json");
    request.setAccept("*/*");
    request.setHeader("Expect", "100-Continue");
    request.setHeader("Proxy-Connection", "Keep-Alive");
    String asUserId = requestcontext.getInput("AsUserId");
    // When an AsUserId input is present, the As-User header makes the Box call on behalf of that
    // user id.
    if (!StringUtils.isNullOrEmpty(asUserId))
    {
      request.setHeader("As-User", asUserId);
    }
    request.setUrl(requestUrl);
    ResponseBuffer responsehandler = new ResponseBuffer();
    HttpExecutor httpexecutor = new HttpExecutor(request);
    httpexecutor.setResponseHandler(responsehandler);
    // With no template values the builder is empty, and "{}" is sent as the body.
    httpexecutor.setBody(StringUtils.isNullOrEmpty(jsonbuilder.toString())?"{}":jsonbuilder.toString());
    try
    {
      httpexecutor.execute();
    } finally
    {
      httpexecutor.close();
    }
   
    requestcontext.setValue("Success", "True");
    requestcontext.emitRow();
    
  }

  @Override
  public String getTagName()
  {
    
    return "";
  }

}

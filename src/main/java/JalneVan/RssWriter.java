/*
 * Writes query rows as an RSS 2.0 document into a string buffer that is flushed after each write.
 * open picks up feed info and any operation section. The first writeRow, writeError or close
 * writes the XML declaration, the rss element with its namespace declarations, and the channel
 * header. Each row is then written as XML, and close appends the closing channel and rss tags.
 * headerWritten keeps the header to a single copy, and the namespaces table filled while writing
 * it is handed to every row's XmlWriter.
 */
package JalneVan;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class RssWriter implements RowWriter {

  /**
   * Guards the header; set by writeHeader and checked by every public writer method.
   */
  private boolean headerWritten = false;
  /**
   * Public so a caller can set feed info before open; otherwise it is taken from the context.
   */
  public NamespaceContext feedInfo = null;
  /**
   * Takes priority over the context's output stream in flushBuffer.
   */
  public OutputStream outputStream = null;
  /**
   * Holds XML not yet written; flushBuffer replaces it after each write.
   */
  private StringBuffer buffer = new StringBuffer();
  private RenderedSection operationOutput = null;
  private NamespaceMap namespaceMapper = new NamespaceMap();
  /**
   * Maps each prefix to the declaration text already emitted, so a prefix is not declared twice;
   * also passed to every XmlWriter.
   */
  private Hashtable namespaces = new Hashtable();

  /**
   * Write the list info.
   */
  private void writeListInfo(NamespaceContext info) {
    if (info == null) {
      return;
    }

    buffer.append("<ls:treatAs>list</ls:treatAs>\n");
    buffer.append("<ls:listinfo>\n");

    // Only prefixed property names become sort columns, and only when the prefix resolves to a
    // namespace: "p:price" yields a sort element labelled price when p maps to a namespace, while
    // plain "price" is skipped.
    Vector sortcols = new Vector(java.util.Arrays.asList(info.getPropertyNames()));

    for (int i = 0; i < sortcols.size(); i++) {
      String col = (String) sortcols.elementAt(i);

      int colons = col.indexOf(':');
      if (colons != -1) {
        String ns = info.getNamespace(col.substring(0, colons));
        if (ns != null) {
          String name = col.substring(colons + 1);
          buffer.append("<ls:sort ns=\"" + ns + "\" label=\"" + name + "\" RSBCXMLElement=\"" + name + "\"/>\n");
        }
      }
    }

    buffer.append("</ls:listinfo>\n");
  }

  /**
   * Write the header.
   */
  private void writeHeader(QueryContext context, NamespaceContext info) {
    headerWritten = true;

    buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    buffer.append("<rss version=\"2.0\" ");
    buffer.append("xmlns:rsb=\"http://www.feedhub.example/ns?RsbOps/v2/\" ");
    buffer.append("xmlns:ls=\"http://www.microsoft.com/schemas/rss/core/2005\" ");
    buffer.append("xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ");
    // The table mirrors the declarations just written, so feed namespaces using these prefixes are
    // not declared again.
    namespaces.put("rsb", "xmlns:rsb=\"http://www.feedhub.example/ns?RsbOps/v2/\"");
    buffer.append("xmlns:x=\"http://www.feedhub.example/ns?RsbOps/v2/anonymous/\" ");
    namespaces.put("x", "xmlns:x=\"http://www.feedhub.example/ns?RsbOps/v2/anonymous/\"");
    namespaces.put("ls", "xmlns:ls=\"http://www.microsoft.com/schemas/rss/core/2005");
    namespaces.put("dc", "xmlns:dc=\"http://purl.org/dc/elements/1.1/\"");
    // Feed info that is already set wins; the context's info item is used only when none is set.
    if (context != null && feedInfo == null) {
      feedInfo = context.getInfoItem();
    }

    if (feedInfo != null) {
      feedInfo.putObject("rss:generator", StringEncoder.escapeXml("FeedHub - http://www.feedhub.example"));

      HashMap ns = feedInfo.getNamespaces();
      Enumeration nsEnum = AttributeUtils.keys(ns);
      while (nsEnum.hasMoreElements()) {
        String nsKey = (String) nsEnum.nextElement();
        String name = (String) ns.get(nsKey);
        namespaceMapper.add(nsKey, name);
        // A prefix is declared only the first time it is seen; the mapper's current declaration
        // text is stored and written.
        if (namespaces.get(nsKey) == null) {
          namespaces.put(nsKey, namespaceMapper.declaration);
          buffer.append(" " + namespaceMapper.declaration);
        }
      }

      buffer.append(namespaceMapper.declare(feedInfo, namespaces));
    }
    if (info != null) {
      buffer.append(namespaceMapper.declare(info, namespaces));
    }

    buffer.append(">");

    buffer.append("<channel>\n");

    // With no rss:treatas value, the list info is written whenever info is given. An explicit
    // value writes it only for "list", and the value is then cleared.
    if (feedInfo == null || feedInfo.getValue("rss:treatas") == null) {
      writeListInfo(info);
    }
    else {
      if (feedInfo.getValue("rss:treatas").equals("list")) {
        writeListInfo(info);
      }
      feedInfo.putObject("rss:treatas", (String) null);
    }

    if (operationOutput != null) {
      buffer.append(operationOutput.toXml());
    }

    if (feedInfo != null) {
      // Channel-level XML comes from the feed info and is not indented; without feed info, only a
      // generator element is written.
      XmlWriter xw = new XmlWriter(namespaces, true, feedInfo);
      xw.indent = false;
      buffer.append(xw.toXml());
    }
    else {
      buffer.append("<generator>" + StringEncoder.escapeXml("FeedHub - http://www.feedhub.example") + "</generator>");
    }
  }

  /**
   * Write the document rows.
   */
  @Override
  public void writeRow(QueryContext context, NamespaceContext info) throws QueryException {
    if (!headerWritten) {
      writeHeader(context, info);
      headerWritten = true;
    }

    XmlWriter xw = new XmlWriter(namespaces, false, info);
    // When the context's pretty setting is off, the row writer does not indent.
    if (context != null && !context.settings.pretty) {
      xw.indent = false;
    }
    buffer.append(xw.toXml());

    // Each row is flushed immediately, so output goes out row by row.
    flushBuffer(context);
  }

  /**
   * Write the closing channel and rss tags.
   */
  public void close(QueryContext context) throws QueryException {
    // With no rows, close still writes a header, so the output is a complete but empty channel.
    if (!headerWritten) {
      writeHeader(context, null);
      headerWritten = true;
    }

    buffer.append("</channel>\n");
    buffer.append("</rss>\n");

    flushBuffer(context);
  }

  /**
   * Flush the contents of the buffer to the stream.
   */
  private void flushBuffer(QueryContext context) throws QueryException {
    try {
      OutputStream stream = outputStream;
      byte[] bytes = StringUtils.toBytes(buffer.toString());

      // Falls back to the context's stream when none was set; with neither, the bytes are not
      // written but the buffer is still cleared.
      if (stream == null && context != null && context.getOutputStream() != null) {
        stream = context.getOutputStream();
      }

      if (stream != null) {
        stream.write(bytes);
        stream.flush();

      }

      buffer = new StringBuffer();
    }
    catch (Exception e) {
      throw new QueryException("rsb:rss_repsonse", "Unable to write RSS to the response."
          + "The write failed because of the following error." + StackTraceFormatter.format(e));
    }
  }

  /**
   * Write an error to the feed.
   */
  public void writeError(QueryContext context, ProviderException e) throws QueryException {
    // Concatenating with "" turns a null message into "null" instead of failing.
    String errorMessage = "" + e.getMessage();
    if (!headerWritten) {
      int isHttp = 0;

      // if there was a service context running then this must be a
      // request from the web server
      ServiceContext sContext = ServiceContext.current();
      if (sContext != null && isHttp != 0) {
        try {
          // set the response code to 501
          sContext.setStatus(501, errorMessage);
        }
        catch (Exception e2) {
          // ignore errors here
        }
      }

      // feedInfo is set beforehand, taken from the context, or else a new empty one.
      if (context != null && feedInfo == null) {
        feedInfo = context.getInfoItem();
      }
      if (feedInfo == null) {
        feedInfo = new NamespaceContext();
      }

      // Before the header exists, the error becomes the feed title and description; after that,
      // only the ecode and emessage elements are appended.
      feedInfo.setProperty("rss:title", "Error: " + errorMessage);
      feedInfo.setProperty("rss:description", "Error Code: " + e.getCode() + " -- Error Description: " + errorMessage);

      writeHeader(context, null);
      headerWritten = true;
    }

    // Code and message are XML-escaped because they go straight into the buffer.
    buffer.append("<rsb:ecode>" + StringEncoder.escapeXml(e.getCode()) + "</rsb:ecode>");
    buffer.append("<rsb:emessage>" + StringEncoder.escapeXml(errorMessage) + "</rsb:emessage>");

    flushBuffer(context);
  }

  /**
   * Update the meta info.
   */
  @Override
  public void open(QueryContext context) throws QueryException {
    // open needs a non-null context, since it reads the context's info item and settings directly.
    if (feedInfo == null) {
      feedInfo = context.getInfoItem();
    }

    // A non-empty script stack supplies the section from its top step; otherwise the section named
    // by the feed's _opname property is used, if there is one. writeHeader later emits that
    // section into the channel.
    if (context.settings.scriptStack.size() > 0) {
      OperationStep step = context.settings.scriptStack.peek();
      if (step != null) {
        operationOutput = step.getSection();
      }
    }
    else {
      String opname = feedInfo.getProperty("_opname");

      if (opname != null) {
        operationOutput = context.settings.sections.get(opname);
      }
    }
  }

}

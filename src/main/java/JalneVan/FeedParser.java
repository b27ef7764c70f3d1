/*
 * Buffers incoming lines and turns each complete <item>...</item> span into a row of its simple
 * child elements, passed on to the context's next operation.
 */
package JalneVan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an RSS feed line by line: each item becomes a row handed to the context's next operation,
 * and an error the feed reports (rsb:ecode, rsb:emessage) is kept.
 */
public class FeedParser
{
    private static final Pattern ELEMENT = Pattern.compile("<([\\w:.-]+)>([^<]*)</\\1>");
    private final QueryContext context;
    private final StringBuilder pending = new StringBuilder();
    private String errorCode;
    private String errorMessage;

    public FeedParser(QueryContext context)
    {
        this.context = context;
    }

    public void parseLine(String line) throws QueryException
    {
        pending.append(line).append('\n');
        // Error tags are searched before items are cut from the buffer, so they are found inside
        // items too; a line without them keeps the earlier value.
        errorCode = find("rsb:ecode", errorCode);
        errorMessage = find("rsb:emessage", errorMessage);
        // "<item>" is 6 characters and "</item>" 7, so the row text starts at start + 6 and the
        // deletion removes everything up to and including the closing tag.
        for (int start, end; (start = pending.indexOf("<item>")) != -1 && (end = pending.indexOf("</item>", start)) != -1; ) {
            NamespaceContext row = new NamespaceContext();
            Matcher m = ELEMENT.matcher(pending.substring(start + 6, end));
            while (m.find()) row.setProperty(m.group(1) + "#", StringEncoder.unescapeXml(m.group(2)));
            pending.delete(0, end + 7);
            // With no next operation the row is dropped.
            if (context.getNextOperation() != null) context.getNextOperation().process(context, row);
        }
    }

    private String find(String tag, String found)
    {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(pending);
        return m.find() ? StringEncoder.unescapeXml(m.group(1)) : found;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}

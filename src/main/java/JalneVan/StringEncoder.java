package JalneVan;

import java.nio.charset.StandardCharsets;

/**
 * Escapes text for XML output, and reads it back.
 */
public class StringEncoder
{
    public static String escapeXml(String text)
    {
        if (text == null) return "";
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public static String unescapeXml(String text)
    {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The UTF-8 bytes of the escaped UTF-8 text in b[offset, offset+length). */
    public static byte[] encode(byte[] b, int offset, int length)
    {
        return escapeXml(new String(b, offset, length, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
    }
}

package JalneVan;

import java.util.function.Function;

/**
 * An attribute value of a script element; each "[name]" or "[item.name]" in it is replaced by that
 * attribute's value when it is resolved (an attribute without a value gives "").
 */
public class ScriptValue
{
    private final String text;
    private final ScriptElement element;

    public ScriptValue(String text, ScriptElement element)
    {
        this.text = text;
        this.element = element;
    }

    /** Names without an item are read from the context's default item. */
    public String resolve(QueryContext context) throws ScriptRunException
    {
        return resolve(text, element, name -> {
            int dot = name.indexOf('.');
            ScriptItem item = dot > 0 ? context.getItem(name.substring(0, dot)) : context.getDefaultItem();
            return item == null ? null : item.getValue(name.substring(dot + 1));
        });
    }

    public static String resolve(String text, ScriptElement element, Function<String, String> lookup) throws ScriptRunException
    {
        if (text == null || text.indexOf('[') == -1) return text;
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int open; (open = text.indexOf('[', pos)) != -1; ) {
            int close = text.indexOf(']', open);
            if (close == -1) throw new ScriptRunException("value", "Missing ']' in '" + text + "'.", element);
            String value = lookup.apply(text.substring(open + 1, close).trim());
            out.append(text, pos, open).append(value == null ? "" : value);
            pos = close + 1;
        }
        return out.append(text.substring(pos)).toString();
    }

    @Override
    public String toString()
    {
        return text;
    }
}

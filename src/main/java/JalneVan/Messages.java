package JalneVan;

/** User-facing message texts: patterns whose {0}, {1}... tokens take the arguments. */
public class Messages
{
    /**
     * StringUtils.format does the work: {0} takes args[0], {1} takes args[1].
     */
    public static String format(String pattern, Object... args)
    {
        return StringUtils.format(pattern, args);
    }
}

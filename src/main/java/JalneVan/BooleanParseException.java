package JalneVan;

/** Text that is not a boolean, met by StringUtils.parseBooleanStrict. */
public class BooleanParseException extends Exception
{
    public BooleanParseException(String text)
    {
        // The text is quoted so that a blank or padded value shows in the message.
        super("Invalid boolean value: '" + text + "'.");
    }
}

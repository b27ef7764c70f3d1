package JalneVan;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.Locale;

/** A point in time read from SQL or Box text, kept and formatted in UTC (the form Box expects). */
public class DateValue implements Comparable<DateValue>
{
    /**
     * A date, then optionally "T" and a time, then optionally an offset. An offset is read only
     * after a time.
     */
    private static final DateTimeFormatter INPUT = new DateTimeFormatterBuilder().parseCaseInsensitive()
        .append(DateTimeFormatter.ISO_LOCAL_DATE).optionalStart().appendLiteral('T')
        .append(DateTimeFormatter.ISO_LOCAL_TIME).optionalStart().appendOffsetId().optionalEnd()
        .optionalEnd().toFormatter(Locale.ROOT);

    private ZonedDateTime value;

    private DateValue(ZonedDateTime value)
    {
        // Every value is held in UTC, so format() and compareTo() never depend on the input's
        // zone.
        this.value = value.withZoneSameInstant(ZoneOffset.UTC);
    }

    public static DateValue now()
    {
        // Truncated to whole seconds, matching what toString() prints.
        return new DateValue(ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS));
    }

    public static DateValue parse(String text) throws QueryException
    {
        return parse(text, false, true);
    }

    /** Reads yyyy-MM-dd[( |T)time[offset]], offset-less as local time or UTC; bad text throws if strict. */
    public static DateValue parse(String text, boolean localZone, boolean strict) throws QueryException
    {
        // Null is read as empty text. That fails the parse: it throws when strict and gives null
        // otherwise.
        String t = text == null ? "" : text.trim();
        // A space after the date is read as "T". Example: "yyyy-MM-dd HH:mm" becomes
        // "yyyy-MM-ddTHH:mm".
        if (t.length() > 10 && t.charAt(10) == ' ') {
            t = t.substring(0, 10) + "T" + t.substring(11).trim();
        }
        ZoneId zone = localZone ? ZoneId.systemDefault() : ZoneOffset.UTC;
        try {
            // The most specific form wins: offset date-time, then local date-time, then date.
            TemporalAccessor parsed = INPUT.parseBest(t, OffsetDateTime::from, LocalDateTime::from, LocalDate::from);
            if (parsed instanceof OffsetDateTime) return new DateValue(((OffsetDateTime) parsed).toZonedDateTime());
            if (parsed instanceof LocalDateTime) return new DateValue(((LocalDateTime) parsed).atZone(zone));
            // A bare date becomes midnight at the start of that day in the chosen zone.
            return new DateValue(((LocalDate) parsed).atStartOfDay(zone));
        }
        catch (DateTimeParseException ex) {
            if (!strict) return null;
            throw new QueryException("Parse", "Invalid date value: '" + text + "'.");
        }
    }

    /** Moves the value by n seconds, the finest unit the Box formats carry. */
    public void shift(int n)
    {
        // The seconds are added to the UTC value, so no local daylight-saving change applies.
        value = value.plusSeconds(n);
    }

    /** Formats in UTC with a java.time pattern; a zone name (z) prints as "Z". */
    public String format(String pattern)
    {
        return DateTimeFormatter.ofPattern(pattern, Locale.ROOT).format(value);
    }

    @Override
    public int compareTo(DateValue other)
    {
        // Compares instants only. Equal instants compare as 0.
        return value.toInstant().compareTo(other.value.toInstant());
    }

    @Override
    public String toString()
    {
        // Seconds precision only: any fraction from the parsed input is not printed.
        return format("yyyy-MM-dd'T'HH:mm:ss'Z'");
    }
}

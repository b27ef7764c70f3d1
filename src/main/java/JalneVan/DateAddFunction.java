package JalneVan;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * DATEADD(unit, amount, date): the date moved by amount units (YEAR, MONTH, DAY, HOUR, MINUTE or
 * SECOND). A date without a time moved by days or more stays a date; otherwise the result is a
 * UTC date-time.
 */
public class DateAddFunction extends ScalarFunction {

    @Override
    public String a(String[] p) throws ProviderException {
        if (p.length != 3) {
            throw FunctionErrors.a("DATEADD", "You must set three parameters: the unit, the amount and the date.");
        }
        IntervalUnit unit = null;
        for (IntervalUnit u : IntervalUnit.values()) {
            if (u.name().equalsIgnoreCase(p[0].trim())) unit = u;
        }
        if (unit == null) throw FunctionErrors.a("DATEADD", "Unknown unit '" + p[0] + "'.");
        float[] amount = new float[1];
        if (!NumberParser.a(p[1], amount)) NumberParser.a("DATEADD", p[1]);
        DateValue date = DateValue.parse(p[2], false, false);
        if (date == null) throw FunctionErrors.a("DATEADD", "The value '" + p[2] + "' is not a date.");
        OffsetDateTime d = OffsetDateTime.parse(date.toString());
        ChronoUnit[] units = { ChronoUnit.YEARS, ChronoUnit.MONTHS, ChronoUnit.DAYS, ChronoUnit.HOURS, ChronoUnit.MINUTES, ChronoUnit.SECONDS };
        // read again as a double: a float keeps only 24 bits, so a large amount of seconds would drift
        d = d.plus((long) Double.parseDouble(p[1].trim()), units[unit.ordinal()]);
        boolean dateOnly = p[2].trim().length() == 10 && unit.ordinal() <= IntervalUnit.DAY.ordinal();
        return d.format(DateTimeFormatter.ofPattern(dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }
}

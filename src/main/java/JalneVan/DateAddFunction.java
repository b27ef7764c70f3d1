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
    public String apply(String[] arguments) throws ProviderException {
        if (arguments.length != 3) {
            throw FunctionErrors.create("DATEADD", "You must set three parameters: the unit, the amount and the date.");
        }
        // The unit name is matched after trimming and ignoring case.
        IntervalUnit unit = null;
        for (IntervalUnit u : IntervalUnit.values()) {
            if (u.name().equalsIgnoreCase(arguments[0].trim())) unit = u;
        }
        if (unit == null) throw FunctionErrors.create("DATEADD", "Unknown unit '" + arguments[0] + "'.");
        // The float parse only checks that the amount is a number. The amount actually added is
        // read again below.
        float[] amount = new float[1];
        if (!NumberParser.tryParseFloat(arguments[1], amount)) NumberParser.throwNotANumber("DATEADD", arguments[1]);
        DateValue date = DateValue.parse(arguments[2], false, false);
        if (date == null) throw FunctionErrors.create("DATEADD", "The value '" + arguments[2] + "' is not a date.");
        // toString() gives a UTC "yyyy-MM-ddTHH:mm:ssZ" text, so this parse always sees an offset.
        // Sub-second parts are already dropped.
        OffsetDateTime result = OffsetDateTime.parse(date.toString());
        // Indexed by IntervalUnit ordinal, so this order must match IntervalUnit's declaration
        // order.
        ChronoUnit[] units = { ChronoUnit.YEARS, ChronoUnit.MONTHS, ChronoUnit.DAYS, ChronoUnit.HOURS, ChronoUnit.MINUTES, ChronoUnit.SECONDS };
        // read again as a double: a float keeps only 24 bits, so a large amount of seconds would drift
        result = result.plus((long) Double.parseDouble(arguments[1].trim()), units[unit.ordinal()]);
        // Only a 10-character "yyyy-MM-dd" input moved by DAY or a larger unit stays a date. The
        // ordinal test relies on YEAR, MONTH and DAY coming first.
        boolean dateOnly = arguments[2].trim().length() == 10 && unit.ordinal() <= IntervalUnit.DAY.ordinal();
        return result.format(DateTimeFormatter.ofPattern(dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }
}

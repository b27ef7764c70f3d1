package JalneVan;

/**
 * Date, time and timestamp elements: written as their JDBC escape text (e.g. 2024-01-31
 * 12:00:00.0), which read converts back.
 */
class ComplexArrayHandler extends SimpleArrayHandler {

    ComplexArrayHandler(ValueConverter converter, ColumnDef element) {
        super(converter, element);
    }

    static ValueReader create(ExecutionContext context, ColumnDef element) {
        return new ComplexArrayHandler(context.getConnectionContext().getValueConverter(), element);
    }

    @Override
    public Object write(Object value) {
        // String.valueOf gives the escape text of date and time values; a null element becomes
        // "null".
        return String.valueOf(value);
    }
}

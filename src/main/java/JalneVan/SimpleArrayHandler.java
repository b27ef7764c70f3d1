package JalneVan;

/**
 * Elements of a plain type: text is converted to the element type; values are written as they
 * are (JSON numbers, booleans and strings).
 */
class SimpleArrayHandler implements ValueReader {
    protected final ValueConverter converter;
    protected final ColumnDef element;

    SimpleArrayHandler(ValueConverter converter, ColumnDef element) {
        this.converter = converter;
        this.element = element;
    }

    static ValueReader create(ExecutionContext context, ColumnDef element) {
        return new SimpleArrayHandler(context.getConnectionContext().getValueConverter(), element);
    }

    @Override
    public Object read(String text) throws Exception {
        return converter.convert(text, element.getDataType(), element.getScale());
    }

    @Override
    public Object write(Object value) {
        return value;
    }
}

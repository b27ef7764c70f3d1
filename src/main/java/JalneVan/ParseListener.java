package JalneVan;

interface ParseListener {
    public abstract void beginElement(MarkupNode e);
    public abstract void endElement(MarkupNode e);
    public abstract void beginGroup(MarkupNode e);
    public abstract void endGroup(MarkupNode e);
    public abstract void beginItem(MarkupNode e);
    public abstract void endItem(MarkupNode e);
    public abstract void writeText(String str);
    public abstract void flush();
    public abstract void handleEntity(MarkupNode s);
    public abstract void writeName(String str);
    public abstract void handleOther(MarkupNode s);
    public abstract void handleRef(EntityReference s, String text);
}

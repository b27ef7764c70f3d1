/*
 * Holds one column's name, owning table and java.sql.Types code, plus a map of text attributes
 * keyed in lower case, so any spelling of a key reaches the same entry. The typed getters parse
 * the attribute text on every call, giving -1 for a missing scale or precision and false for a
 * missing flag. Builder collects attributes in a scratch ColumnDef and copies them into the column
 * build creates, and rename copies them the same way.
 */
package JalneVan;

import java.util.LinkedHashMap;

/**
 * One column of a table, view, procedure or result: name, table, java.sql.Types code and the
 * definition's attributes ("other:urlname", "info:iskey"...), read case-insensitively.
 */
public class ColumnDef {
    private final String name;
    private final String tableName;
    private final int dataType;
    /**
     * Keys go in lower-cased through setAttribute and are looked up lower-cased by getAttribute,
     * so "Info:IsKey" and "info:iskey" are one entry; insertion order is kept.
     */
    private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();

    public ColumnDef(String name, String tableName, int dataType) {
        this.name = name;
        this.tableName = tableName;
        this.dataType = dataType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return tableName;
    }

    /** The java.sql.Types code. */
    public int getDataType() {
        return dataType;
    }

    public String getDataTypeName() {
        return TypeNameResolver.getTypeName(dataType);
    }

    /** Digits after the point ("info:scale"), -1 when the definition gives none. */
    public int getScale() {
        return StringUtils.parseInt(getAttribute("info:scale"), -1);
    }

    /** Total digits, or the length of a text or binary column ("info:precision"), -1 when not given. */
    public int getPrecision() {
        return StringUtils.parseInt(getAttribute("info:precision"), -1);
    }

    /**
     * The key must not be null, since toLowerCase is called on it; a key never set gives null.
     */
    public String getAttribute(String key) {
        return attributes.get(key.toLowerCase());
    }

    /**
     * A null value removes the key instead of storing null, so getAttribute gives null either way;
     * returning this lets calls chain, as ColumnSpec.toColumn does.
     */
    public ColumnDef setAttribute(String key, String value) {
        if (value == null) attributes.remove(key.toLowerCase());
        else attributes.put(key.toLowerCase(), value);
        return this;
    }

    /** The same column under another name (an alias), with the same type and attributes. */
    public ColumnDef rename(String newName) {
        ColumnDef c = new ColumnDef(newName, tableName, dataType);
        // putAll fills the new column's own map, so a later setAttribute on either column leaves
        // the other unchanged.
        c.attributes.putAll(attributes);
        return c;
    }

    /**
     * A missing attribute reads as false, e.g. isKey() on a column never given info:iskey.
     */
    private boolean flag(String key) {
        return StringUtils.parseBoolean(getAttribute(key), false);
    }

    public String getInternalName() { return getAttribute("other:internalname"); }
    public String getUrlName() { return getAttribute("other:urlname"); }
    public String getObjectName() { return getAttribute("other:objectname"); }
    public String getVectorOutput() { return getAttribute("other:vectoroutput"); }
    public String getReferences() { return getAttribute("info:references"); }
    public String getXpath() { return getAttribute("other:xpath"); }
    public String getAggregate() { return getAttribute("other:aggregate"); }
    public String getDescription() { return getAttribute("info:description"); }
    public String getTemplateKey() { return getAttribute("other:templatekey"); }
    public String getTemplateScope() { return getAttribute("other:templatescope"); }
    public String getOrderBy() { return getAttribute("other:orderby"); }
    public boolean isKey() { return flag("info:iskey"); }
    public boolean isReadOnly() { return flag("info:isreadonly"); }
    public boolean isRequired() { return flag("info:required"); }
    public boolean isPseudoColumn() { return flag("info:ispseudocolumn"); }
    public boolean isMirror() { return flag("other:mirror"); }
    public boolean isSizeRangeColumn() { return flag("other:sizerangecolumn"); }
    public boolean isDynamic() { return flag("other:isdynamic"); }
    public boolean isFilterable() { return flag("other:filterable"); }
    public boolean isUrlIgnore() { return flag("other:urlignore"); }
    public boolean isUpdateable() { return flag("other:isupdateable"); }

    /** Collects a column's fields, each stored under its definition attribute. */
    public static final class Builder {
        private String name;
        private String table;
        /**
         * Stays VARCHAR when dataType is never called.
         */
        private int type = java.sql.Types.VARCHAR;
        /**
         * Used only for its attribute map, so put gets the same lower-casing and null removal as
         * setAttribute.
         */
        private final ColumnDef attrs = new ColumnDef(null, null, 0);

        /**
         * Values are stored as their toString text, e.g. key(true) stores "true" under info:iskey,
         * which flag later parses back to true.
         */
        private Builder put(String key, Object value) {
            attrs.setAttribute(key, value == null ? null : value.toString());
            return this;
        }

        public Builder columnName(String v) { name = v; return this; }
        public Builder tableName(String v) { table = v; return this; }
        /** A definition type name such as "string", "datetime" or "int". */
        public Builder dataType(String v) { type = TypeNameResolver.getType(v); return this; }
        public Builder internalName(String v) { return put("other:internalname", v); }
        public Builder urlName(String v) { return put("other:urlname", v); }
        public Builder objectName(String v) { return put("other:objectname", v); }
        public Builder vectorOutput(String v) { return put("other:vectoroutput", v); }
        public Builder references(String v) { return put("info:references", v); }
        public Builder xpath(String v) { return put("other:xpath", v); }
        public Builder aggregate(String v) { return put("other:aggregate", v); }
        public Builder description(String v) { return put("info:description", v); }
        public Builder templateKey(String v) { return put("other:templatekey", v); }
        public Builder templateScope(String v) { return put("other:templatescope", v); }
        public Builder orderBy(String v) { return put("other:orderby", v); }
        public Builder key(boolean v) { return put("info:iskey", v); }
        public Builder readOnly(boolean v) { return put("info:isreadonly", v); }
        public Builder required(boolean v) { return put("info:required", v); }
        public Builder pseudoColumn(boolean v) { return put("info:ispseudocolumn", v); }
        public Builder mirror(boolean v) { return put("other:mirror", v); }
        public Builder sizeRangeColumn(boolean v) { return put("other:sizerangecolumn", v); }
        public Builder dynamic(boolean v) { return put("other:isdynamic", v); }
        public Builder filterable(boolean v) { return put("other:filterable", v); }
        public Builder urlIgnore(boolean v) { return put("other:urlignore", v); }
        public Builder updateable(boolean v) { return put("other:isupdateable", v); }

        /**
         * Each call copies the attributes collected so far into a fresh column, so build can be
         * called again after more setters.
         */
        public ColumnDef build() {
            ColumnDef c = new ColumnDef(name, table, type);
            c.attributes.putAll(attrs.attributes);
            return c;
        }
    }
}

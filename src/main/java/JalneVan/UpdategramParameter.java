package JalneVan;

/**
 * A value of an updategram statement: its marker name (without '@'), type name and text.
 */
class UpdategramParameter
{
    final String name;
    final String typeName;
    final String value;

    /**
     * UpdategramStatement always passes "string" as typeName and p1, p2... as name.
     */
    UpdategramParameter(String name, String typeName, String value)
    {
        this.name = name;
        this.typeName = typeName;
        this.value = value;
    }
}

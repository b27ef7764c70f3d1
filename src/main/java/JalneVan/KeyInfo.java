package JalneVan;

/**
 * A foreign key: the row of its first column from DatabaseMetaData.getImportedKeys or
 * getExportedKeys.
 */
public class KeyInfo extends MetadataRow {
    /**
     * Built from the KEY_SEQ 1 row only; the rows of later columns are not passed.
     */
    public KeyInfo(MetadataRow firstColumn) {
        super(firstColumn);
    }
}

package JalneVan;

/**
 * An HTTP/2 SETTINGS frame (type 4); each index holds one setting, is -1 until set, and -1
 * means absent when serializing.
 */
class SettingsFrame extends BaseFrame {
    private int firstIndex = -1;
    private int lastIndex = -1;
    private int rowIndex = -1;
    private int columnIndex = -1;
    private int sheetIndex = -1;
    private int partIndex = -1;

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public boolean isAck() {
        // Flag bit 1 is ACK.
        return (getFlags() & 1) == 1;
    }

    public void setAck() {
        setFlags(getFlags() | 1);
    }

    /**
     * Serializes the indexes that are set, each as a tag followed by its value, into the record data.
     **/
    @Override
    public byte[] serialize() {
        PacketBuffer mydps = new PacketBuffer();

        // Tags 1 to 6 identify each index; deserialize reads the same numbers, so changing one
        // breaks reading a peer's frame.
        if (firstIndex != -1) {
            mydps.writeTag(1);
            mydps.writeInt(firstIndex);
        }
        if (lastIndex != -1) {
            mydps.writeTag(2);
            mydps.writeInt(lastIndex);
        }
        if (rowIndex != -1) {
            mydps.writeTag(3);
            mydps.writeInt(rowIndex);
        }
        if (columnIndex != -1) {
            mydps.writeTag(4);
            mydps.writeInt(columnIndex);
        }
        if (sheetIndex != -1) {
            mydps.writeTag(5);
            mydps.writeInt(sheetIndex);
        }
        if (partIndex != -1) {
            mydps.writeTag(6);
            mydps.writeInt(partIndex);
        }

        // Flags are updated before the data is set and the base record is serialized.
        setMessageType(4);

        setPayload(mydps.toByteArray());
        return super.serialize();
    }

    /**
     * This method is used for de-serializing the byte array
     * **/
    @Override
    public void deserialize(byte[] arr) {

        // The base class must run first so getData returns this record's payload.
        super.deserialize(arr);

        int tag;
        PacketBuffer mydps = new PacketBuffer(getPayload());

        while (mydps.remaining() > 0) {
            tag = mydps.readTag();

            switch (tag) {
                case 1:
                    firstIndex = mydps.readInt();
                    break;
                case 2:
                    lastIndex = mydps.readInt();
                    break;
                case 3:
                    rowIndex = mydps.readInt();
                    break;
                case 4:
                    columnIndex = mydps.readInt();
                    break;
                case 5:
                    sheetIndex = mydps.readInt();
                    break;
                case 6:
                    partIndex = mydps.readInt();
                    break;
                default:
                    // Unknown tag: skip its value.
                    mydps.readInt();
                    break;
            }
        }
    }
}

/*
 * Holds one data frame's payload and its padding. serialize lays out an optional pad-length byte,
 * the data and that many zero bytes, then hands the result to the base frame as its payload;
 * deserialize reverses this using the base frame's payload and length. Flag bit 0x01 marks end of
 * stream and bit 0x08 marks padding.
 */
package JalneVan;

class DataFrame extends BaseFrame {
	private byte[] data = null;
	private int padLength = 0;

	public void setData(byte[] src, int offset, int length) {
		// A zero length leaves an empty, non-null array and copies nothing.
		data = new byte[length];
		if (length > 0) {
			System.arraycopy(src, offset, data, 0, length);
		}
	}

	public int getPadLength() {
		return padLength;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isEndStream() {
		return (getFlags() & 0x01) == 0x01;
	}

	public void setEndStream() {
		this.setFlags(getFlags() | 0x01);
	}

	/**
	 * Encodes the frame; a pad length above zero writes a padded frame.
	 */
	@Override
	public byte[] serialize() {
		PacketBuffer buffer = new PacketBuffer();
		if (padLength > 0) {
			buffer.writeByte((byte) padLength);
			this.setFlags(getFlags() | 0x08);
		}
		buffer.write(data);
		if (padLength > 0) {
			buffer.write(new byte[padLength]);
		}
		this.setLength(0);
		this.setPayload(buffer.toByteArray());
		return super.serialize();
	}

	@Override
	public void deserialize(byte[] encoded) {
		super.deserialize(encoded);
		PacketBuffer buffer = new PacketBuffer(getPayload());
		int dataLen = getLength();
		if ((getFlags() & 0x08) == 0x08) {
			// data frame is padded
			padLength = buffer.readByte() & 0xFF;
			// Frame length minus the pad-length byte and the padding, e.g. length 10 with
			// padLength 3 leaves 6 data bytes.
			dataLen = dataLen - 1 - padLength;
			// A pad length equal to or above the whole frame length is rejected, e.g. length 10
			// with padLength 10 throws, while padLength 9 passes with zero data bytes.
			if (this.getPadLength()>= this.getLength()){
			  throw new ProcessingException(1, "PROTOCOL_ERROR: Receive Data Frame with PadLength " + this.getPadLength() + " more than dataLen " + dataLen + ".");
			}
		}
		data = buffer.readBytes(dataLen);
	}

}

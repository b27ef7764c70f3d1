package JalneVan;

/** This class implements some common functionality for ciphers
 *  that take arbitrary input data and work on four-byte blocks. <p>
*/
public class BlockCipher extends BaseCipher
{
	private byte[] pendingBlock;
	private int blockOffset;

 	/* Initialize this Block Cipher. */
 	public BlockCipher()
 	{
 		super();
 		pendingBlock = new byte[BlockSize];
 		blockOffset  = 0;
 	}

 	/** Fills the buffer with key stream bytes, first using up what is left of the last block. */
 	public void update(byte[] plaintext)
 	{
 		if (plaintext == null || 0 == plaintext.length)
 		
 			return;

 		int cursor = 0;
 		byte[] output = pendingBlock;

		if (blockOffset > 0) // Finish up our last Block
		{
			int remaining = plaintext.length - cursor;
			int needed    = BlockSize - blockOffset;
			// Uses up to the number of unused bytes in the pending block, e.g. offset 3 leaves 1.
			int length    = (remaining < needed) ? remaining : needed;

			System.arraycopy(pendingBlock, blockOffset, plaintext, cursor, length);

			blockOffset += length;
			cursor      += length;
		}

		int remaining = plaintext.length - cursor;

		while (remaining > 0)
		{
			writeIntBigEndian(nextKeyWord(), output, 0);

			int length = remaining > BlockSize ? BlockSize : remaining;
			System.arraycopy(output, 0, plaintext, cursor, length);

			cursor      += length;
			blockOffset += length;
			
			remaining = plaintext.length - cursor;
		}
		
		pendingBlock = output;
		// Wraps to the position inside the current block, e.g. 6 bytes from offset 0 leave offset
		// 2.
		blockOffset %= BlockSize;
 	}

 	/** Sets the key from the given bytes, zero-padded to whole four-byte words. */
 	public void setKey(byte[] keydata)
 	{
 		if (null != keydata && 0 != keydata.length)
 		{
 			// Rounds up to whole words, e.g. 5 bytes give 8 bytes and 2 ints.
 			byte[] keyBlock = new byte[((keydata.length + 3) / 4) * 4];
 			System.arraycopy(keydata, 0, keyBlock, 0, keydata.length);

 			int[] keyVector = new int[(keydata.length + 3) / 4];

 			for (int i = 0; i < keyVector.length; ++i)
 			{
 				keyVector[i] |= readIntBigEndian(keyBlock, i*4);
 			}

 			setKeyWords(keyVector);
 		}
 	}

 	private static void writeIntBigEndian(int source, byte[] target, int index)
	{
		target[index]   = (byte) (source >>> 24);
		target[index+1] = (byte) (source >>> 16);
		target[index+2] = (byte) (source >>>  8);
		target[index+3] = (byte) (source       );
	}

 	private static int readIntBigEndian(byte[] source, int index)
 	{
 		// Bytes are masked to 0-255 before OR, so a byte at 0x80 or above sets only its own bits.
 		return ((source[index] & 0xFF) << 24) | ((source[index+1] & 0xFF) << 16) | ((source[index+2] & 0xFF) << 8) | (source[index+3] & 0xFF);
 	}

 	private static final int BlockSize = 4;
}

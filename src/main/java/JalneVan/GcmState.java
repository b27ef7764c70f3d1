package JalneVan;

/**
 * The running state of one GCM message; GcmMode's static methods read and update it.
 */
class GcmState {
    /** AES key and round count for the block encryption. */
    byte[] roundKeys;
    int rounds;

    byte[] ghash;
    byte[] counter;
    byte[] initialCounter;
    byte[] buffer;
    int bufferPos;
    /** 0 before the message, 1 while hashing its header data, 2 while en/decrypting. */
    int phase;
    boolean shortIv;
    /**
     * Bit lengths of the header data and of the message, which GCM hashes into its final block.
     */
    long aadBits;
    long dataBits;
    long[] tableLow;
    long[] tableHigh;
    byte[] extraData;
    /** Blocks that may still be encrypted; negative means no limit. */
    long blocksLeft;
}

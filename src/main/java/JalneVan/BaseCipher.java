package JalneVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key stream of 32-bit words: AES (javax.crypto) applied to a running block counter.
 */
public class BaseCipher {
    private byte[] key;
    private long blockCounter;
    private final byte[] block = new byte[16];
    /**
     * 16 means the block is used up, so the first call encrypts a fresh one.
     */
    private int used = 16;

    /** Sets the key from 32-bit words, zero-padded to an AES key size, and restarts the stream. */
    protected void setKeyWords(int[] words) {
        // The key is rounded up to an AES size: 3 words (12 bytes) give 16 bytes with 4 zero
        // bytes, 5 words give 24, 9 words throw.
        int len = words.length * 4 <= 16 ? 16 : words.length * 4 <= 24 ? 24 : 32;
        if (words.length * 4 > len) {
            throw new IllegalArgumentException("The key is longer than 32 bytes.");
        }
        key = new byte[len];
        for (int i = 0; i < words.length; i++) {
            for (int b = 0; b < 4; b++) {
                // Big-endian: the first byte is the word's top 8 bits.
                key[i * 4 + b] = (byte) (words[i] >>> (24 - 8 * b));
            }
        }
        // Restarting counter and position means a new key begins a new stream at block 0.
        blockCounter = 0;
        used = 16;
    }

    /** The next word of the key stream. */
    protected int nextKeyWord() {
        if (key == null) {
            throw new IllegalStateException("No key is set.");
        }
        if (used == 16) {
            for (int b = 0; b < 16; b++) {
                // Bytes 0-7 stay zero, bytes 8-15 hold the counter big-endian: counter 1 ends in
                // byte 1.
                block[b] = b < 8 ? 0 : (byte) (blockCounter >>> (56 - 8 * (b - 8)));
            }
            // key.length / 4 + 6 gives 10, 12 or 14 rounds, the count encryptBlock() requires.
            encryptBlock(block, key, key.length / 4 + 6);
            blockCounter++;
            used = 0;
        }
        // Each block yields four big-endian words; the counter moves on after the fourth.
        int word = (block[used] & 0xFF) << 24 | (block[used + 1] & 0xFF) << 16 | (block[used + 2] & 0xFF) << 8 | block[used + 3] & 0xFF;
        used += 4;
        return word;
    }

    /**
     * Encrypts one 16-byte block in place with AES under the given key; rounds must match the key
     * length (10, 12 or 14 for 16, 24 or 32 bytes).
     */
    public static void encryptBlock(byte[] block, byte[] roundKeys, int rounds) {
        if (rounds != roundKeys.length / 4 + 6) {
            throw new IllegalArgumentException(rounds + " rounds do not fit a " + roundKeys.length + "-byte key.");
        }
        try {
            // roundKeys goes to SecretKeySpec as the AES key itself. ECB with no padding on one
            // 16-byte block.
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(roundKeys, "AES"));
            aes.doFinal(block, 0, 16, block, 0);
        } catch (GeneralSecurityException ex) {
            // Wrapped unchecked so callers need no checked exception.
            throw new IllegalStateException(ex);
        }
    }
}

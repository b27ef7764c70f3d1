/*
 * Computes GCM authenticated encryption over a shared GcmState, using a per-key 16-entry GHASH
 * table and a counter-mode keystream from BlockCipher.encryptBlock. Each public method checks the
 * phase field, so calls go in order: init once the state holds roundKeys and rounds, then
 * updateAad for the IV bytes (phase 0), startMessage for additional data (phase 1), processData
 * for the message (phase 2), and doFinal for the tag, which sets phase back to 0. Partial 16-byte
 * blocks carry across calls in buffer and bufferPos. The bit counts gathered along the way feed
 * the GHASH length blocks.
 */
package JalneVan;

// GCM helpers: GHASH with a 4-bit multiplication table and a CTR keystream from the block cipher.
public class GcmMode extends BaseCipher {
    // Reduction values for the nibble shifted out during a GHASH multiplication step.
    private static final long[] REDUCTION = {0x0000, 0x1C20, 0x3840, 0x2460, 0x7080, 0x6CA0, 0x48C0, 0x54E0, 0xE100, 0xFD20, 0xD940, 0xC560, 0x9180, 0x8DA0, 0xA9C0, 0xB5E0};

    public GcmMode() throws CryptoException {
    }

    /**
     * Resets the fields a message uses and builds the multiplication table; roundKeys and rounds
     * must already be set, since initHashKey encrypts with them. blocksLeft starts at -1, which
     * incrementCounter only moves further from zero.
     */
    static void init(GcmState state) {
        state.ghash = new byte[16];
        state.counter = new byte[16];
        state.initialCounter = new byte[16];
        state.buffer = new byte[16];
        state.bufferPos = 0;
        state.phase = 0;
        state.shortIv = true;
        state.aadBits = 0;
        state.dataBits = 0;
        state.tableLow = new long[16];
        state.tableHigh = new long[16];
        state.extraData = null;
        state.blocksLeft = -1;
        initHashKey(state);
    }

    /**
     * Derives the hash key H by encrypting an all-zero block and splitting it into high (bytes
     * 0-7) and low (bytes 8-15) longs, then fills tableLow/tableHigh so that entry i holds H times
     * the 4-bit value i in GCM's bit-reflected order.
     */
    private static void initHashKey(GcmState state) {
        byte[] hashKey = new byte[16];
        BlockCipher.encryptBlock(hashKey, state.roundKeys, state.rounds);
        long high = readUnsignedInt(hashKey, 0) << 32 | readUnsignedInt(hashKey, 4);
        long low = readUnsignedInt(hashKey, 8) << 32 | readUnsignedInt(hashKey, 12);
        state.tableLow[8] = low;
        state.tableHigh[8] = high;
        // Entry 8 is H itself; each pass shifts the 128-bit value right by one bit and stores it
        // at 4, then 2, then 1.
        int step = 4;

        while (step > 0) {
            // The multiplier is 0 or 1, so the reduction term reaches the top word only when the
            // bit shifted out of low was set.
            long carry = (low & 1) * -520093696;
            low = high << 63 | low >>> 1;
            high = high >>> 1 ^ carry << 32;
            state.tableLow[step] = low;
            state.tableHigh[step] = high;
            step >>>= 1;
        }

        // The remaining entries are XOR combinations of the single-bit entries, and entry 0 stays
        // zero from the allocation. Example: with step 4 and k 1, entry 5 = entry 4 XOR entry 1,
        // and later entry 13 = entry 8 XOR entry 5.
        step = 2;

        while (step <= 8) {
            long baseLow = state.tableLow[step];
            long baseHigh = state.tableHigh[step];

            for (int k = 0; k < step; ++k) {
                state.tableLow[step + k] = baseLow ^ state.tableLow[k];
                state.tableHigh[step + k] = baseHigh ^ state.tableHigh[k];
            }

            step *= 2;
        }

    }

    /**
     * Absorbs IV bytes into GHASH while phase is 0 and may be called repeatedly; bytes are hashed
     * 16 at a time and any remainder waits in buffer. A null input counts as empty.
     */
    public static void updateAad(GcmState state, byte[] cDataIn) throws CryptoException {
        if (state.phase != 0) {
            throw new CryptoException("Invalid call.");
        } else if (state.bufferPos >= 0 && state.bufferPos < 16) {
            if (cDataIn == null) {
                cDataIn = new byte[0];
            }

            // Once the bytes absorbed exceed 12, shortIv turns false and startMessage will hash
            // the IV instead of using it directly.
            if (cDataIn.length + state.bufferPos > 12) {
                state.shortIv = false;
            }

            int pos = 0;
            int srcPos = 0;
            // Whole blocks bypass buffer only when it is empty; length & -16 rounds down to a
            // multiple of 16, so 37 bytes hash two blocks here and leave 5 for the byte loop.
            if (state.bufferPos == 0) {
                for(pos = 0; pos < (cDataIn.length & -16); pos += 16) {
                    for(int k = 0; k < 16; ++k) {
                        state.ghash[k] ^= cDataIn[pos + k];
                    }

                    multiplyH(state, state.ghash);
                    state.aadBits += 128L;
                }

                srcPos += pos;
            }

            // Remaining bytes fill buffer one at a time, and it is hashed and reset when it
            // reaches 16; aadBits counts the bits hashed in this phase.
            while(pos < cDataIn.length) {
                state.buffer[state.bufferPos] = cDataIn[srcPos];
                ++srcPos;
                ++state.bufferPos;
                if (state.bufferPos == 16) {
                    for(int k = 0; k < 16; ++k) {
                        state.ghash[k] ^= state.buffer[k];
                    }

                    multiplyH(state, state.ghash);
                    state.bufferPos = 0;
                    state.aadBits += 128L;
                }

                ++pos;
            }

        } else {
            throw new CryptoException("Invalid arguments.");
        }
    }

    /**
     * On the first call after updateAad, turns the IV into the initial counter and moves to phase
     * 1; each call then XORs additional data into ghash. A call after processData has started
     * throws, because phase is then 2.
     */
    public static void startMessage(GcmState state, byte[] cDataIn) throws CryptoException {
        if (state.bufferPos <= 16 && state.bufferPos >= 0) {
            if (state.phase == 0) {
                // A 12-byte IV is used directly: counter becomes the IV followed by 00 00 00 01,
                // and ghash is untouched because nothing has been hashed yet.
                if (state.shortIv && state.bufferPos == 12) {
                    System.arraycopy(state.buffer, 0, state.counter, 0, 12);
                    state.counter[12] = 0;
                    state.counter[13] = 0;
                    state.counter[14] = 0;
                    state.counter[15] = 1;
                } else {
                    // Any other length finishes the IV hash: the partial block is XORed in, its
                    // unfilled bytes acting as zero padding, and then multiplied.
                    int k;
                    for (k = 0; k < state.bufferPos; ++k) {
                        state.ghash[k] ^= state.buffer[k];
                    }

                    if (state.bufferPos > 0) {
                        state.aadBits += (long) (8 * state.bufferPos);
                        multiplyH(state, state.ghash);
                    }

                    // The length block is eight zero bytes followed by the IV length in bits, so a
                    // 20-byte IV gives 160. An empty IV hashes only an all-zero block, which
                    // yields an all-zero counter.
                    for (k = 0; k < 8; ++k) {
                        state.buffer[k] = 0;
                    }

                    writeInt((int) (state.aadBits >>> 32), state.buffer, 8);
                    writeInt((int) state.aadBits, state.buffer, 12);

                    for (k = 0; k < 16; ++k) {
                        state.ghash[k] ^= state.buffer[k];
                    }

                    multiplyH(state, state.ghash);
                    // The hash result becomes the counter, and ghash is cleared so the additional
                    // data starts from zero.
                    System.arraycopy(state.ghash, 0, state.counter, 0, 16);
                    state.ghash = new byte[16];
                }

                // initialCounter keeps this first counter for the tag in doFinal; aadBits restarts
                // to count additional data.
                System.arraycopy(state.counter, 0, state.initialCounter, 0, 16);
                state.buffer = new byte[16];
                state.bufferPos = 0;
                state.aadBits = 0;
                state.phase = 1;
            }

            if (state.phase != 1 || state.bufferPos >= 16) {
                throw new CryptoException("Invalid arguments.");
            } else {
                if (cDataIn == null) {
                    cDataIn = new byte[0];
                }

                int pos = 0;
                int srcPos = 0;
                // Unlike phase 0, bytes go straight into ghash at bufferPos, and the multiply for
                // a trailing partial block is left to processData.
                if (state.bufferPos == 0) {
                    for (pos = 0; pos < (cDataIn.length & -16); pos += 16) {
                        for (int k = 0; k < 16; ++k) {
                            state.ghash[k] ^= cDataIn[pos + k];
                        }

                        multiplyH(state, state.ghash);
                        state.aadBits += 128L;
                    }

                    srcPos += pos;
                }

                while (pos < cDataIn.length) {
                    state.ghash[state.bufferPos] ^= cDataIn[srcPos];
                    ++srcPos;
                    ++state.bufferPos;
                    if (state.bufferPos == 16) {
                        multiplyH(state, state.ghash);
                        state.bufferPos = 0;
                        state.aadBits += 128L;
                    }

                    ++pos;
                }

            }
        } else {
            throw new CryptoException("Invalid arguments.");
        }
    }

    /**
     * Encrypts or decrypts message bytes with the keystream while hashing the ciphertext. With
     * isEncrypted true, cDataIn is plaintext and msgOut receives ciphertext; with false, msgOut
     * holds ciphertext and cDataIn is overwritten with plaintext. msgOut must be at least as long
     * as cDataIn, and a null cDataIn counts as empty.
     */
    public static void processData(GcmState state, byte[] cDataIn, byte[] msgOut, boolean isEncrypted) throws CryptoException {
        if (state.bufferPos <= 16 && state.bufferPos >= 0) {
            if (state.phase == 1) {
                // On the first call, the pending additional-data block is multiplied and counted
                // (5 pending bytes add 40 bits). The counter is then stepped past initialCounter
                // and encrypted into buffer as the first keystream block.
                if (state.bufferPos > 0) {
                    state.aadBits += (long) (8 * state.bufferPos);
                    multiplyH(state, state.ghash);
                }

                incrementCounter(state);
                System.arraycopy(state.counter, 0, state.buffer, 0, 16);
                BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
                state.bufferPos = 0;
                state.phase = 2;
            }

            if (state.phase != 2) {
                throw new CryptoException("Invalid arguments.");
            } else {
                if (cDataIn == null) {
                    cDataIn = new byte[0];
                }

                int pos = 0;
                // Full blocks are taken in bulk only at a block boundary; each is XORed with the
                // keystream and hashed, and the next keystream block is prepared straight away.
                if (state.bufferPos == 0) {
                    int blockPos = 0;
                    int k;
                    if (isEncrypted) {
                        for (blockPos = 0; blockPos < (cDataIn.length & -16); blockPos += 16) {
                            for (k = 0; k < 16; ++k) {
                                msgOut[blockPos + k] = (byte) (cDataIn[blockPos + k] ^ state.buffer[k]);
                                state.ghash[k] = (byte) (state.ghash[k] ^ msgOut[blockPos + k]);
                            }

                            state.dataBits += 128L;
                            multiplyH(state, state.ghash);
                            incrementCounter(state);
                            System.arraycopy(state.counter, 0, state.buffer, 0, 16);
                            BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
                        }

                        pos = blockPos;
                    } else {
                        for (blockPos = 0; blockPos < (cDataIn.length & -16); blockPos += 16) {
                            for (k = 0; k < 16; ++k) {
                                // GHASH always reads msgOut, which holds the ciphertext in both
                                // directions.
                                state.ghash[k] = (byte) (state.ghash[k] ^ msgOut[blockPos + k]);
                                cDataIn[blockPos + k] = (byte) (msgOut[blockPos + k] ^ state.buffer[k]);
                            }

                            state.dataBits += 128L;
                            multiplyH(state, state.ghash);
                            incrementCounter(state);
                            System.arraycopy(state.counter, 0, state.buffer, 0, 16);
                            BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
                        }

                        pos = blockPos;
                    }
                }

                // Leftover bytes use buffer at bufferPos, and a new keystream block is made only
                // when the next byte needs it. A block that ends exactly here stays unmultiplied
                // with bufferPos 16 until the next call or doFinal. Example: 20 fresh bytes go 16
                // to the bulk loop and 4 here, leaving bufferPos 4; a following 12-byte call ends
                // at 16.
                for (int index = pos; index < cDataIn.length; ++index) {
                    if (state.bufferPos == 16) {
                        state.dataBits += 128L;
                        multiplyH(state, state.ghash);
                        incrementCounter(state);
                        System.arraycopy(state.counter, 0, state.buffer, 0, 16);
                        BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
                        state.bufferPos = 0;
                    }

                    byte cipherByte;
                    if (isEncrypted) {
                        msgOut[index] = (byte) (cDataIn[index] ^ state.buffer[state.bufferPos]);
                        cipherByte = msgOut[index];
                    } else {
                        cipherByte = msgOut[index];
                        cDataIn[index] = (byte) (msgOut[index] ^ state.buffer[state.bufferPos]);
                    }

                    byte[] hash = state.ghash;
                    int hashPos = state.bufferPos++;
                    hash[hashPos] = (byte) (hash[hashPos] ^ cipherByte);
                }

            }
        } else {
            throw new CryptoException("Invalid arguments.");
        }
    }

    /**
     * Finishes the tag in phase 2. It hashes any pending partial or full block, then a length
     * block holding the additional-data bits and the message bits, each as a 64-bit big-endian
     * value; 20 bytes of each give 160 and 160. The tag is E(initialCounter) XOR ghash, written to
     * at most 16 bytes of msgOut, so a shorter array receives a truncated tag.
     */
    public static void doFinal(GcmState state, byte[] msgOut) throws CryptoException {
        if (state.bufferPos <= 16 && state.bufferPos >= 0) {
            if (state.phase != 2) {
                throw new CryptoException("Invalid arguments.");
            } else {
                // When bufferPos is 16 here, a full 128 bits are added.
                if (state.bufferPos > 0) {
                    state.dataBits += (long) (8 * state.bufferPos);
                    multiplyH(state, state.ghash);
                }

                writeInt((int) (state.aadBits >>> 32), state.buffer, 0);
                writeInt((int) state.aadBits, state.buffer, 4);
                writeInt((int) (state.dataBits >>> 32), state.buffer, 8);
                writeInt((int) state.dataBits, state.buffer, 12);

                for (int k = 0; k < 16; ++k) {
                    state.ghash[k] ^= state.buffer[k];
                }

                multiplyH(state, state.ghash);
                System.arraycopy(state.initialCounter, 0, state.buffer, 0, 16);
                BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);

                for (int k = 0; k < 16 && k < msgOut.length; ++k) {
                    msgOut[k] = (byte) (state.buffer[k] ^ state.ghash[k]);
                }

                // Only phase is reset, so updateAad is accepted again; the other fields keep their
                // values.
                state.phase = 0;
            }
        } else {
            throw new CryptoException("Invalid arguments.");
        }
    }

    /**
     * Reads four bytes big-endian into the low 32 bits of a long. The masks strip sign extension,
     * so bytes 80 00 00 01 (hex) give 2147483649 rather than a negative number.
     */
    private static long readUnsignedInt(byte[] cDataIn, int offset) {
        return (long) (cDataIn[offset] << 24) & 4278190080L | (long) (cDataIn[offset + 1] << 16) & 16711680L | (long) (cDataIn[offset + 2] << 8) & 65280L | (long) cDataIn[offset + 3] & 255L;
    }

    /**
     * Writes val big-endian into four bytes at offset, the inverse of readUnsignedInt.
     */
    private static void writeInt(int val, byte[] cDataIn, int offset) {
        cDataIn[offset] = (byte)(val >>> 24);
        cDataIn[offset + 1] = (byte)(val >>> 16);
        cDataIn[offset + 2] = (byte)(val >>> 8);
        cDataIn[offset + 3] = (byte)val;
    }

    // Multiplies the block by the hash key in place, one nibble at a time from the last byte.
    private static void multiplyH(GcmState state, byte[] cDataIn) {
        // The accumulator starts at the table entry for the low nibble of byte 15, so that nibble
        // needs no shift. Every later nibble first shifts the 128-bit result right by 4 and folds
        // the four bits dropped from low back in through REDUCTION.
        byte lowNibble = (byte)(cDataIn[15] & 15);
        long resultLow = state.tableLow[lowNibble];
        long resultHigh = state.tableHigh[lowNibble];

        for(int pos = 15; pos >= 0; --pos) {
            lowNibble = (byte)(cDataIn[pos] & 15);
            // Masking with 255 before the shift keeps negative bytes from sign-extending, so the
            // index stays in 0-15.
            byte highNibble = (byte)((cDataIn[pos] & 255) >>> 4);
            if (pos != 15) {
                int remainder = (int)(resultLow & 15L);
                long shiftedLow = resultHigh << 60 | resultLow >>> 4;
                long shiftedHigh = resultHigh >>> 4 ^ REDUCTION[remainder] << 48;
                resultLow = shiftedLow ^ state.tableLow[lowNibble];
                resultHigh = shiftedHigh ^ state.tableHigh[lowNibble];
            }

            int remainder = (int)(resultLow & 15L);
            long shiftedLow = resultHigh << 60 | resultLow >>> 4;
            long shiftedHigh = resultHigh >>> 4 ^ REDUCTION[remainder] << 48;
            resultLow = shiftedLow ^ state.tableLow[highNibble];
            resultHigh = shiftedHigh ^ state.tableHigh[highNibble];
        }

        // The product is written back big-endian, high word into bytes 0-7, replacing the input
        // block.
        writeInt((int)(resultHigh >>> 32), cDataIn, 0);
        writeInt((int)resultHigh, cDataIn, 4);
        writeInt((int)(resultLow >>> 32), cDataIn, 8);
        writeInt((int)resultLow, cDataIn, 12);
    }

    /**
     * Advances the counter for the next keystream block and throws once blocksLeft has reached
     * zero, so a positive budget allows exactly that many increments. Bytes 12-15 of 00 00 00 FF
     * become 00 00 01 00, and FF FF FF FF wraps to zero without touching bytes 0-11.
     */
    private static void incrementCounter(GcmState state) throws CryptoException {
        if (state.blocksLeft == 0) {
            throw new CryptoException("Too many blocks.");
        } else {
            --state.blocksLeft;

            // Increment the last four bytes of the counter block as a big-endian number.
            for(int pos = 15; pos >= 12 && (int)(++state.counter[pos] & 255) == 0; --pos) {
            }

        }
    }
}

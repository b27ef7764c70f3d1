package JalneVan;

import java.util.BitSet;

/**
 * The features granted to this process, by number.
 */
class Permissions
{
    private static final BitSet GRANTED = new BitSet();

    static synchronized boolean isGranted(int feature)
    {
        // A negative feature number throws IndexOutOfBoundsException; a number never set reads
        // false.
        return GRANTED.get(feature);
    }
}

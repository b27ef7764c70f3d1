package JalneVan;

import java.util.BitSet;

/**
 * The features granted to this process, by number.
 */
class Permissions
{
    private static final BitSet GRANTED = new BitSet();

    static synchronized void grant(int feature)
    {
        GRANTED.set(feature);
    }

    static synchronized boolean isGranted(int feature)
    {
        return GRANTED.get(feature);
    }
}

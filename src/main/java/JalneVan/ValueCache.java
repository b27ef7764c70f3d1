package JalneVan;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map of computed values, read with tryGet(key, out): out[0] is set when the key is
 * held.
 */
public class ValueCache<K, V>
{
    private final ConcurrentHashMap<K, V> values = new ConcurrentHashMap<K, V>();

    public boolean tryGet(K key, V[] out)
    {
        V value = values.get(key);
        if (value == null) return false;
        out[0] = value;
        return true;
    }

    public void put(K key, V value)
    {
        values.put(key, value);
    }
}

/*
 * Fills a LinkedHashMap keyed by class in put order. A repeated key replaces its value but keeps
 * its first position.
 */
package maps;

import java.util.LinkedHashMap;

/**
 * Collects class-keyed entries, in the order they are put, into the public map.
 */
public final class MapBuilder {
    public final LinkedHashMap<Class<?>, Object> map;

    /**
     * The expected number of entries is only a size hint.
     */
    public MapBuilder(int expectedSize) {
        // expectedSize is only the initial capacity; the map still grows past it.
        this.map = new LinkedHashMap<>(expectedSize);
    }

    public void put(Class<?> key, Object value) {
        this.map.put(key, value);
    }
}

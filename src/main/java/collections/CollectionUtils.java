/*
 * Static helpers for arrays, iterables, lists and maps, built on Java collections and Kotlin's
 * helper functions. indexOf underlies contains, flatten hands each inner iterable to
 * CollectionUtilsImpl.addElements, and toMap uses putPairs for its general case. toList and toMap
 * return different collection kinds depending on input size, so callers cannot count on a mutable
 * result.
 */
package collections;

import common.AppComponent;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class CollectionUtils extends AppComponent {
    /**
     * Returns a fixed-size list backed by the array, so set writes through to the array while add
     * or remove throw.
     */
    public static final List asList(Object[] array) {
        List asList = Arrays.asList(array);
        return asList;
    }

    public static final int sizeOrDefault(Iterable iterable) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        // Size of a plain iterable is unknown, so a default of 10 is used
        return 10;
    }

    public static final boolean contains(Object[] array, Object element) {
        return indexOf(array, element) >= 0;
    }

    public static final ArrayList flatten(ArrayList arrayList) {
        ArrayList result = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Iterable iterable = (Iterable) it.next();
            CollectionUtilsImpl.addElements(iterable, result);
        }
        return result;
    }

    public static final int indexOf(Object[] array, Object element) {
        // null is found by identity and other values by equals via Intrinsics.areEqual; in ["a",
        // null, "a"], "a" gives 0, null gives 1 and "b" gives -1.
        if (element == null) {
            int length = array.length;
            for (int i = 0; i < length; i++) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else {
            int length2 = array.length;
            for (int i2 = 0; i2 < length2; i2++) {
                if (Intrinsics.areEqual(element, array[i2])) {
                    return i2;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps the array's order of first occurrence without duplicates, then retains only elements
     * found in other; [b, a, b] with [a, b, c] gives {b, a}.
     */
    public static final LinkedHashSet intersect(Object[] array, List other) {
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(array.length));
        for (Object element : array) {
            linkedHashSet.add(element);
        }
        linkedHashSet.retainAll(other);
        return linkedHashSet;
    }

    /**
     * Only two or more elements produce a new ArrayList copy; zero or one element returns Kotlin's
     * empty or single-element list, which callers should not modify.
     */
    public static final List toList(Object[] array) {
        switch (array.length) {
            case 0:
                return CollectionsKt.emptyList();
            case 1:
                return CollectionsKt.listOf(array[0]);
            default:
                return new ArrayList(Arrays.asList(array));
        }
    }

    /**
     * No pairs give an empty map and one pair a singleton map; only larger inputs yield a
     * LinkedHashMap.
     */
    public static final Map toMap(ArrayList arrayList) {
        Map emptyMap = MapsKt.emptyMap();
        switch (arrayList.size()) {
            case 0:
                return emptyMap;
            case 1:
                Pair pair = (Pair) arrayList.get(0);
                Map singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
                return singletonMap;
            default:
                LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(arrayList.size()));
                putPairs(arrayList, linkedHashMap);
                return linkedHashMap;
        }
    }

    /**
     * Elements must be Pairs; a later pair overrides an earlier one with the same key, so [(a,1),
     * (b,2), (a,3)] gives {a=3, b=2} in that order.
     */
    public static final void putPairs(ArrayList arrayList, LinkedHashMap linkedHashMap) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
    }
}

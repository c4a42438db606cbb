/*
 * Appends an iterable's elements to an ArrayList, using one addAll for collections and
 * element-by-element iteration otherwise; flatten relies on it.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CollectionUtilsImpl extends ExtendedCollectionUtils {
    public static final void addElements(Iterable iterable, ArrayList destination) {
        if (iterable instanceof Collection) {
            destination.addAll((Collection) iterable);
            return;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            destination.add(it.next());
        }
    }
}

/*
 * Adds no members; it links CollectionUtilsImpl to CollectionUtils in the class hierarchy.
 */
package collections;

public class ExtendedCollectionUtils extends CollectionUtils {
}

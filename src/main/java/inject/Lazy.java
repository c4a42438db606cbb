/*
 * Declares the one method that the providers in di, dividers and root all implement.
 */
package inject;

/**
 * The app's one provider type: a binding that hands out its value on get(). Whether get() builds
 * a new value each time or returns one cached value is up to the binding (see di.Memoizer).
 */
public interface Lazy<T> {
    T get();
}

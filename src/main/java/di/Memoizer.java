/*
 * Turns any Lazy into a caching one by routing get through Dagger's DoubleCheck and adapting the
 * result back to the app's Lazy interface.
 */
package di;

import dagger.internal.DoubleCheck;

import inject.Lazy;

/**
 * Wraps a binding so that it is built once, on the first get(), and the same instance is returned
 * to every caller after that. The first get() is thread-safe.
 */
public final class Memoizer {
    private Memoizer() {
    }

    public static <T> Lazy<T> memoize(Lazy<T> lazy) {
        // The wrapped binding is called for that single build only; later gets return the stored
        // value.
        dagger.Lazy<T> cached = DoubleCheck.lazy(lazy::get);
        return cached::get;
    }
}

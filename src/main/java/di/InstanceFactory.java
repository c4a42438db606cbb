/*
 * Wraps an already built object as a Lazy so it can go where providers are taken; get never builds
 * anything, and returns null if built with null.
 */
package di;

import inject.Lazy;

/**
 * A provider that always returns the one instance it was built with.
 */
public final class InstanceFactory<T> implements Lazy<T> {
    public final T instance;

    public InstanceFactory(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return this.instance;
    }
}

package di;

import javax.inject.Provider;

/**
 * A provider that always returns the one instance it was built with.
 */
public final class InstanceFactory<T> implements Provider<T> {
    public final T instance;

    public InstanceFactory(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return this.instance;
    }
}

/*
 * Finds the injector factory for a target by its exact runtime class, falling back to its binary
 * class name, then has that factory build an injector which injects the target.
 */
package androidinjection;

import java.util.Map;

import inject.Lazy;

import injector.Injector;

/**
 * Injects a target through the injector factory bound to its exact class, looked up first by the
 * class and then by the class name.
 */
public final class DispatchingAndroidInjector<T> implements Injector {
    public final Map<Class<?>, Lazy<?>> injectorFactories;
    public final Map<String, Lazy<?>> injectorFactoriesByName;

    public DispatchingAndroidInjector(Map<Class<?>, Lazy<?>> injectorFactories, Map<String, Lazy<?>> injectorFactoriesByName) {
        this.injectorFactories = injectorFactories;
        this.injectorFactoriesByName = injectorFactoriesByName;
    }

    @Override
    public void inject(Object target) {
        // Exact class only: a subclass of a bound class matches neither map, so with a.B bound, a
        // target of class a.C extending a.B reaches the throw below.
        Lazy<?> provider = this.injectorFactories.get(target.getClass());
        if (provider == null) {
            provider = this.injectorFactoriesByName.get(target.getClass().getName());
        }
        if (provider == null) {
            throw new IllegalArgumentException("No injector factory bound for Class<" + target.getClass().getCanonicalName() + ">");
        }
        ((Injector.Factory) provider.get()).create(target).inject(target);
    }
}

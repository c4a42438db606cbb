/*
 * Each get() call yields a fresh PermissionsFragmentInjectorFactory bound to the component through
 * its self reference.
 */
package app.injection;

import inject.Lazy;

public final class PermissionsFragmentInjectorFactoryProvider implements Lazy<Object> {
    public final AppComponent2 component;

    public PermissionsFragmentInjectorFactoryProvider(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return new PermissionsFragmentInjectorFactory(this.component.self);
    }
}

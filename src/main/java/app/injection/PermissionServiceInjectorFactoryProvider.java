/*
 * Each get() call yields a fresh PermissionServiceInjectorFactory bound to the component through
 * its self reference.
 */
package app.injection;

import inject.Lazy;

public final class PermissionServiceInjectorFactoryProvider implements Lazy<Object> {
    public final AppComponent2 component;

    public PermissionServiceInjectorFactoryProvider(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return new PermissionServiceInjectorFactory(this.component.self);
    }
}

/*
 * Each get() call yields a fresh PermissionReceiverInjectorFactory bound to the component through
 * its self reference.
 */
package app.injection;

import inject.Lazy;

public final class PermissionReceiverInjectorFactoryProvider implements Lazy<Object> {
    public final AppComponent2 component;

    public PermissionReceiverInjectorFactoryProvider(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return new PermissionReceiverInjectorFactory(this.component.self);
    }
}

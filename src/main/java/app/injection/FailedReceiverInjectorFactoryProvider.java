/*
 * Supplies a new FailedReceiverInjectorFactory on every get(), built from the component's self
 * reference, which is that same component.
 */
package app.injection;

import inject.Lazy;

public final class FailedReceiverInjectorFactoryProvider implements Lazy<Object> {
    public final AppComponent2 component;

    public FailedReceiverInjectorFactoryProvider(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return new FailedReceiverInjectorFactory(this.component.self);
    }
}

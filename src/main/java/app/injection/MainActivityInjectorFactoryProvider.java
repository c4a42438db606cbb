/*
 * Returns a new MainActivityInjectorFactory for the component on every get(); this class keeps no
 * earlier result.
 */
package app.injection;

import inject.Lazy;

public final class MainActivityInjectorFactoryProvider implements Lazy<Object> {
    public final AppComponent2 component;

    public MainActivityInjectorFactoryProvider(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return new MainActivityInjectorFactory(this.component.self);
    }
}

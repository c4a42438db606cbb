/*
 * Injects only the shared event bus into an EasterEggFragment, calling get() on the component's
 * bus lazy at injection time.
 */
package app.injection;

import easteregg.EasterEggFragment;
import injector.Injector;

public final class ProvidedInjector implements Injector {
    public final AppComponent2 component;

    public ProvidedInjector(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final void inject(Object instance) {
        ((EasterEggFragment)instance).bus = this.component.bus.get();
    }
}

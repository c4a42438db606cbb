/*
 * Supplies an EasterEggInjectorFactory on demand; every get() call builds a fresh factory from
 * component.self and keeps no copy.
 */
package app.injection;

import inject.Lazy;

public final class EasterEggInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public EasterEggInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new EasterEggInjectorFactory(component.self);
  }
}

/*
 * Supplies an InfoFragmentInjectorFactory on demand; every get() builds a fresh factory from
 * component.self.
 */
package app.injection;

import inject.Lazy;

public final class InfoFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public InfoFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new InfoFragmentInjectorFactory(component.self);
  }
}

/*
 * Supplies a ProvidedInjectorFactory on demand; each get() builds a new factory from
 * component.self.
 */
package app.injection;

import inject.Lazy;

public final class ProvidedInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public ProvidedInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new ProvidedInjectorFactory(component.self);
  }
}

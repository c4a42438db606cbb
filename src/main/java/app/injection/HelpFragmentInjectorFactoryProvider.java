/*
 * Supplies a HelpFragmentInjectorFactory on demand; each get() call builds a new factory from
 * component.self, nothing is cached.
 */
package app.injection;

import inject.Lazy;

public final class HelpFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public HelpFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new HelpFragmentInjectorFactory(component.self);
  }
}

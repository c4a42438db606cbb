/*
 * Supplies a HowItWorksFragmentInjectorFactory on demand; each get() builds a new one from
 * component.self, with no caching.
 */
package app.injection;

import inject.Lazy;

public final class HowItWorksFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public HowItWorksFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new HowItWorksFragmentInjectorFactory(component.self);
  }
}

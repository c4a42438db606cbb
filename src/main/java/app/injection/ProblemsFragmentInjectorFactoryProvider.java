/*
 * Supplies a ProblemsFragmentInjectorFactory on demand; every get() call builds a fresh factory
 * from component.self, with no caching.
 */
package app.injection;

import inject.Lazy;

public final class ProblemsFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public ProblemsFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new ProblemsFragmentInjectorFactory(component.self);
  }
}

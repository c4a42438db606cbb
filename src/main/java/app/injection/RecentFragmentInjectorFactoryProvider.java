/*
 * Supplies a RecentFragmentInjectorFactory on demand; every get() builds a fresh factory from
 * component.self, with no caching.
 */
package app.injection;

import inject.Lazy;

public final class RecentFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public RecentFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new RecentFragmentInjectorFactory(component.self);
  }
}

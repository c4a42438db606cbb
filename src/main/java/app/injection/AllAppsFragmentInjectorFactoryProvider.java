/*
 * Supplies an AllAppsFragmentInjectorFactory on demand; each get() call builds a new factory from
 * component.self, with no caching here.
 */
package app.injection;

import inject.Lazy;

public final class AllAppsFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public AllAppsFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new AllAppsFragmentInjectorFactory(component.self);
  }
}

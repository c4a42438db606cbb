package app.injection;

import inject.Lazy;

public final class AllAppsFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public AllAppsFragmentInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Builds a new factory per call, passing component.self; nothing is cached.
   */
  @Override public Object get() {
    return new AllAppsFragmentInjectorFactory(component.self);
  }
}

package app.injection;

import inject.Lazy;

public final class RecentFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public RecentFragmentInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * No caching: a new factory, given component.self, comes back on each call.
   */
  @Override public Object get() {
    return new RecentFragmentInjectorFactory(component.self);
  }
}

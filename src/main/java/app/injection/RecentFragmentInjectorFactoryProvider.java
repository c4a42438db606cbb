package app.injection;

import javax.inject.Provider;

public final class RecentFragmentInjectorFactoryProvider implements Provider<Object> {
  public final AppComponent2 component;

  public RecentFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  /**
   * No caching: a new factory, given component.self, comes back on each call.
   */
  @Override public Object get() {
    return new RecentFragmentInjectorFactory(component.self);
  }
}

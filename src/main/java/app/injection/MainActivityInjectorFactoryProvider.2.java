package app.injection;

import inject.Lazy;

public final class MainActivityInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public MainActivityInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Not memoized: each call makes a new factory, bound to component.self.
   */
  @Override public Object get() {
    return new MainActivityInjectorFactory(component.self);
  }
}

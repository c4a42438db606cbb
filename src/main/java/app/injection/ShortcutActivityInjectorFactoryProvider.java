package app.injection;

import inject.Lazy;

public final class ShortcutActivityInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public ShortcutActivityInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Not cached: every call builds a new factory from component.self.
   */
  @Override public Object get() {
    return new ShortcutActivityInjectorFactory(component.self);
  }
}

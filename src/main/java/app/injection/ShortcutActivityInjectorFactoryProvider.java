package app.injection;

import javax.inject.Provider;

public final class ShortcutActivityInjectorFactoryProvider implements Provider<Object> {
  public final AppComponent2 component;

  public ShortcutActivityInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  /**
   * Not cached: every call builds a new factory from component.self.
   */
  @Override public Object get() {
    return new ShortcutActivityInjectorFactory(component.self);
  }
}

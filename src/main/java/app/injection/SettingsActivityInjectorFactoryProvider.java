package app.injection;

import inject.Lazy;

public final class SettingsActivityInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public SettingsActivityInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Returns a new factory on each call; the factory receives component.self.
   */
  @Override public Object get() {
    return new SettingsActivityInjectorFactory(component.self);
  }
}

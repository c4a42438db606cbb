package app.injection;

import inject.Lazy;

public final class SettingsFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public SettingsFragmentInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Each call creates a new factory and passes component.self to it.
   */
  @Override public Object get() {
    return new SettingsFragmentInjectorFactory(component.self);
  }
}

package app.injection;

import javax.inject.Provider;

public final class SettingsActivityInjectorFactoryProvider implements Provider<Object> {
  public final AppComponent2 component;

  public SettingsActivityInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  /**
   * Returns a new factory on each call; the factory receives component.self.
   */
  @Override public Object get() {
    return new SettingsActivityInjectorFactory(component.self);
  }
}

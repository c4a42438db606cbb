package app.injection;

import inject.Lazy;

public final class NotificationSettingsActivityInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public NotificationSettingsActivityInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Each call yields a new factory from component.self, typed only as Object.
   */
  @Override public Object get() {
    return new NotificationSettingsActivityInjectorFactory(component.self);
  }
}

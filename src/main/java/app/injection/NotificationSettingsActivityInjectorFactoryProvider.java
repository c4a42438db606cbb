/*
 * Supplies a NotificationSettingsActivityInjectorFactory on demand; each get() builds a new
 * factory from component.self, without caching.
 */
package app.injection;

import inject.Lazy;

public final class NotificationSettingsActivityInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public NotificationSettingsActivityInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new NotificationSettingsActivityInjectorFactory(component.self);
  }
}

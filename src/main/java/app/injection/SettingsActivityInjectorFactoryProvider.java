/*
 * Supplies a SettingsActivityInjectorFactory on demand; each get() builds a fresh factory from
 * component.self, with no caching.
 */
package app.injection;

import inject.Lazy;

public final class SettingsActivityInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public SettingsActivityInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new SettingsActivityInjectorFactory(component.self);
  }
}

/*
 * Supplies a SettingsFragmentInjectorFactory on demand; each get() builds a fresh factory from
 * component.self, without caching.
 */
package app.injection;

import inject.Lazy;

public final class SettingsFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public SettingsFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new SettingsFragmentInjectorFactory(component.self);
  }
}

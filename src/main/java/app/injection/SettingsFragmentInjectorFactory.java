/*
 * Builds a new SettingsFragmentInjector per create call, all sharing one component.
 */
package app.injection;

import app.ui.settings.SettingsFragment;
import injector.Injector;

public final class SettingsFragmentInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public SettingsFragmentInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  @Override public Injector create(Object target) {
    ((SettingsFragment) target).getClass();
    // Only reached with a non-null SettingsFragment; the cast or getClass() above throws first
    // otherwise.
    return new SettingsFragmentInjector(component);
  }
}

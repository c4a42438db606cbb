/*
 * Assigns five SettingsFragment fields from the component's providers, fetching each value when
 * inject runs rather than at construction.
 */
package app.injection;

import app.ui.settings.SettingsFragment;
import injector.Injector;

public final class SettingsFragmentInjector implements Injector {
  public final AppComponent2 component;

  public SettingsFragmentInjector(AppComponent2 component) {
    this.component = component;
  }

  @Override
  public final void inject(Object target) {
    SettingsFragment fragment = (SettingsFragment) target;
    fragment.bus = component.bus.get();
    fragment.settingsStore = component.logger.get();
    fragment.database = component.removalScheduler.get();
    fragment.commander = component.rootCommander.get();
    // The gets run in this order; if one throws, the fields before it remain assigned.
    fragment.exporter = component.backupOperations.get();
  }
}

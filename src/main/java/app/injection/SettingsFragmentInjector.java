package app.injection;

import app.ui.settings.SettingsFragment;
import injector.Injector;

public final class SettingsFragmentInjector implements Injector {
  public final AppComponentImpl component;

  public SettingsFragmentInjector(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Values are fetched from the component's providers on each call, not when the injector is
   * built; a wrong target type throws before any field is set.
   */
  @Override
  public final void inject(Object target) {
    SettingsFragment fragment = (SettingsFragment) target;
    fragment.getBus = component.bus.get();
    fragment.getSettingsStore = component.logger.get();
    fragment.getDatabase = component.removalScheduler.get();
    fragment.getCommander = component.rootCommander.get();
    fragment.getExporter = component.backupOperations.get();
  }
}

package app.injection;

import injector.Injector;
import com.solvino.permission.ui.settings.general.SettingsActivity;

/**
 * Creates the SettingsActivity injector, ignoring the component because that injector takes no
 * dependencies.
 */
public final class SettingsActivityInjectorFactory implements Injector.Factory {
  public SettingsActivityInjectorFactory(AppComponent2 component) {
  }

  @Override public Injector create(Object target) {
    ((SettingsActivity) target).getClass();
    // Reached only for a non-null SettingsActivity; the cast and getClass() above throw first
    // otherwise.
    return new SettingsActivityInjector();
  }
}

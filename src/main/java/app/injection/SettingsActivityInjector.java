/*
 * Injector for SettingsActivity that assigns nothing; inject only casts, throwing
 * ClassCastException for any other target.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.ui.settings.general.SettingsActivity;

public final class SettingsActivityInjector implements Injector {
  @Override
  public final void inject(Object target) {
    SettingsActivity activity = (SettingsActivity) target;
  }
}

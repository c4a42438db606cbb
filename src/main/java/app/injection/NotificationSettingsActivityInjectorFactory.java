/*
 * Creates the NotificationSettingsActivity injector, ignoring the component since that injector
 * needs no dependencies.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.ui.settings.notifications.NotificationSettingsActivity;

public final class NotificationSettingsActivityInjectorFactory implements Injector.Factory {
  public NotificationSettingsActivityInjectorFactory(AppComponent2 component) {
  }

  @Override public Injector create(Object target) {
    ((NotificationSettingsActivity) target).getClass();
    // Reached only for a non-null NotificationSettingsActivity, as the cast and getClass() above
    // throw otherwise.
    return new NotificationSettingsActivityInjector();
  }
}

package app.notification;

import app.permission.AppRepository;
import app.preferences.PreferenceStore;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Each get() creates a new PermissionNotifier from the providers' current values. No instance is
 * cached here.
 */
public final class PermissionNotifierFactory implements c5.b_2 {
    public final y5.a_2<Context> context;
    public final y5.a_2<PreferenceStore> preferences;
    public final y5.a_2<NotificationManager> notificationManager;
    public final y5.a_2<AppRepository> permissionsManager;

  public PermissionNotifierFactory(y5.a_2<Context> context, y5.a_2<PreferenceStore> preferences, y5.a_2<NotificationManager> notificationManager, y5.a_2<AppRepository> permissionsManager) {

    this.context = context;
      this.preferences = preferences;
      this.notificationManager = notificationManager;
      this.permissionsManager = permissionsManager;
  }

  @Override
  public final Object get() {
    return new PermissionNotifier(context.get(), preferences.get(), notificationManager.get(), permissionsManager.get());
  }
}

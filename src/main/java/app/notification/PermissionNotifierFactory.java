package app.notification;

import app.permission.AppRepository;
import app.preferences.PreferenceStore;

import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Provider;

/**
 * Each get() creates a new PermissionNotifier from the providers' current values. No instance is
 * cached here.
 */
public final class PermissionNotifierFactory implements Provider<Notifier> {
    public final Provider<Context> context;
    public final Provider<PreferenceStore> preferences;
    public final Provider<NotificationManager> notificationManager;
    public final Provider<AppRepository> permissionsManager;

  public PermissionNotifierFactory(Provider<Context> context, Provider<PreferenceStore> preferences, Provider<NotificationManager> notificationManager, Provider<AppRepository> permissionsManager) {

    this.context = context;
      this.preferences = preferences;
      this.notificationManager = notificationManager;
      this.permissionsManager = permissionsManager;
  }

  @Override
  public final Notifier get() {
    return new PermissionNotifier(context.get(), preferences.get(), notificationManager.get(), permissionsManager.get());
  }
}

/*
 * Provides PermissionNotifier instances for the dependency graph. Each get() call resolves all
 * four providers at that moment and builds a new PermissionNotifier, so nothing is shared between
 * calls unless the providers themselves return shared objects.
 */
package app.notification;

import app.permission.AppRepository;
import app.preferences.PreferenceStore;

import android.app.NotificationManager;
import android.content.Context;

import inject.Lazy;

public final class PermissionNotifierFactory implements Lazy {
    public final Lazy<Context> context;
    public final Lazy<PreferenceStore> preferences;
    public final Lazy<NotificationManager> notificationManager;
    public final Lazy<AppRepository> permissionsManager;

  public PermissionNotifierFactory(Lazy<Context> context, Lazy<PreferenceStore> preferences, Lazy<NotificationManager> notificationManager, Lazy<AppRepository> permissionsManager) {

    this.context = context;
      this.preferences = preferences;
      this.notificationManager = notificationManager;
      this.permissionsManager = permissionsManager;
  }

  /**
   * A provider that returns null makes this fail in the PermissionNotifier constructor's null
   * checks.
   */
  @Override
  public final Object get() {
    return new PermissionNotifier(context.get(), preferences.get(), notificationManager.get(), permissionsManager.get());
  }
}

package app.advisor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import app.backup.BackupOperations;
import app.log.Logger;
import app.permission.AppRepository;
import app.preferences.PreferenceStore;

import javax.inject.Provider;

/**
 * Builds a new PermissionAdvisor on every get() from the providers' current values, passed in the
 * order of PermissionAdvisor's constructor. Nothing is cached here.
 */
public final class PermissionAdvisorProvider implements Provider<PermissionAdvisor> {
    public final Provider<Context> context;
    public final Provider<PreferenceStore> preferences;
    public final Provider<PackageManager> packageManager;
    public final Provider<AppRepository> permissionsManager;
    public final Provider<NotificationManager> notificationManager;
    public final Provider<Logger> logger;
    public final Provider<BackupOperations> exporter;

    public PermissionAdvisorProvider(Provider<Context> context, Provider<PreferenceStore> preferences,
                                     Provider<PackageManager> packageManager, Provider<AppRepository> permissionsManager,
                                     Provider<NotificationManager> notificationManager, Provider<Logger> logger,
                                     Provider<BackupOperations> exporter) {
        this.context = context;
        this.preferences = preferences;
        this.packageManager = packageManager;
        this.permissionsManager = permissionsManager;
        this.notificationManager = notificationManager;
        this.logger = logger;
        this.exporter = exporter;
    }

    @Override
    public PermissionAdvisor get() {
        return new PermissionAdvisor(context.get(), preferences.get(), packageManager.get(), permissionsManager.get(),
                notificationManager.get(), logger.get(), exporter.get());
    }
}

/*
 * Supplies a PermissionAdvisor assembled from seven providers, one per constructor argument, with
 * permissionsManager giving the AppRepository and exporter the BackupOperations.
 */
package app.advisor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import app.backup.BackupOperations;
import app.log.Logger;
import app.permission.AppRepository;
import app.preferences.PreferenceStore;

import inject.Lazy;

/**
 * Builds a new PermissionAdvisor on every get() from the providers' current values, passed in the
 * order of PermissionAdvisor's constructor. Nothing is cached here.
 */
public final class PermissionAdvisorProvider implements Lazy<PermissionAdvisor> {
    public final Lazy<Context> context;
    public final Lazy<PreferenceStore> preferences;
    public final Lazy<PackageManager> packageManager;
    public final Lazy<AppRepository> permissionsManager;
    public final Lazy<NotificationManager> notificationManager;
    public final Lazy<Logger> logger;
    public final Lazy<BackupOperations> exporter;

    /**
     * Every provider must be non-null, as get() calls each one without checks.
     */
    public PermissionAdvisorProvider(Lazy<Context> context, Lazy<PreferenceStore> preferences,
                                     Lazy<PackageManager> packageManager, Lazy<AppRepository> permissionsManager,
                                     Lazy<NotificationManager> notificationManager, Lazy<Logger> logger,
                                     Lazy<BackupOperations> exporter) {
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
        // Java evaluates the arguments left to right, so the providers are asked in field order;
        // an exception from any of them means no advisor is returned. Two calls give two separate
        // advisors, so state held in one is not seen by the next.
        return new PermissionAdvisor(context.get(), preferences.get(), packageManager.get(), permissionsManager.get(),
                notificationManager.get(), logger.get(), exporter.get());
    }
}

/*
 * Derives a system object from a Context provider for keys 2, 3 and 6 and returns the provider's
 * value unchanged for any other key. Nothing is cached, so each get() asks the provider and the
 * system anew.
 */
package app.injection;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import inject.Lazy;

import modules.AppComponent;

/**
 * Resolves one binding of the application module, chosen by key. Keys 2 (NotificationManager),
 * 3 (PackageManager) and 6 (default SharedPreferences) take a Context provider; keys 0 (root
 * commander), 1 (backup operations), 4 (preference store) and 5 (removal scheduler) pass the
 * provider's value through.
 */
public final class ModuleProvider implements Lazy {
    public final AppComponent module;
    public final Lazy provider;
    public final int key;

    public ModuleProvider(AppComponent module, Lazy provider, int key) {
        this.module = module;
        this.provider = provider;
        this.key = key;
    }

    @Override
    public Object get() {
        // getClass() throws if the module is null, as in SwitchProvider.
        this.module.getClass();
        switch (this.key) {
            case 2:
                // getSystemService returns Object, hence the cast; this is the Context's
                // NotificationManager.
                return (NotificationManager) ((Context) this.provider.get()).getSystemService(Context.NOTIFICATION_SERVICE);
            case 3:
                return ((Context) this.provider.get()).getPackageManager();
            case 6:
                return PreferenceManager.getDefaultSharedPreferences((Context) this.provider.get());
            // Any other key, -1 or 9 included, returns the provider's value as is.
            default:
                return this.provider.get();
        }
    }
}

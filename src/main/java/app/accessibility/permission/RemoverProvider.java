/*
 * Acts as a provider switched on key: keys 0 to 2 build a new object from the three providers on
 * each get(), and the second constructor sets key to -1 so get() only chooses between two handler
 * providers by SDK level.
 */
package app.accessibility.permission;

import android.content.Context;
import android.os.Build;

import inject.Lazy;

import app.backup.PreferencesBackup;
import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;

/**
 * One provider class for the removal side of the component, chosen by key: 0 builds the
 * {@link SwitchGroupHandler} (logger, app repository, context), 1 the {@link RadioGroupHandler}
 * (same providers), 2 the {@link PreferencesBackup} (context, removal scheduler, preference store).
 * Built from the module and two handler providers, it hands out the handler that fits the device's
 * Settings app: the radio-button screens from Android 10 (API 29) on, the switches before.
 */
public final class RemoverProvider implements Lazy {
    public final Lazy first;
    public final Lazy second;
    public final Lazy third;
    public final int key;

    public RemoverProvider(Lazy first, Lazy second, Lazy third, int key) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.key = key;
    }

    /** Chooses between the radio-button handler (primary) and the switch handler (alternate). */
    public RemoverProvider(Object module, Lazy primary, Lazy alternate) {
        // third stays null; with key -1 get() reaches only the default branch, which never reads
        // it.
        this(primary, alternate, null, -1);
    }

    /** Each call builds a new instance; the component memoizes it. */
    @Override
    public Object get() {
        switch (key) {
            case 0:
                // SwitchGroupHandler takes no repository, so second is not read here.
                return new SwitchGroupHandler((Context) third.get(), (Logger) first.get());
            case 1:
                return new RadioGroupHandler((Context) third.get(), (Logger) first.get(), (AppRepository) second.get());
            case 2:
                return new PreferencesBackup((Context) first.get(), (RemovalScheduler) second.get(),
                        (PreferenceStore) third.get());
            default:
                // Only the chosen provider is asked, so the other handler is never built; e.g.
                // SDK_INT 28 returns second.get(), the switch handler.
                return Build.VERSION.SDK_INT >= 29 ? first.get() : second.get();
        }
    }
}

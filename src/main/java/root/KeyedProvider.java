/*
 * Serves three bindings from one class, branching on key at every get. Keys 0 and 1 expect the
 * dependency to be a Lazy and build a new object from its value each time. Any other key uses the
 * dependency only for a null check and returns a date-time format for the default locale.
 */
package root;

import android.content.SharedPreferences;

import app.log.Logger;
import app.preferences.SharedPreferenceStore;

import java.text.DateFormat;

import inject.Lazy;

/**
 * Builds one binding chosen by key: 0 a RootCommander from a logger provider, 1 a PreferenceStore
 * from a SharedPreferences provider, and any other key a DateFormat, for which the dependency is
 * the module.
 */
public final class KeyedProvider implements Lazy {
    public final int key;
    public final Object dependency;

    public KeyedProvider(int key, Object dependency) {
        this.key = key;
        this.dependency = dependency;
    }

    @Override
    public Object get() {
        switch (this.key) {
            case 0:
                return new RootCommander((Logger) ((Lazy) this.dependency).get());
            case 1:
                return new SharedPreferenceStore((SharedPreferences) ((Lazy) this.dependency).get());
            default:
                this.dependency.getClass();
                return DateFormat.getDateTimeInstance();
        }
    }
}

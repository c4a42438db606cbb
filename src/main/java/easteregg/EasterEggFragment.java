/*
 * Shows the preference list from pref_easter_egg and posts SettingsChangedEvent on the app bus
 * whenever the screen is paused. The bus field is filled by injection in onAttach.
 */
package easteregg;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.solvino.permission.R;

import common.AppComponent;

import events.EventBus;
import events.SettingsChangedEvent;

/**
 * The hidden screen behind the version row: switches for the workarounds that no other screen
 * shows (remove mode, recent trigger, back exit, timeout fix, launcher handling).
 */
public final class EasterEggFragment extends PreferenceFragment {
    public EventBus bus;

    @Override
    public final void onAttach(Context context) {
        // Injects before the super call, so the bus is set before any later lifecycle step reads
        // it. The application must implement HasInjector or this throws.
        AppComponent.inject(this, context);
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_easter_egg);
    }

    @Override
    public final void onPause() {
        // The event goes out on every pause, whether or not a value changed, so leaving the screen
        // is when new values reach the services.
        super.onPause();
        // The services read these values, so they hear of a change as with the other settings.
        this.bus.post(SettingsChangedEvent.INSTANCE);
    }
}

/*
 * Shows the list from pref_notifications. The framework's preference handling saves the values,
 * and this class posts no event when they change.
 */
package notifications;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.solvino.permission.R;

/**
 * The notification preferences (sound, vibration, lock, toasts, abort buttons); the notifier and
 * the bouncer read them when they next show something.
 */
public final class NotificationSettingsFragment extends PreferenceFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_notifications);
    }
}

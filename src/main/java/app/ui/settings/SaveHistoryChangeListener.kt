/*
 * Calls fragment.database.start() only when the new value is Boolean false, so null or true does
 * nothing, and returns true so the value is stored.
 */
package app.ui.settings

import android.preference.Preference

/**
 * Switching history off clears the history kept so far; with the preference off no new entries
 * are recorded.
 */
class SaveHistoryChangeListener(
    val fragment: SettingsFragment,
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        if (newValue == false) {
            fragment.database.start()
        }
        return true
    }
}

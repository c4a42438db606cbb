/*
 * Writes a line with the new value to fragment.settingsStore on every change and returns true, so
 * no change is ever vetoed.
 */
package app.ui.settings

import android.preference.Preference

/**
 * Records in the log when auto remove is switched; the switch itself stores the new value.
 */
class AutoRemoveChangeListener(
    val fragment: SettingsFragment,
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        fragment.settingsStore.write("Auto remove set to $newValue")
        return true
    }
}

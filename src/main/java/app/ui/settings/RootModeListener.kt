/*
 * Vetoes turning root mode on when the fragment's commander reports no root access: it shows a
 * toast and forces the switch off. Turning it off, or on with access, is accepted.
 */
package app.ui.settings

import android.preference.Preference
import android.preference.SwitchPreference
import android.widget.Toast
import com.solvino.permission.R

class RootModeListener(
    val fragment: SettingsFragment,
    val rootPreference: SwitchPreference,
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        with(fragment) {
            rootPreference.apply {
                // A SwitchPreference passes a Boolean here, and a null would make this cast throw.
                if (newValue as Boolean) {
                    if (!commander.hasRootAccess()) {
                        Toast.makeText(activity, R.string.couldnt_enable_root_mode, Toast.LENGTH_SHORT)
                            .show()
                        isChecked = false
                        return false
                    }
                }

                return true
            }
        }
    }
}

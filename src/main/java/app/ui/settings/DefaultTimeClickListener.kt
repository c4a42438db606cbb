/*
 * Handles three preference clicks by kind; returning true marks a click as handled, while false
 * lets the preference's own click handling go on.
 */
package app.ui.settings

import android.content.Intent
import android.preference.Preference
import com.solvino.permission.ui.settings.notifications.NotificationSettingsActivity

/**
 * Kind 0: the default time row, logged before its own list opens. Kind 1: opens the notification
 * settings. Kind 2: exports the settings and offers the file to other apps.
 */
class DefaultTimeClickListener(
    val fragment: SettingsFragment,
    val kind: Int,
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        when (kind) {
            0 -> {
                fragment.settingsStore.write("Opened default time")
                return false
            }
            1 -> fragment.startActivity(Intent(fragment.activity, NotificationSettingsActivity::class.java))
            else -> {
                val uri = fragment.exporter.export()
                val share = Intent(Intent.ACTION_SEND)
                    .setType("application/json")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                fragment.startActivity(Intent.createChooser(share, preference?.title))
            }
        }
        return true
    }
}

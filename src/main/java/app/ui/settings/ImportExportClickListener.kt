/*
 * Starts one of two activities by kind and always returns true; the import branch starts the
 * picker from fragment.activity, so its result arrives with fragment.importRequestCode as the
 * request code.
 */
package app.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.preference.Preference

/**
 * Kind 0: writes to support to offer a translation. Kind 1: lets the user pick a backup file;
 * SettingsFragment.onActivityResult restores it.
 */
class ImportExportClickListener(
    val fragment: SettingsFragment,
    val kind: Int,
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        when (kind) {
            0 -> fragment.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
                    .putExtra(Intent.EXTRA_SUBJECT, "Translation"),
            )
            else -> {
                val pick = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*")
                // The fallback copies pick, keeping category and type and changing only the
                // action; any other failure is not caught.
                try {
                    fragment.activity.startActivityForResult(pick, fragment.importRequestCode)
                } catch (e: ActivityNotFoundException) {
                    // Devices without a documents UI still offer GET_CONTENT.
                    fragment.activity.startActivityForResult(
                        Intent(pick).setAction(Intent.ACTION_GET_CONTENT),
                        fragment.importRequestCode,
                    )
                }
            }
        }
        return true
    }
}

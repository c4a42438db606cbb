/*
 * counter is a shared Ref.IntRef, so the count lives outside this listener. E.g. at 6, a tap makes
 * it 7, which reaches TAPS: it resets to 0 and opens EasterEggActivity.
 */
package app.ui.settings

import android.content.Intent
import android.preference.Preference
import com.solvino.permission.ui.settings.easter.EasterEggActivity
import kotlin.jvm.internal.Ref

/**
 * Counts taps on the version row; the last of [TAPS] opens the hidden screen and starts the count
 * again.
 */
class VersionClickListener(
    val counter: Ref.IntRef,
    val fragment: SettingsFragment,
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        counter.element++
        if (counter.element >= TAPS) {
            counter.element = 0
            fragment.startActivity(Intent(fragment.activity, EasterEggActivity::class.java))
        }
        // True marks each tap as handled.
        return true
    }

    companion object {
        const val TAPS = 7
    }
}

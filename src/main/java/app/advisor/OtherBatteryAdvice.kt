/*
 * Battery advice shown only when the device type is OTHER, that is, when no listed manufacturer
 * matched. Its action opens this app's details page in system settings.
 */
package app.advisor

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import app.advisor.DeviceType.OTHER

import com.solvino.permission.BuildConfig
import com.solvino.permission.R

class OtherBatteryAdvice : Advice {
  override fun titleRes() = R.string.advice_other_battery_optimisation

  override fun issueKey() = "issue_battery_other"

  /**
   * Builds a package: URI from BuildConfig.APPLICATION_ID, so the screen belongs to this build's
   * application id and not to the calling activity's package.
   */
  override fun onAction(activity: FragmentActivity) {
    activity.startActivity(
      Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + BuildConfig.APPLICATION_ID)
      )
    )
  }

  override fun actionLabel() = R.string.settings

  override fun isRelevant(deviceType: DeviceType) = deviceType == OTHER
}

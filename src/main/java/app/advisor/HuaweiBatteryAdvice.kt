/*
 * Advice for the HUAWEI device type that sends the user to system settings, choosing the screen by
 * API level.
 */
package app.advisor

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import app.advisor.DeviceType.HUAWEI

import com.solvino.permission.BuildConfig
import com.solvino.permission.R

class HuaweiBatteryAdvice : Advice {
  override fun titleRes() = R.string.advice_huawei_battery

  override fun issueKey() = "issue_battery_huawei"

  override fun onAction(activity: FragmentActivity) {
    // On API 28 and above it opens the top-level Settings screen. Below that it opens this app's
    // own details page, addressed as package:APPLICATION_ID.
    activity.startActivity(
      if (Build.VERSION.SDK_INT >= 28)
        Intent(Settings.ACTION_SETTINGS)
      else
        Intent(
          Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.parse("package:" + BuildConfig.APPLICATION_ID)
        )
    )
  }

  override fun actionLabel() = R.string.settings

  override fun isRelevant(deviceType: DeviceType) = deviceType == HUAWEI
}

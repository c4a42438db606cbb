/*
 * Advice relevant whenever Environment reports the primary external storage as removable, whatever
 * the device type.
 */
package app.advisor

import android.os.Environment

import com.solvino.permission.R

class SdCardAdvice : Advice {
  override fun titleRes() = R.string.advice_sd_card

  override fun issueKey() = "issue_sd_card"

  override fun isRelevant(deviceType: DeviceType) = Environment.isExternalStorageRemovable()
}

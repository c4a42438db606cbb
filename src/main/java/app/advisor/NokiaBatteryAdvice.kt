/*
 * Advice relevant only to the NOKIA device type; it defines a title and issue key but no action.
 */
package app.advisor

import app.advisor.DeviceType.NOKIA

import com.solvino.permission.R

class NokiaBatteryAdvice : Advice {
  override fun titleRes() = R.string.advice_nokia_battery

  override fun issueKey() = "issue_battery_nokia"

  override fun isRelevant(deviceType: DeviceType) = deviceType == NOKIA
}

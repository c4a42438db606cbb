/*
 * Advice relevant only to the ONEPLUS device type; it defines a title and issue key but no action.
 */
package app.advisor

import app.advisor.DeviceType.ONEPLUS

import com.solvino.permission.R

class OnePlusDeepClearAdvice : Advice {
  override fun titleRes() = R.string.advice_oneplus

  override fun issueKey() = "issue_deep_clear"

  override fun isRelevant(deviceType: DeviceType) = deviceType == ONEPLUS
}

/*
 * Each advice answers isRelevant for one DeviceType; a row button calls onAction or
 * onSecondaryAction with the hosting activity, and an implementation overrides only the members it
 * needs.
 */
package app.advisor

import androidx.fragment.app.FragmentActivity

/**
 * One entry of device-specific advice. An advice without an action label shows no button, so the
 * actions default to doing nothing; isForced marks an advice the list does not show.
 */
interface Advice {
  fun titleRes(): Int

  fun issueKey(): String

  fun isRelevant(deviceType: DeviceType): Boolean

  fun actionLabel(): Int? = null

  fun onAction(activity: FragmentActivity) {}

  fun secondaryLabel(): Int? = null

  fun onSecondaryAction(activity: FragmentActivity) {}

  fun isForced(): Boolean = false
}

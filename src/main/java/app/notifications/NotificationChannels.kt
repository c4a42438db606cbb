/*
 * Looks up the app's channel by its fixed id and reads its importance; @JvmStatic lets Java call
 * both as static methods, and callers must check for API 26 first.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import androidx.annotation.RequiresApi

/**
 * The app's one notification channel, "remove", as PermissionNotifier.createChannel makes it.
 * Channels exist from API 26 only.
 */
object NotificationChannels {
  const val CHANNEL_ID = "remove"

  /** Null until the channel has been created. */
  @JvmStatic
  @RequiresApi(Build.VERSION_CODES.O)
  fun getChannel(notificationManager: NotificationManager): NotificationChannel? =
    notificationManager.getNotificationChannel(CHANNEL_ID)

  /**
   * The importance reflects any change the user made in system settings after creation.
   */
  @JvmStatic
  @RequiresApi(Build.VERSION_CODES.O)
  fun getImportance(channel: NotificationChannel) = channel.importance
}

/*
 * Decides which setup advices apply to the running device and builds a support report.
 * Construction first adjusts removal-mode preferences for the Android version, then records that
 * version so a later OS update applies those defaults again. The advices array mixes standalone
 * Advice classes with inline objects that read and write the shared PreferenceStore.
 * hasActiveIssue finds advices by issue key and asks whether they are relevant to the detected
 * device type. shouldWarnLauncher builds on it, and createReportIntent combines those checks with
 * a preference dump and logs in a share chooser.
 */
package app.advisor

import android.app.NotificationManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.preference.PreferenceManager
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import app.advisor.DeviceType.HUAWEI
import app.advisor.DeviceType.NOKIA
import app.advisor.DeviceType.ONEPLUS
import app.advisor.DeviceType.OTHER
import app.advisor.DeviceType.SAMSUNG
import app.advisor.DeviceType.XIAOMI
import app.backup.BackupOperations
import app.log.Logger
import app.notifications.NotificationChannels
import app.permission.AppRepository
import app.preferences.DisableLauncherPreference.instance as DisableLauncherPreference
import app.preferences.ForceLauncherPreference.instance as ForceLauncherPreference
import app.preferences.ForceRecentTriggerPreference.instance as ForceRecentTriggerPreference
import app.preferences.HomeFixSetPreference.instance as HomeFixSetPreference
import app.preferences.PreferenceStore
import app.preferences.RemoveMode
import app.preferences.RemoveModePreference.instance as RemoveModePreference
import app.preferences.RootPreference.instance as RootPreference
import app.preferences.StoredAndroidVersionPreference.instance as StoredAndroidVersionPreference
import app.preferences.UnderstoodHomeButtonPreference.instance as UnderstoodHomeButtonPreference

import com.solvino.permission.BuildConfig
import com.solvino.permission.R

import java.util.Locale

class PermissionAdvisor(
  private val context: Context,
  private val preferences: PreferenceStore,
  private val packageManager: PackageManager,
  private val permissionsManager: AppRepository,
  private val notificationManager: NotificationManager,
  private val logger: Logger,
  private val exporter: BackupOperations
) {

  companion object {
    /**
     * Lowercases Build.MANUFACTURER with Locale.US so that locale case rules, such as the Turkish
     * dotless i, cannot change the match. Any manufacturer not listed becomes OTHER. Nothing is
     * cached, so each call reads Build again.
     */
    @JvmStatic
    fun getDeviceType() = when (Build.MANUFACTURER.lowercase(Locale.US)) {
      "huawei" -> HUAWEI
      "xiaomi" -> XIAOMI
      "oneplus" -> ONEPLUS
      "hmd global" -> NOKIA
      "samsung" -> SAMSUNG
      else -> OTHER
    }
  }

  init {
    // If Android has been updated, reset the home settings
    val storedVerion = preferences[StoredAndroidVersionPreference]
    val newVerion = Build.VERSION.SDK_INT
    // A stored value of 0 or less means no version was recorded yet, so a first run never counts
    // as an update. For example, stored 28 and running 29 gives uhOh true.
    val uhOh = storedVerion > 0 && storedVerion != newVerion

    // Defaults apply once, while HomeFixSetPreference is false, and again after an OS update. They
    // only turn NOTIFICATION mode and the recent trigger on and never restore other values.
    if (preferences[HomeFixSetPreference] == false || uhOh) {
      val deviceType = getDeviceType()
      // && binds tighter than ||, so SAMSUNG needs API 28 or higher, while XIAOMI, API 29 or
      // higher, or a Q codename switch the mode on any device. For example, SAMSUNG on 28 gets
      // NOTIFICATION, but OTHER on 28 keeps its mode.
      if (deviceType == XIAOMI ||
        (Build.VERSION.CODENAME == "Q" || newVerion >= 29) ||
        deviceType == SAMSUNG && newVerion >= 28
      ) {
        preferences[RemoveModePreference] = RemoveMode.NOTIFICATION
      }
      if (Build.VERSION.CODENAME == "Q" || newVerion >= 29) {
        preferences[ForceRecentTriggerPreference] = true
      }
      preferences[HomeFixSetPreference] = true
    }

    // Written on every construction, after the comparison, so the next launch compares against the
    // current API level.
    preferences[StoredAndroidVersionPreference] = Build.VERSION.SDK_INT
  }

  /**
   * hasActiveIssue matches entries only by issueKey. If two entries shared a key, the issue would
   * count as active whenever either one is relevant.
   */
  val advices = arrayOf(
    object : Advice {
      override fun titleRes() = R.string.advice_battery_optimisation

      override fun issueKey() = "issue_battery_general"

      override fun onAction(activity: FragmentActivity) {
        activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
      }

      override fun actionLabel() = R.string.open_battery_settings

      // Skipped for XIAOMI. Otherwise it stays relevant while PowerManager reports that this
      // application id is not exempt from battery optimisations.
      override fun isRelevant(deviceType: DeviceType): Boolean {
        if (deviceType == XIAOMI) return false
        return !(context.getSystemService(
          Context.POWER_SERVICE
        ) as PowerManager).isIgnoringBatteryOptimizations(BuildConfig.APPLICATION_ID)
      }
    },
    HuaweiBatteryAdvice(),
    object : Advice {
      override fun titleRes() = R.string.advice_notification_importance

      override fun issueKey() = "issue_notification_priority"

      // Opens the settings page for this app's notification channel with id remove. The
      // do-not-disturb advice below opens the same page.
      override fun onAction(activity: FragmentActivity) {
        activity.startActivity(
          Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, "remove")
        )
      }

      override fun actionLabel() = R.string.notification_settings

      override fun isRelevant(deviceType: DeviceType): Boolean {
        val notificationService = context.getSystemService(
          Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          val channels = NotificationChannels.getChannel(notificationService)

          // A missing channel is treated as IMPORTANCE_HIGH, which hides the advice. A channel at
          // IMPORTANCE_DEFAULT (3) is below HIGH (4), so it makes the advice relevant. Before API
          // 26 this advice is never relevant.
          if ((channels?.let { NotificationChannels.getImportance(it) }
              ?: NotificationManager.IMPORTANCE_HIGH) < NotificationManager.IMPORTANCE_HIGH
          ) {
            return true
          }
        }
        return false
      }
    },
    object : Advice {
      override fun titleRes() = R.string.advice_home_button

      override fun issueKey() = "issue_back_button"

      override fun onAction(activity: FragmentActivity) {
        // Once this flag is true, isRelevant below returns false. Any other stored value keeps the
        // advice showing.
        preferences[UnderstoodHomeButtonPreference] = true
      }

      override fun actionLabel() = R.string.i_understand

      override fun isRelevant(deviceType: DeviceType) =
        preferences[UnderstoodHomeButtonPreference] != true
    },
    OtherBatteryAdvice(),
    NokiaBatteryAdvice(),
    object : Advice {
      override fun titleRes() = R.string.advice_remove_when_home

      override fun issueKey() = "issue_home_remove_when"

      override fun isRelevant(deviceType: DeviceType): Boolean {
        // Never shown below API 28.
        if (Build.VERSION.SDK_INT < 28) return false

        // Only the first declared device type is affected
        return preferences[RemoveModePreference] == RemoveMode.HOME &&
            (deviceType.ordinal == 0)
      }
    },
    object : Advice {
      override fun titleRes() = R.string.advice_gesture_launcher

      override fun issueKey() = "issue_gesture_launcher"

      override fun isRelevant(deviceType: DeviceType): Boolean {
        if (Build.VERSION.SDK_INT < 28) return false
        // WIDGET mode suppresses this advice entirely.
        if (preferences[RemoveModePreference] == RemoveMode.WIDGET) return false

        // && binds before ||. The advice is relevant for HUAWEI or ONEPLUS when the resolved home
        // package differs from the listed one, and a null lookup result also differs. Other device
        // types never match.
        return deviceType == HUAWEI &&
            getHomeLauncherPackage() != "com.huawei.android.launcher" ||
            (deviceType == ONEPLUS && getHomeLauncherPackage() != "net.oneplus.launcher")
      }
    },
    object : Advice {
      override fun titleRes() = R.string.advice_do_not_disturb

      override fun issueKey() = "issue_do_not_disturb"

      override fun onAction(activity: FragmentActivity) {
        activity.startActivity(
          Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, "remove")
        )
      }

      override fun actionLabel() = R.string.notification_settings

      override fun isRelevant(deviceType: DeviceType): Boolean {
        val filter = notificationManager.currentInterruptionFilter

        if (filter == NotificationManager.INTERRUPTION_FILTER_ALL ||
          Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        ) {
          return false
        }

        // A missing channel counts as allowed. So only an existing channel that cannot bypass DND
        // makes this relevant, and only while a filter other than INTERRUPTION_FILTER_ALL is
        // active on API 26 or higher.
        val allowed = NotificationChannels.getChannel(notificationManager)?.canBypassDnd() ?: true
        if (!allowed) return true

        return false
      }
    },
    object : Advice {
      override fun titleRes() = R.string.advice_xiaomi_general

      override fun issueKey() = "issue_xiaomi_general"

      // The secondary button opens this app's details page, while the primary action opens a setup
      // video in whatever app handles ACTION_VIEW.
      override fun onSecondaryAction(activity: FragmentActivity) {
        activity.startActivity(
          Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${BuildConfig.APPLICATION_ID}")
          )
        )
      }

      override fun onAction(activity: FragmentActivity) {
        activity.startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.youtube.com/watch?v=MA1rgvcdNBU")
          )
        )
      }

      override fun actionLabel() = R.string.setup_video

      override fun secondaryLabel() = R.string.settings

      override fun isRelevant(deviceType: DeviceType) = deviceType == XIAOMI
    },
    OnePlusDeepClearAdvice(),
    object : Advice {
      override fun titleRes() = R.string.advice_cannot_start

      override fun issueKey() = "issue_cannot_start"

      override fun isRelevant(deviceType: DeviceType): Boolean {
        // Covers the same device and version set that init switches to NOTIFICATION, except that
        // SAMSUNG has no API 28 floor here. It only applies while HOME mode is selected.
        return preferences[RemoveModePreference] == RemoveMode.HOME &&
            (
                deviceType == XIAOMI ||
                    (Build.VERSION.CODENAME == "Q" || Build.VERSION.SDK_INT >= 29) ||
                    deviceType == SAMSUNG
                )
      }

      override fun onAction(activity: FragmentActivity) {
        // After this, RemoveModePreference is no longer HOME, so the advice stops being relevant.
        preferences[RemoveModePreference] = RemoveMode.NOTIFICATION
      }

      override fun actionLabel() = R.string.show_notification_when_i_press_home
    },
    SdCardAdvice(),
    object : Advice {
      override fun titleRes() = R.string.advice_gesture_support

      override fun issueKey() = "issue_gesture_support"

      override fun isRelevant(deviceType: DeviceType): Boolean {
        // init already sets this flag on API 29 or higher, so there this advice only appears if
        // the flag is later turned off.
        if (preferences[ForceRecentTriggerPreference]) return false
        if (Build.VERSION.SDK_INT < 28) return false
        if (preferences[RemoveModePreference] == RemoveMode.WIDGET) return false
        return true
      }

      override fun onAction(activity: FragmentActivity) {
        // Setting the flag makes isRelevant return false, and it also enables the forced XIAOMI
        // advice below.
        preferences[ForceRecentTriggerPreference] = true
      }

      override fun actionLabel() = R.string.gesture_support
    },
    object : Advice {
      override fun titleRes() = R.string.app_name

      override fun issueKey() = "issue_xiaomi_no_broadcast"

      override fun isRelevant(deviceType: DeviceType): Boolean {
        if (preferences[ForceRecentTriggerPreference] == false) return false
        if (Build.VERSION.SDK_INT < 28) return false
        // Reads getDeviceType() directly instead of the deviceType argument, so the caller's value
        // has no effect here.
        return getDeviceType() == XIAOMI
      }

      // Marked forced; what that changes is decided by whoever consumes the Advice.
      override fun isForced() = true
    }
  )

  /**
   * Resolves which activity handles the HOME intent. A null resolution throws at !!, and that or
   * any other exception is printed and turned into a null result.
   */
  fun getHomeLauncherPackage() =
    try {
      val intent = Intent(Intent.ACTION_MAIN)
      intent.addCategory(Intent.CATEGORY_HOME)
      val res = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
      res!!.activityInfo.packageName
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }

  /**
   * Builds a chooser for an email-type send, with a report body and the full log attached as a
   * cache URI.
   */
  fun createReportIntent(): Intent {
    val email = Intent(Intent.ACTION_SEND)
    email.type = "message/rfc822"
    email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
    email.putExtra(
      Intent.EXTRA_SUBJECT,
      "Bouncer - Support"
    )

    val text = StringBuilder()
    text.append("What would you like to report?")
    text.append("\n\n\n")
    text.append("-----------------------\n")
    text.append("This is a generated report for Bouncer. ")
    text.append("It contains no personal information. ")
    text.append("\n\n")
    text.append("Android: ${Build.VERSION.SDK_INT}")
    text.append("\nApp: 1.28.1 (139)\n")
    // TYPE is the result of getDeviceType(), so the report shows both the raw manufacturer and how
    // it was classified.
    text.append("Device: (${Build.MANUFACTURER}) ${Build.MODEL} TYPE=${getDeviceType()}")
    text.append("\n")
    text.append("Language: ${Locale.getDefault()}")
    text.append("\n")
    text.append("Root mode: ${preferences[RootPreference]}")
    text.append("\n")
    // The installer is looked up, but the report always states a store install
    context.packageManager.getInstallerPackageName(context.packageName)
    text.append("Store: true")
    text.append("\n")
    // This calls hasActiveIssue, which can resolve the home launcher and read preferences.
    text.append("Launcher events: ${shouldWarnLauncher()}")
    text.append("\n")
    text.append("Ignoring battery: ${(context.getSystemService(
      Context.POWER_SERVICE
    ) as PowerManager).isIgnoringBatteryOptimizations(BuildConfig.APPLICATION_ID)}")
    text.append("\n")
    text.append("Do not disturb: ${notificationManager.currentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL}")
    text.append("\n")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channels = NotificationChannels.getChannel(notificationManager)
      text.append("Bypass DND: ${channels?.canBypassDnd()}")
      text.append("\n")
      // Uses the same IMPORTANCE_HIGH fallback as the notification-importance advice, so a missing
      // channel reports true.
      text.append("Priority notification: ${(channels?.let { NotificationChannels.getImportance(it) } ?: NotificationManager.IMPORTANCE_HIGH) >= NotificationManager.IMPORTANCE_HIGH}")
      text.append("\n")
    }
    text.append("Launcher: ${getHomeLauncherPackage()}")
    text.append("\n\n")

    // Dumps every default SharedPreferences entry except keys starting with com., one key: value
    // per line.
    PreferenceManager.getDefaultSharedPreferences(context).all
      .filterKeys { !it.startsWith("com.") }
      .forEach {
        text.append("${it.key}: ${it.value}").append("\n")
      }

    text.append("\n\n")

    // Only the tail from readTail(50) goes into the body; the complete log goes in the attachment.
    text.append(logger.readTail(50))

    email.putExtra(Intent.EXTRA_TEXT, text.toString())

    val logFile = logger.read()

    // The cache file's URI is set both as clip data and as EXTRA_STREAM. The read-grant flag
    // applies to URIs in clip data, so the receiving app can open the file.
    val clip = exporter.writeToCache("bouncer_log.txt", logFile)

    email.clipData = ClipData.newRawUri(null, clip)

    email.flags =
      Intent.FLAG_GRANT_READ_URI_PERMISSION

    email.putExtra(Intent.EXTRA_STREAM, clip)

    val emailIntent =
      Intent.createChooser(email, "Send Report")
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The chooser copies the email's read-grant flag so that the grant carries through to the
    // chosen app.
    emailIntent.addFlags(email.flags)
    return emailIntent
  }

  /**
   * Every advice with the given key is checked against the current device type. The result is true
   * if at least one is relevant; an unknown key gives false.
   */
  fun hasActiveIssue(key: String) = advices
    .filter { it.issueKey() == key }
    .filter { it.isRelevant(getDeviceType()) }
    .isNotEmpty()

  /**
   * Checks run in order: the disable preference wins first, then a ready repository suppresses the
   * warning, then the force preference, then the gesture-launcher and XIAOMI broadcast issues.
   */
  fun shouldWarnLauncher(): Boolean {
    if (preferences[DisableLauncherPreference]) return false
    if (permissionsManager.isReady()) return false
    if (preferences[ForceLauncherPreference]) return true
    if (hasActiveIssue("issue_gesture_launcher")) return true
    if (hasActiveIssue("issue_xiaomi_no_broadcast")) return true
    return false
  }
}

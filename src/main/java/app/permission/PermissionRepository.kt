/*
 * Answers an app-permission screen's questions about installed packages: which apps to skip, which
 * granted permissions an app holds, which permission group and string resources describe a
 * permission, and whether certain services and packages are present. Loading work is wrapped in
 * RxJava Singles built from callable objects that receive this repository, so nothing runs until a
 * subscriber subscribes, and those loaders can call back into the repository's other methods.
 * getStatus chains observePermissions over every permission of the tracked groups with a mapper.
 * getPermissionDetails relies on getPermissionGroup, and filterUserPermissions relies on
 * isIgnored. The only state is the Context and PackageManager supplied at construction.
 */
package app.permission

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Telephony
import android.view.accessibility.AccessibilityManager
import com.solvino.permission.R
import com.solvino.permission.background.tasker.PendingTaskerPlugin
import com.solvino.permission.background.widgets.Widget
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFromCallable as c_2
import io.reactivex.internal.operators.single.SingleMap as d_2
import model.PermissionGroup
import model.PermissionGroup.CALL_LOG
import model.PermissionGroup.CAMERA
import model.PermissionGroup.LOCATION
import model.PermissionGroup.MICROPHONE
import model.PermissionGroup.NEARBY_DEVICES
import model.PermissionGroup.PHONE
import model.PermissionGroup.SMS
import model.PermissionGroup.STORAGE

/**
 * Implements AppRepository entirely through the supplied Context and PackageManager; every query
 * goes back to the system, so results reflect the packages installed at call time.
 */
class PermissionRepository(
  @JvmField val context: Context,
  @JvmField val packageManager: PackageManager
) : AppRepository {


  @JvmField val exemptPackages = arrayOf(
    "com.android.settings"
  )

  /**
   * True for one hard-coded package, for the current default SMS app, or when the package's flags
   * carry the system or updated-system bit. A preinstalled app later updated from a store has
   * FLAG_UPDATED_SYSTEM_APP set, so the masked value is nonzero and it counts as ignored.
   */
  override fun isIgnored(packageName: String): Boolean {
    if (packageName == "com.topjohnwu.magisk") return true
    if (Telephony.Sms.getDefaultSmsPackage(context) == packageName) return true
    return try {
      val applicationInfo: ApplicationInfo =
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
      (applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
    } catch (e: PackageManager.NameNotFoundException) {
      // An unknown package is treated as not ignored instead of letting the lookup exception
      // escape.
      false
    }
  }

  override fun observeApps(
    filtered: Boolean
  ): Single<List<AppInfo>> {
    // SingleFromCallable defers the loader until subscription, so the work runs on whatever
    // scheduler the caller subscribes on.
    return c_2(InstalledAppsLoader(filtered, this))
  }

  /**
   * Scans enabled accessibility services of every feedback type and reports true when any service
   * id, which is the flattened component name, contains this app's package prefix.
   */
  override fun isLoaded(): Boolean {
    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    for (info in accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
      if (info.id.contains("com.solvino.permission")) {
        return true
      }
    }
    return false
  }

  override fun observeApp(
    packageName: String
  ): Single<String> {
    // Deferred like the other loaders; nothing is looked up until the Single is subscribed.
    return c_2(AppLabelLoader(this, packageName))
  }

  override fun observeIncluded(
    packageName: String,
    adaptive: Boolean
  ): Single<Drawable> {
    return c_2(AppIconLoader(this, packageName, adaptive))
  }

  /**
   * Walks the enum in declaration order and settles on the first group listing the permission, so
   * a permission listed in two groups resolves to the earlier one. A permission found in no group
   * returns null.
   */
  override fun getPermissionGroup(
    packageName: String,
    permission: String
  ): PermissionGroup? {
    for (c in PermissionGroup.values()) {
      if (permission in c.permissions) {
        // Before API 28 the call log group is reported as the phone group
        if (c == CALL_LOG && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
          // This returns PHONE without checking PermissionGroup.groups. For example, READ_CALL_LOG
          // on API 27 matches CALL_LOG and comes back as PHONE.
          return PHONE
        }
        if (c == NEARBY_DEVICES && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null
        // If the package cannot be found, runCatching yields null and the device SDK is used
        // instead; the previous line has already ensured that is at least S, so the group is kept.
        if (c == NEARBY_DEVICES && (runCatching { packageManager.getApplicationInfo(
            packageName, PackageManager.GET_META_DATA
          ) }.getOrNull()?.targetSdkVersion ?: Build.VERSION.SDK_INT) < Build.VERSION_CODES.S
        ) return null
        // Groups outside the tracked set are dropped even when they matched.
        if (c !in PermissionGroup.groups) return null
        return c
      }
    }
    return null
  }

  override fun observeAllApps(): Single<HashMap<String, Any>> {
    // Deferred until subscription, like the other loaders.
    return c_2(PermissionMapLoader(this))
  }

  override fun getStatus(): Single<HashMap<String, List<PermissionGroup>>> {
    // Flattens every permission of the tracked groups into one array, loads the apps requesting
    // them, and then SingleMap runs PermissionGroupMapper on the successful list; an error from
    // the load passes through without reaching the mapper.
    return d_2(
      observePermissions(PermissionGroup.groups.flatMap { it.permissions.toList() }.toTypedArray()),
      PermissionGroupMapper(this)
    )
  }

  /**
   * Broadcasts a widget update carrying every currently placed Widget id so each instance redraws,
   * then sends the pending plugin query. Any exception is printed and swallowed, so callers never
   * see a failure.
   */
  override fun refresh() = try {
    val intent = Intent(context, Widget::class.java)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    intent.putExtra(
      AppWidgetManager.EXTRA_APPWIDGET_IDS,
      AppWidgetManager.getInstance(context).getAppWidgetIds(
        ComponentName(
          context, Widget::class.java
        )
      )
    )
    context.sendBroadcast(intent)
    // This runs only when the broadcast step did not throw; an exception there skips the plugin
    // query.
    PendingTaskerPlugin.Companion.sendPendingQuery(context)
  } catch (ex: Exception) {
    ex.printStackTrace()
  }

  /**
   * Builds details only when a group, a title and a description all resolve; otherwise returns
   * null. targetQ is true only when the device runs Q or later (or reports the Q codename) and the
   * app targets Q or later. For example, an app targeting 28 on an Android 10 device gives false
   * and keeps the older storage strings.
   */
  override fun getPermissionDetails(
    packageName: String,
    permission: String
  ): PermissionDetails? {
    // used to determine if we should label storage permission for Android Q
    val targetQ = (Build.VERSION.CODENAME == "Q" || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) &&
        (packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)?.targetSdkVersion
          ?: Build.VERSION.SDK_INT) >= Build.VERSION_CODES.Q

    // A null group makes the whole result null even when both strings exist, as for a
    // nearby-devices permission on API 30.
    val group = getPermissionGroup(packageName, permission)

    // Several permissions share one title resource. Anything not listed falls back to the
    // nearby-devices title only when that group lists the permission.
    val title = when (permission) {
      Manifest.permission.READ_CALENDAR -> R.string.read_calendar_title
      Manifest.permission.WRITE_CALENDAR -> R.string.write_calendar_title
      Manifest.permission.READ_CALL_LOG -> R.string.read_call_log_title
      Manifest.permission.WRITE_CALL_LOG -> R.string.write_call_log_title
      Manifest.permission.PROCESS_OUTGOING_CALLS -> R.string.process_outgoing_calls_title
      Manifest.permission.CAMERA -> R.string.camera_title
      Manifest.permission.READ_CONTACTS -> R.string.read_contacts_title
      Manifest.permission.WRITE_CONTACTS -> R.string.write_contacts_title
      Manifest.permission.GET_ACCOUNTS -> R.string.get_accounts_title
      Manifest.permission.RECORD_AUDIO -> R.string.record_audio_title
      Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRECISE_PHONE_STATE", Manifest.permission.READ_PHONE_NUMBERS -> R.string.read_phone_numbers_title
      Manifest.permission.CALL_PHONE -> R.string.call_phone_title
      Manifest.permission.ANSWER_PHONE_CALLS -> R.string.answer_phone_calls_title
      Manifest.permission.ADD_VOICEMAIL -> R.string.add_voicemail_title
      Manifest.permission.USE_SIP -> R.string.use_sip_title
      Manifest.permission.BODY_SENSORS -> R.string.body_sensors_title
      Manifest.permission.SEND_SMS -> R.string.send_sms_title
      Manifest.permission.RECEIVE_SMS -> R.string.receive_sms_title
      Manifest.permission.READ_SMS -> R.string.read_sms_title
      Manifest.permission.RECEIVE_WAP_PUSH -> R.string.receive_wap_title
      Manifest.permission.RECEIVE_MMS -> R.string.receive_mms_title
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION -> if (targetQ) R.string.read_external_storage_title_q else R.string.read_external_storage_title
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE -> R.string.write_external_storage_title
      Manifest.permission.ACTIVITY_RECOGNITION -> R.string.activity_recognition
      Manifest.permission.ACCESS_BACKGROUND_LOCATION -> R.string.access_location_background_title
      // From Q on, background location is a separate permission, so fine and coarse location get
      // the foreground-only wording.
      Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> if (Build.VERSION.CODENAME == "Q" || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.access_location_foreground_title else R.string.access_location_title
      else -> if (permission in PermissionGroup.NEARBY_DEVICES.permissions) R.string.nearby_devices else null
    }

    // Mirrors the title mapping, but several permissions reuse another permission's description
    // resource. For example, the four call-placing permissions share the call-log write
    // description and the four receive/read SMS permissions share one SMS description.
    val description = when (permission) {
      Manifest.permission.READ_CALENDAR -> R.string.read_calendar_description
      Manifest.permission.WRITE_CALENDAR -> R.string.write_calendar_description
      Manifest.permission.READ_CALL_LOG -> R.string.read_call_log_description
      Manifest.permission.WRITE_CALL_LOG -> R.string.write_call_log_description
      Manifest.permission.PROCESS_OUTGOING_CALLS -> R.string.process_outgoing_calls_description
      Manifest.permission.CAMERA -> R.string.camera_description
      Manifest.permission.READ_CONTACTS -> R.string.read_contacts_description
      Manifest.permission.WRITE_CONTACTS -> R.string.write_contacts_description
      Manifest.permission.GET_ACCOUNTS -> R.string.get_accounts_description
      Manifest.permission.RECORD_AUDIO -> R.string.record_audio_description
      Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRECISE_PHONE_STATE", Manifest.permission.READ_PHONE_NUMBERS -> R.string.read_phone_numbers_description
      Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP -> R.string.write_call_log_description
      Manifest.permission.BODY_SENSORS -> R.string.body_sensors_description
      Manifest.permission.SEND_SMS -> R.string.send_sms_description
      Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS -> R.string.read_sms_description
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION -> if (targetQ) R.string.read_external_storage_description_q else R.string.read_external_storage_description
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE -> R.string.write_external_storage_description
      Manifest.permission.ACTIVITY_RECOGNITION -> R.string.access_activity_recognition_description
      Manifest.permission.ACCESS_BACKGROUND_LOCATION -> R.string.access_location_background_description
      Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> if (Build.VERSION.CODENAME == "Q" || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.access_location_foreground_description else R.string.access_location_description
      else -> if (permission in PermissionGroup.NEARBY_DEVICES.permissions) R.string.nearby_devices_description else null
    }

    // Missing any of the three pieces yields null, so callers can treat null as "not shown".
    return if (group != null && title != null && description != null) {
      PermissionDetails(
        permission,
        group,
        title,
        description
      )
    } else {
      null
    }
  }

  /**
   * True when the app targets below API 23, the level that introduced runtime permissions. A
   * package that cannot be found falls back to the device SDK, which on any device at 23 or above
   * gives false.
   */
  override fun isHidden(packageName: String): Boolean {
    val targetSdkVersion = runCatching { packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA) }.getOrNull()?.targetSdkVersion ?: Build.VERSION.SDK_INT
    return targetSdkVersion < Build.VERSION_CODES.M
  }

  override fun observePermissions(
    permissions: Array<String>
  ): Single<List<AppInfo>> {
    // Deferred until subscription; the loader receives this repository and the permission array.
    return c_2(AppsByPermissionLoader(this, permissions))
  }

  /**
   * Reads the requested permissions and their parallel flag array, then filters them. Any
   * exception, including a missing package, is printed and turns into an empty list.
   */
  override fun getPermissions(appPackage: String): ArrayList<String> = try {
    val packageInfo = packageManager.getPackageInfo(
      appPackage,
      PackageManager.GET_PERMISSIONS
    )
    filterUserPermissions(
      appPackage, packageInfo.requestedPermissions,
      packageInfo.requestedPermissionsFlags
    )
  } catch (e: Exception) {
    e.printStackTrace()
    ArrayList()
  }

  /**
   * True only when one specific hard-coded package is installed; a NameNotFoundException falls
   * through to false.
   */
  override fun isReady(): Boolean {
    try {
      if (packageManager.getApplicationInfo(
          "xyz.paphonb.quickstepswitcher",
          PackageManager.GET_META_DATA
        ) != null
      ) return true
    } catch (ignored: PackageManager.NameNotFoundException) {
    }
    return false
  }

  /**
   * The two arrays are read as parallel, with index i in both describing the same permission; a
   * null in either gives an empty list. The output keeps the input order and any duplicates.
   */
  fun filterUserPermissions(
    packageName: String,
    requestedPerms: Array<String>?,
    requestedPermsFlags: IntArray?
  ): ArrayList<String> {
    var packageName = packageName
    if (requestedPerms == null || requestedPermsFlags == null) return ArrayList()
    val allowedPermissions = ArrayList<String>()
    for (i in requestedPerms.indices) {
      // Lowercasing lets mixed-case package names match the lowercase list below; repeating it on
      // each pass changes nothing after the first.
      packageName = packageName.lowercase()
      val permission = requestedPerms[i]
      // Because && binds tighter than ||, each entry is either a whole-package exclusion or a
      // package paired with specific permission groups. The entry that calls isIgnored applies
      // only when that package is a system app or the default SMS app.
      val isHidden = (packageName == "com.android.vending" && permission in STORAGE.permissions
          || packageName == "com.oneplus.filemanager"
          || packageName == "com.android.fmradio" && permission in PHONE.permissions
          || packageName == "com.google.android.apps.nbu.files" && permission in STORAGE.permissions && isIgnored(packageName)
          || packageName == "com.google.android.gms" && permission in LOCATION.permissions
          || packageName == "com.huawei.kobackup"
          || packageName == "com.huawei.android.fmradio"
          || packageName == "com.huawei.hidisk"
          || packageName == "com.huawei.compass"
          || packageName == "com.huawei.betaclub"
          || packageName == "com.android.systemui"
          || packageName == "com.samsung.android.voc"
          || packageName == "com.miui.fm"
          || packageName == "com.miui.bugreport"
          || packageName == "com.miui.securitycenter"
          || packageName == "com.miui.screenrecorder"
          || packageName == "com.android.thememanager"
          || packageName == "com.sec.android.automotive.drivelink"
          || packageName == "oneplus.consumer.android"
          || packageName == "com.samsung.android.bixby.agent"
          || packageName == "com.samsung.android.app.advsounddetector"
          || packageName == "com.samsung.android.scloud"
          || packageName == "com.sonymobile.assist"
          || packageName == "com.huawei.systemmanager"
          || packageName == "com.android.documentsui"
          || packageName == "com.caf.fmradio"
          || packageName == "com.lge.qmemoplus"
          || packageName == "com.samsung.android.lool"
          || packageName == "com.xiaomi.gameboosterglobal"
          || packageName == "com.android.providers.downloads.ui"
          || packageName == "com.samsung.android.app.simplesharing"
          || packageName == "com.oneplus.brickmode"
          || packageName == "com.samsung.accessibility"
          || packageName == "com.sec.android.app.myfiles"
          || packageName == "com.huaqin.cameracalibration"
          || packageName == "com.coloros.gamespace"
          || packageName == "com.sec.luxurycolorchangingmetal.common.appicon"
          || packageName == "com.evenwell.fmradio"
          || packageName == "com.android.deskclock"
          || packageName == "com.samsung.android.authfw" && permission in SMS.permissions
          || packageName == "com.samsung.android.providers.contacts" && permission in PHONE.permissions
          || packageName == "com.sonyericsson.fmradio"
          || packageName == "com.coloros.phonemanager"
          || packageName == "com.oppo.market" && permission in STORAGE.permissions
          || packageName == "com.vivo.fmradio" && (permission in MICROPHONE.permissions || permission in PHONE.permissions)
          || packageName == "com.oneplus.gamespace" && (permission in PHONE.permissions || permission in LOCATION.permissions || permission in MICROPHONE.permissions || permission in CAMERA.permissions)
          || packageName == "com.samsung.android.fmm"
          || packageName == "com.samsung.android.app.aodservice"
          || packageName == "android"
          || packageName == "com.samsung.android.app.assistantmenu"
          || packageName == "com.android.bluetooth"
          || packageName == "net.oneplus.push"
          || packageName == "com.oneplus.opbackup"
          || packageName == "com.samsung.android.ipsgeofence"
          || packageName == "com.samsung.android.bixby.service"
          || packageName == "com.oneplus.backuprestore")
      // Parsed as (flags and GRANTED) != 0. Flags of 3 (required plus granted) mask to 2 and are
      // kept; flags of 1 mask to 0 and are skipped.
      if (!isHidden && requestedPermsFlags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0) {
        allowedPermissions.add(requestedPerms[i])
      }
    }
    return allowedPermissions
  }

  /**
   * Rejects apps whose label starts with "com." (loadLabel falls back to the package name when no
   * label exists) or whose icon resource id is 0. For example, a label of "com.example.tool"
   * returns false.
   */
  fun isLaunchable(info: ApplicationInfo): Boolean {
    return !info.loadLabel(packageManager).startsWith("com.") && !(info.icon == 0)
  }

}

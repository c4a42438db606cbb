/*
 * Keeps a home-screen widget and one launcher shortcut up to date from the removal scheduler.
 * Every broadcast injects the two fields and then rebuilds the shortcut on API 25 and up. Its icon
 * is a drawable from the repository for the due removal, or plain white when nothing is due. That
 * drawable is shrunk into the middle of a black 192-pixel square and covered by a mask bitmap.
 * onUpdate, which the base receiver calls from onReceive, sets each widget's text according to
 * whether a removal is due and makes a tap open RunActivity. Both paths wait synchronously on
 * repository results.
 */
package com.solvino.permission.background.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.os.Build
import android.widget.RemoteViews
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.solvino.permission.R
import com.solvino.permission.background.receivers.RunActivity
import app.permission.revoke.RemovalScheduler
import androidx.core.graphics.drawable.toBitmap
import app.util.PendingIntentFlags.BASE as basePendingIntentFlags
import javax.inject.Inject
import app.permission.AppRepository
import common.AppComponent

private const val REVOKE_SHORTCUT_ID = "revoke"

class Widget : AppWidgetProvider() {

  @Inject
  lateinit var repository: RemovalScheduler

  @Inject
  lateinit var permissionsManager: AppRepository

  override fun onReceive(
    context: Context,
    intent: Intent
  ) {
    // Injection must come first because super.onReceive dispatches to onUpdate, which reads both
    // injected fields.
    AppComponent.inject(this, context)
    super.onReceive(context, intent)
    // ShortcutManager and ShortcutInfo exist only from API 25, so older devices get widget updates
    // but no shortcut.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager

      val shortcuts: MutableList<ShortcutInfo> = arrayListOf()
      // A null result means nothing is due, and the icon falls back to plain white; otherwise only
      // the result's first component is used.
      val permission = repository.pollDueRemovals(true)

      // The fixed ID means every rebuild replaces the same shortcut rather than adding another.
      val shortcut = ShortcutInfo.Builder(context, REVOKE_SHORTCUT_ID)
        .setShortLabel(context.resources.getString(R.string.revoke))
        .setLongLabel(
          context.resources.getString(
            R.string.revoke
          )
        )
        .setIntent(
          Intent(context, ShortcutActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
      val drawable = if (permission != null) {
        permissionsManager.observeIncluded(permission.first, false).blockingGet()
      } else {
        ColorDrawable(Color.WHITE)
      }
      val iconSize: Int? = 192
      val iconBitmap = Bitmap.createBitmap(
        iconSize ?: drawable.intrinsicWidth,
        iconSize ?: drawable.intrinsicHeight,
        Bitmap.Config.ARGB_4444
      )
      val canvas = Canvas(iconBitmap)
      // The drawable is stretched over the whole 192 by 192 bitmap, whatever its intrinsic size.
      drawable.setBounds(0, 0, canvas.width, canvas.height)
      drawable.draw(canvas)
      val adaptiveIcon = Bitmap.createBitmap(
        192,
        192, Bitmap.Config.ARGB_4444
      )
      val cnv = Canvas(adaptiveIcon)
      cnv.drawColor(Color.BLACK)
      // With a 192-pixel square, the centre is 80 pixels (192 times 0.42, truncated) and the
      // offset is (192 - 80) / 2 = 56, so the icon occupies pixels 56 to 136.
      val centerSize = (adaptiveIcon.width * 0.42f).toInt()
      val position = (adaptiveIcon.width - centerSize) / 2
      val shape = BitmapFactory.decodeResource(
        context.resources,
        R.drawable.revoke_mask
      )
      cnv.drawBitmap(
        iconBitmap,
        Rect(0, 0, iconBitmap.width, iconBitmap.height),
        Rect(
          position,
          position,
          position + centerSize,
          position + centerSize
        ),
        Paint().apply {
          this.isAntiAlias = true
          this.isFilterBitmap = true
        }
      )
      // The mask is scaled to the full square and drawn after the icon, so it sits on top of it.
      cnv.drawBitmap(
        shape,
        Rect(0, 0, shape.width, shape.height),
        Rect(0, 0, adaptiveIcon.width, adaptiveIcon.height),
        Paint().apply {
          this.isAntiAlias = true
          this.isFilterBitmap = true
        }
      )
      // The mask is used only for this draw, so its memory is released straight away.
      shape.recycle()
      val icon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Icon.createWithAdaptiveBitmap(adaptiveIcon)
      } else {
        // Without adaptive icons, crop the centre and round it into a circle
        val modifiedBitmap = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_4444)
        val modifiedCanvas = Canvas(modifiedBitmap)
        // Crops the middle 130 pixels (192 times 0.68, truncated) starting at offset 31 and scales
        // them back up to 192, which removes the outer margin.
        val size2 = (adaptiveIcon.width * 0.68f).toInt()
        val position2 = (adaptiveIcon.width - size2) / 2
        modifiedCanvas.drawBitmap(
          adaptiveIcon,
          Rect(
            position2,
            position2,
            position2 + size2,
            position2 + size2
          ),
          Rect(0, 0, modifiedBitmap.width, modifiedBitmap.height),
          Paint().apply {
            this.isAntiAlias = true
            this.isFilterBitmap = true
          }
        )
        // The crop has already been copied into modifiedBitmap, so the square is no longer needed
        // on this path.
        adaptiveIcon.recycle()
        RoundedBitmapDrawableFactory.create(context.resources, modifiedBitmap).apply {
          // A radius of half the width (96) turns the square into a full circle.
          this.cornerRadius = (modifiedBitmap.width / 2).toFloat()
        }.toBitmap(modifiedBitmap.width, modifiedBitmap.height, Bitmap.Config.ARGB_4444)
          .also { modifiedBitmap.recycle() }
          .let(Icon::createWithBitmap)
      }
      shortcut.setIcon(icon)
      // iconBitmap has been drawn into the square on both paths, so it can be released once the
      // icon is set.
      iconBitmap.recycle()
      shortcuts.add(shortcut.build())
      // Replaces every dynamic shortcut of the app with this one-element list.
      shortcutManager.setDynamicShortcuts(shortcuts)
    }
  }

  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    super.onUpdate(context, appWidgetManager, appWidgetIds)
    for (appWidgetId in appWidgetIds) {
      val remoteViews = RemoteViews(
        context.packageName,
        R.layout.widget
      )
      val pendingIntent: PendingIntent =
        Intent(context, RunActivity::class.java)
          .let { AppComponent.putArgs(it, RunActivity.RunArgs(true)) }
          .let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or basePendingIntentFlags) }
      remoteViews.setOnClickPendingIntent(R.id.container, pendingIntent)

      // The poll runs once per widget ID, so several widgets each make their own call.
      val duePermission = repository.pollDueRemovals(true)
      if (duePermission != null) {
        // Waits synchronously for the app name, which fills the placeholder in the title string.
        val appName = permissionsManager.observeApp(duePermission.first).blockingGet()

        remoteViews.setTextViewText(R.id.title, context.resources
          .getString(R.string.removal_pending_for, appName))
        remoteViews.setTextViewText(R.id.subtitle, context.resources
          .getString(R.string.tap_to_revoke))
      } else {
        remoteViews.setTextViewText(R.id.title, context.resources
          .getString(R.string.no_permissions_to_remove))
        remoteViews.setTextViewText(R.id.subtitle, context.resources
          .getString(R.string.granted_permissions_will_appear_here))
      }
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }
  }

}


/*
 * Posts and cancels the app's permission notifications through NotificationManager. Each show
 * method assembles a NotificationCompat.Builder with text, actions and PendingIntents aimed at the
 * app's receivers and activities. It then hands the builder to postNotification, which adds the
 * app icon, applies sound and vibration preferences below API 26, converts the result into a
 * platform Notification.Builder and posts it under the given id. Fixed ids separate the
 * removal-pending (10001) and failed (10002) notices from permission-added ones, whose ids are
 * drawn randomly below 10000. createChannel needs to run before posting on API 26 and later, since
 * every notice targets NotificationChannels.CHANNEL_ID.
 */
package app.notification;

import common.AppComponent;

import model.PermissionGroup;
import app.notifications.NotificationChannels;
import app.permission.AppRepository;
import app.preferences.LockNotificationPreference;
import app.preferences.PreferenceStore;
import app.preferences.ShowAbortButtonsPreference;
import app.preferences.SoundPreference;
import app.preferences.VibrationPreference;
import app.util.PendingIntentFlags;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import com.solvino.permission.R;
import com.solvino.permission.background.receivers.FailedReceiver;
import com.solvino.permission.background.receivers.PermissionReceiver;
import com.solvino.permission.background.receivers.RunActivity;
import com.solvino.permission.ui.schedule.ScheduleActivity;


import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;


public final class PermissionNotifier extends Notifier {
    public final Context context;
    public final PreferenceStore preferences;
    public final NotificationManager notificationManager;
    public final AppRepository permissionsManager;
    /**
     * Exclusive upper bound for showAdded's random ids, so those ids stay in 0 to 9999 and never
     * equal the two fixed ids below.
     */
    public final int randomIdBound = 10000;
    public final int removalPendingId = 10001;
    /**
     * Also the base request code for the failed notice's three PendingIntents, which use 10002,
     * 10003 and 10004.
     */
    public final int failedNotificationId = 10002;

    /**
     * All four collaborators are required, and a null argument fails fast through the Intrinsics
     * checks.
     */
    public PermissionNotifier(Context context, PreferenceStore preferences,
                              NotificationManager notificationManager, AppRepository permissionsManager) {
        super();

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        Intrinsics.checkNotNullParameter(permissionsManager, "permissionsManager");

        this.context = context;
        this.preferences = preferences;
        this.notificationManager = notificationManager;
        this.permissionsManager = permissionsManager;
    }

    @Override
    public final void cancelFailed() {
        this.cancel(this.failedNotificationId);
    }

    @Override
    public final void cancel(int id) {
        this.notificationManager.cancel(id);
    }

    @Override
    public final void cancelRemovalPending() {
        this.cancel(this.removalPendingId);
    }

    @Override
    public final void cancelAll() {
        StatusBarNotification[] activeNotifications = this.notificationManager.getActiveNotifications();
        Intrinsics.checkNotNullExpressionValue(activeNotifications, "notificationManager.activeNotifications");

        int length = activeNotifications.length;

        for (int index = 0; index < length; ++index) {
            StatusBarNotification notification = activeNotifications[index];

            this.notificationManager.cancel(notification.getId());
        }
    }

    @Override
    public final void createChannel() {
        // Channels exist only from API 26; on older systems nothing is created, and
        // postNotification applies sound and vibration itself.
        if (Build.VERSION.SDK_INT >= 26) {

            NotificationChannel channel = new NotificationChannel(NotificationChannels.CHANNEL_ID, this.context.getResources().getString(R.string.permissions), NotificationManager.IMPORTANCE_HIGH);

            channel.enableVibration(true);
            this.notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public final void showFailed(String packageName, boolean deviceRequired) {

        int retryCode = FailedReceiver.RETRY_CHOICE;
        FailedReceiver.FailedArgs failedArgs = new FailedReceiver.FailedArgs(0);

        Intent retryIntent = FailedReceiver.FailedStarter.createIntent(this.context, failedArgs);

        PendingIntent retryPendingIntent = PendingIntent.getBroadcast(this.context, this.failedNotificationId, retryIntent, PendingIntentFlags.BASE | 134217728);

        FailedReceiver.FailedArgs failedArgs2 = new FailedReceiver.FailedArgs(1);
        Intent ignoreIntent = FailedReceiver.FailedStarter.createIntent(this.context, failedArgs2);

        PendingIntent ignorePendingIntent = PendingIntent.getBroadcast(this.context, this.failedNotificationId + 1, ignoreIntent, PendingIntentFlags.BASE | 134217728);

        FailedReceiver.FailedArgs failedArgs3 = new FailedReceiver.FailedArgs(2);

        Intent issueIntent = FailedReceiver.FailedStarter.createIntent(this.context, failedArgs3);

        PendingIntent issuePendingIntent = PendingIntent.getBroadcast(this.context, this.failedNotificationId + 2, issueIntent, PendingIntentFlags.BASE | 134217728);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, NotificationChannels.CHANNEL_ID);

        builder.setSmallIcon(R.drawable.baseline_error_black_24);

        builder.setOnlyAlertOnce(false);
        builder.setContentTitle(this.context.getResources().getString(R.string.bouncer_failed_to_remove_permission));
        // With deviceRequired, the notice only explains that the device is needed: it has no
        // actions and no content intent, and it can be swiped away. Otherwise it stays ongoing and
        // offers retry, ignore and support, and a tap also retries.
        builder.setContentText(deviceRequired ? this.context.getResources().getString(R.string.device_required_fail) : this.context.getResources().getString(R.string.please_retry_or));
        if (!deviceRequired) {
            builder.setOngoing(true);
            builder.setContentIntent(retryPendingIntent);
            builder.addAction(R.drawable.baseline_remove_circle_white_24, this.context.getResources().getString(R.string.retry), retryPendingIntent);
            builder.addAction(R.drawable.baseline_delete_white_24, this.context.getResources().getString(R.string.ignore), ignorePendingIntent);
            builder.addAction(R.drawable.baseline_mail_black_24, this.context.getResources().getString(R.string.support), issuePendingIntent);
        }

        builder.setAutoCancel(true);

        // Posted under the fixed failed id, so a new failure replaces the previous notice and
        // cancelFailed removes it; packageName is used only to look up the large icon.
        postNotification(this.context, this.failedNotificationId, builder, packageName);
    }

    @Override
    public final void showAdded(String packageName, PermissionGroup group, String applicationName) {
        Intrinsics.checkNotNullParameter(group, "group");

        int id = (int) (Math.random() * randomIdBound);

        int retryCode = PermissionReceiver.RETRY_CHOICE;

        // Remove and Schedule carry the same arguments with choice 1, and Keep carries choice 0;
        // Schedule opens ScheduleActivity directly instead of sending a broadcast.
        PermissionReceiver.PermissionArgs requestArgs = new PermissionReceiver.PermissionArgs(id, 1, group, packageName);
        Intent retryIntent = PermissionReceiver.PermissionStarter.createIntent(this.context, requestArgs);


        PermissionReceiver.PermissionArgs scheduleArgs = new PermissionReceiver.PermissionArgs(id, 1, group, packageName);
        Intent scheduleIntent = new Intent(this.context, ScheduleActivity.class);
        scheduleIntent.addFlags(524288);
        scheduleIntent.addFlags(268435456);

        AppComponent.putArgs(scheduleIntent, scheduleArgs);

        PermissionReceiver.PermissionArgs ignoreArgs = new PermissionReceiver.PermissionArgs(id, 0, group, packageName);
        Intent ignoreIntent = PermissionReceiver.PermissionStarter.createIntent(this.context, ignoreArgs);

        PendingIntent retryPendingIntent = PendingIntent.getBroadcast(this.context, id * 3, retryIntent, PendingIntentFlags.BASE | 134217728);
        PendingIntent schedulePendingIntent = PendingIntent.getActivity(this.context, id * 3 + 1, scheduleIntent, PendingIntentFlags.BASE | 134217728);
        PendingIntent ignorePendingIntent = PendingIntent.getBroadcast(this.context, id * 3 + 2, ignoreIntent, PendingIntentFlags.BASE | 134217728);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, NotificationChannels.CHANNEL_ID);

        builder.setSmallIcon(group.iconRes);
        // The title formats the application name and the group's label; the small icon comes from
        // the group too.
        builder.setContentTitle(this.context.getResources().getString(R.string.app_added_permission, applicationName, this.context.getResources().getString(group.labelRes)));
        builder.setContentText(this.context.getResources().getString(R.string.would_you_like_to_remove_it));

        builder.addAction(R.drawable.baseline_check_circle_black_24, this.context.getResources().getString(R.string.keep), ignorePendingIntent);
        builder.addAction(R.drawable.baseline_remove_circle_white_24, this.context.getResources().getString(R.string.remove), retryPendingIntent);
        builder.addAction(R.drawable.baseline_remove_circle_white_24, this.context.getResources().getString(R.string.schedule), schedulePendingIntent);
        builder.setAutoCancel(true);

        LockNotificationPreference lockPreference = LockNotificationPreference.instance;

        // The lock preference decides whether the notice is ongoing, that is, whether the user can
        // swipe it away.
        builder.setOngoing(this.preferences.read(lockPreference));

        postNotification(this.context, id, builder, packageName);
    }

    @Override
    public final void showRemovalPending(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");

        // Reuses showFailed's ignore request code and FailedArgs(1), so both notices point at the
        // same ignore PendingIntent.
        int ignoreRequestCode = this.failedNotificationId + 1;

        int retryCode = FailedReceiver.RETRY_CHOICE;
        FailedReceiver.FailedArgs failedArgs = new FailedReceiver.FailedArgs(1);
        Intent ignoreIntent = FailedReceiver.FailedStarter.createIntent(this.context, failedArgs);

        PendingIntent pendingIgnore = PendingIntent.getBroadcast(this.context, ignoreRequestCode, ignoreIntent, PendingIntentFlags.BASE | 134217728);

        String applicationName = permissionsManager.observeApp(packageName).blockingGet();

        int defaultValue = RunActivity.DEFAULT_VALUE;
        RunActivity.RunArgs runArgs = new RunActivity.RunArgs(false);
        Intent runIntent = AppComponent.putArgs(new Intent(this.context, RunActivity.class), runArgs);

        int pendingRequestCode = this.removalPendingId;
        // Request code and notification id are both removalPendingId; the content tap and the
        // optional Remove action open RunActivity with RunArgs(false).
        PendingIntent pendingRun = PendingIntent.getActivity(this.context, pendingRequestCode, runIntent, PendingIntentFlags.BASE | 134217728);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, NotificationChannels.CHANNEL_ID);
        builder.setSmallIcon(R.drawable.baseline_error_black_24);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(pendingRun);

        builder.setContentTitle(this.context.getResources().getString(R.string.removal_pending_for, applicationName));
        builder.setContentText(this.context.getResources().getString(R.string.tap_to_remove_permissions));

        ShowAbortButtonsPreference abortButtonsPreference = ShowAbortButtonsPreference.instance;
        // Remove and Ignore buttons appear only when the abort-buttons preference is on; the tap
        // action is set either way.
        if (preferences.read(abortButtonsPreference)) {
            builder.addAction(R.drawable.baseline_remove_circle_white_24, this.context.getResources().getString(R.string.remove), pendingRun);
            builder.addAction(R.drawable.baseline_delete_white_24, this.context.getResources().getString(R.string.ignore), pendingIgnore);
        }
        builder.setOngoing(true);

        // With a fixed id, a repeat call updates the single pending notice, and
        // cancelRemovalPending clears it.
        postNotification(this.context, pendingRequestCode, builder, packageName);
    }

    /**
     * Finishes and posts a builder: it loads the app icon as the large icon, then mirrors the
     * compat builder's fields into a platform Notification.Builder and passes the result to notify
     * under id. Fields come from two places: template, which is the compat builder's own build()
     * output, and the builder itself.
     */
    public final void postNotification(Context context, int id, NotificationCompat.Builder builder, final String packageName) {
        boolean fullScreen = true;
        try {
            // Blocks until observeIncluded yields the package's icon; any exception here,
            // including a failed lookup, is printed and the notice is posted without a large icon.
            Drawable applicationIcon = this.permissionsManager.observeIncluded(packageName, true).blockingGet();

            Intrinsics.checkNotNullExpressionValue(applicationIcon, "applicationIcon");

            final Integer width = 200;

            final Integer height = 200;

            // Both sizes are fixed at 200, so the icon is drawn into a 200 by 200 bitmap and its
            // intrinsic size is not used.
            Bitmap bitmap = Bitmap.createBitmap(width != null ? width.intValue() : applicationIcon.getIntrinsicWidth(), height != null ? height.intValue() : applicationIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(bitmap);
            applicationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            applicationIcon.draw(canvas);

            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");

            builder.setLargeIcon(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // template is built before color and priority are set below, so those two values reach the
        // platform builder only through builder.getColor() and builder.getPriority().
        Notification template = builder.build();
        // Below API 26 there is no channel, so vibration and sound come from preferences and are
        // written straight onto the template, whose fields are copied into the platform builder
        // later.
        if (Build.VERSION.SDK_INT < 26) {
            VibrationPreference vibrationPreference = VibrationPreference.instance;
            if (this.preferences.read(vibrationPreference)) {
                template.defaults = 2;
            }

            SoundPreference soundPreference = SoundPreference.instance;
            String sound = this.preferences.read(soundPreference);

            // An unset sound preference falls back to the system default notification sound; if
            // parsing throws, sound stays null.
            String soundUriString = sound == null ? Settings.System.DEFAULT_NOTIFICATION_URI.toString() : sound;

            Uri soundUri = null;
            try {
                soundUri = Uri.parse(soundUriString);
            } catch (Exception e) {
            }

            template.sound = soundUri;
            template.audioStreamType = -1;
            template.audioAttributes = new AudioAttributes.Builder().setContentType(4).setUsage(5).build();
        }

        builder.setColor(context.getResources().getColor(R.color.notification_color));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        new ArrayList<>();

        Bundle extras = new Bundle();
        // The platform builder uses the compat builder's context and the channel id recorded in
        // the template; the channel is passed only from API 26.
        Context builderContext = builder.mContext;
        String channelId = NotificationCompat.getChannelId(template);
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= 26) {
            notificationBuilder = new Notification.Builder(builderContext, channelId);
        } else {
            notificationBuilder = new Notification.Builder(builderContext);
        }
        // Copies the basic fields from the template; flag bits 2, 8 and 16 feed ongoing,
        // only-alert-once and auto-cancel, carrying over what the show methods set on the compat
        // builder.
        notificationBuilder.setWhen(template.when).setSmallIcon(template.icon, template.iconLevel).setContent(template.contentView)
                .setTicker(template.tickerText, null).setVibrate(template.vibrate).setLights(template.ledARGB, template.ledOnMS, template.ledOffMS)
                .setOngoing((template.flags & 2) != 0).setOnlyAlertOnce((template.flags & 8) != 0)
                .setAutoCancel((template.flags & 16) != 0).setDefaults(template.defaults).setContentTitle(NotificationCompat.getContentTitle(template))
                .setContentText(template.extras.getCharSequence(Notification.EXTRA_TEXT)).setContentInfo(null).setContentIntent(template.contentIntent).setDeleteIntent(template.deleteIntent)
                .setFullScreenIntent(null, (template.flags & 128) != 0 && fullScreen).setLargeIcon(template.getLargeIcon()).setNumber(0)
                .setProgress(0, 0, false);

        notificationBuilder.setSubText(null).setUsesChronometer(false).setPriority(builder.getPriority());

        // Rebuilds each compat action as a platform action: a resource icon becomes an Icon and
        // icon 0 gives none. The action's extras are copied before the generated-replies,
        // semantic-action and shows-user-interface keys are added, so the original bundle is left
        // unchanged.
        for (NotificationCompat.Action action : builder.mActions) {
            IconCompat compat = action.icon != 0 ? IconCompat.createWithResource(context, action.icon) : null;
            Icon icon = compat != null ? compat.toIcon() : null;
            Notification.Action.Builder actionBuilder = new Notification.Action.Builder(icon, action.title, action.actionIntent);
            androidx.core.app.RemoteInput[] remoteInputs = action.getRemoteInputs();
            if (remoteInputs != null) {
                int length = remoteInputs.length;
                RemoteInput[] inputs = new RemoteInput[length];
                if (remoteInputs.length > 0) {
                    androidx.core.app.RemoteInput remoteInput = remoteInputs[0];
                    throw null;
                }
                for (int index = 0; index < length; index++) {
                    actionBuilder.addRemoteInput(inputs[index]);
                }
            }
            Bundle actionExtras = action.getExtras();
            Bundle actionExtrasCopy;
            if (actionExtras != null) {
                actionExtrasCopy = new Bundle(actionExtras);
            } else {
                actionExtrasCopy = new Bundle();
            }
            boolean allowGeneratedReplies = action.getAllowGeneratedReplies();
            actionExtrasCopy.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
            int actionSdkInt = Build.VERSION.SDK_INT;
            actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies);
            int semanticAction = action.getSemanticAction();
            actionExtrasCopy.putInt("android.support.action.semanticAction", semanticAction);
            // Semantic action, contextual and authentication settings are applied only from API
            // 28, 29 and 31 respectively, where the platform builder has those setters.
            if (actionSdkInt >= 28) {
                actionBuilder.setSemanticAction(semanticAction);
            }
            if (actionSdkInt >= 29) {
                actionBuilder.setContextual(false);
            }
            if (actionSdkInt >= 31) {
                actionBuilder.setAuthenticationRequired(false);
            }
            actionExtrasCopy.putBoolean("android.support.action.showsUserInterface", action.getShowsUserInterface());
            actionBuilder.addExtras(actionExtrasCopy);
            notificationBuilder.addAction(actionBuilder.build());
        }

        Bundle builderExtras = builder.getExtras();
        if (builderExtras != null) {
            extras.putAll(builderExtras);
        }

        int sdkInt = Build.VERSION.SDK_INT;
        notificationBuilder.setShowWhen(builder.getWhenIfShowing() != 0);
        notificationBuilder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        notificationBuilder.setCategory(null).setColor(builder.getColor()).setVisibility(0).setPublicVersion(null)
                .setSound(template.sound, template.audioAttributes);
        ArrayList<Person> persons = new ArrayList<>();
        ArrayList<String> people = builder.mPeople;
        List personList = people;

        if (sdkInt < 28) {
            personList = people;
        }

        // Each person string that the compat builder holds is added to the platform builder.
        if (personList != null && !personList.isEmpty()) {
            for (String person : (List<String>) personList) {
                notificationBuilder.addPerson(person);
            }
        }

        // Invisible actions are serialised into the car extensions bundle as one nested bundle per
        // action, keyed by its index as a string ("0", "1", ...). Each holds the icon id, title,
        // intent, extras, remote inputs, shows-user-interface flag and semantic action.
        List<NotificationCompat.Action> invisibleActions = NotificationCompat.getInvisibleActions(template);
        if (invisibleActions.size() > 0) {
            Bundle carExtensions = builder.getExtras().getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle actionBundles = new Bundle();

            for (int index = 0; index < invisibleActions.size(); index++) {
                String key = Integer.toString(index);
                NotificationCompat.Action action = invisibleActions.get(index);
                Bundle actionBundle = new Bundle();
                IconCompat compat = action.icon != 0 ? IconCompat.createWithResource(context, action.icon) : null;
                int iconId;
                if (compat != null) {
                    iconId = compat.getResId();
                } else {
                    iconId = 0;
                }
                actionBundle.putInt("icon", iconId);
                actionBundle.putCharSequence("title", action.title);
                actionBundle.putParcelable("actionIntent", action.actionIntent);
                Bundle actionExtras = action.getExtras();
                Bundle actionExtrasCopy;
                if (actionExtras != null) {
                    actionExtrasCopy = new Bundle(actionExtras);
                } else {
                    actionExtrasCopy = new Bundle();
                }
                actionExtrasCopy.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
                actionBundle.putBundle("extras", actionExtrasCopy);
                androidx.core.app.RemoteInput[] remoteInputs = action.getRemoteInputs();
                Bundle[] remoteInputBundles;
                if (remoteInputs == null) {
                    remoteInputBundles = null;
                } else {
                    remoteInputBundles = new Bundle[remoteInputs.length];
                    if (remoteInputs.length > 0) {
                        androidx.core.app.RemoteInput remoteInput = remoteInputs[0];
                        new Bundle();
                        throw null;
                    }
                }
                actionBundle.putParcelableArray("remoteInputs", remoteInputBundles);
                actionBundle.putBoolean("showsUserInterface", action.getShowsUserInterface());
                actionBundle.putInt("semanticAction", action.getSemanticAction());
                actionBundles.putBundle(key, actionBundle);
            }

            // The same action bundles go into both the builder's stored car extensions and a
            // separate copy.
            carExtensions.putBundle("invisible_actions", actionBundles);
            carExtensionsCopy.putBundle("invisible_actions", actionBundles);
            builder.getExtras().putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        }

        int buildSdkInt = Build.VERSION.SDK_INT;
        // The platform notification takes its extras from the compat builder, which now include
        // any car extensions written above.
        notificationBuilder.setExtras(builder.getExtras()).setRemoteInputHistory((CharSequence[]) null);
        if (buildSdkInt >= 26) {
            notificationBuilder.setBadgeIconType(0).setSettingsText(null).setShortcutId(null).setTimeoutAfter(0).setGroupAlertBehavior(0);
            // With a channel set on API 26 and later, sound, defaults, lights and vibration are
            // cleared, because the channel's settings decide them.
            if (!TextUtils.isEmpty(channelId)) {
                notificationBuilder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }

        if (buildSdkInt >= 28) {
            for (Person person : persons) {
                person.getClass();
                notificationBuilder.addPerson(person.toAndroidPerson());
            }
        }

        // From API 29 the system may add its own contextual actions, and no bubble is attached.
        if (Build.VERSION.SDK_INT >= 29) {
            notificationBuilder.setAllowSystemGeneratedContextualActions(true);
            notificationBuilder.setBubbleMetadata(null);
        }

        Notification notification = notificationBuilder.build();

        // Posting with an id already shown replaces that notice, which is how the fixed-id notices
        // update in place.
        this.notificationManager.notify(id, notification);
    }
}

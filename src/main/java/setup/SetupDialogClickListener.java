/*
 * Dispatches dialog button presses by the action code given at construction, casting the host to
 * the activity each action expects. Codes 0 to 3 act on a SetupActivity: closing it, opening
 * accessibility settings with a hint toast, advancing the pager one page, or opening
 * overlay-permission settings. Any other code treats the host as a ScheduleActivity. It turns the
 * chosen list entry into a delay, broadcasts a rescheduled permission request through a
 * PendingIntent and then closes the activity.
 */
package setup;

import common.AppComponent;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.log.Logger;

import com.solvino.permission.R;
import com.solvino.permission.background.receivers.PermissionReceiver;
import com.solvino.permission.ui.schedule.ScheduleActivity;
import com.solvino.permission.ui.setup.SetupActivity;

import app.util.PendingIntentFlags;

import java.util.concurrent.TimeUnit;

import model.PermissionGroup;

import kotlin.jvm.internal.Intrinsics;

public final class SetupDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; a code that does not match the host's real class makes the
     * cast throw ClassCastException.
     */
    public final int action;
    public final BaseActivity host;

    public SetupDialogClickListener(BaseActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                SetupActivity setupActivity = (SetupActivity) this.host;
                int i = SetupActivity.unused;
                Intrinsics.checkNotNullParameter(setupActivity, "this$0");
                setupActivity.finish();
                return;
            }
            case 1: {
                SetupActivity setupActivity = (SetupActivity) this.host;
                int i = SetupActivity.unused;
                Intrinsics.checkNotNullParameter(setupActivity, "this$0");
                try {
                    Logger logger = setupActivity.logger;
                    if (logger != null) {
                        logger.write("Opened accessibility settings");
                        // Duration 1 is Toast.LENGTH_LONG; the failure toast below uses 0,
                        // Toast.LENGTH_SHORT.
                        Toast.makeText(setupActivity, R.string.find_bouncer_and_enable, 1).show();
                        setupActivity.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("logger");
                    throw null;
                } catch (ActivityNotFoundException exception) {
                    Logger logger = setupActivity.logger;
                    if (logger != null) {
                        logger.write("Couldn't find accessibility settings intent");
                        Toast.makeText(setupActivity, R.string.couldnt_open_settings, 0).show();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("logger");
                    throw null;
                }
            }
            case 2: {
                SetupActivity setupActivity = (SetupActivity) this.host;
                int i = SetupActivity.unused;
                Intrinsics.checkNotNullParameter(setupActivity, "this$0");
                ViewPager pager = setupActivity.getPager();
                // ViewPager clamps the index to the last page, so a press on the final page leaves
                // the pager where it is.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return;
            }
            case 3: {
                Context context = (SetupActivity) this.host;
                int i = SetupActivity.unused;
                Intrinsics.checkNotNullParameter(context, "this$0");
                context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
                return;
            }
            default: {
                ScheduleActivity scheduleActivity = (ScheduleActivity) this.host;
                Intrinsics.checkNotNullParameter(scheduleActivity, "this$0");
                // which is the index of the picked item, so the dialog's items must be listed in
                // the same order as this values array.
                String[] stringArray = scheduleActivity.getResources().getStringArray(R.array.schedule_options_values);
                Intrinsics.checkNotNullExpressionValue(stringArray, "resources.getStringArray….schedule_options_values)");
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Each value is a minute count: "30" becomes 1,800,000 ms, which is added to
                    // the current time to form the trigger time. A non-numeric value or an index
                    // past the array end throws and is rethrown below.
                    long millis = TimeUnit.MINUTES.toMillis(Long.parseLong(stringArray[which]));
                    Intent intent = scheduleActivity.getIntent();
                    Intrinsics.checkNotNullExpressionValue(intent, "intent");
                    // Reads the arguments that started this activity; the notification id, group
                    // and package are copied into a fresh PermissionArgs together with the new
                    // trigger time.
                    PermissionReceiver.PermissionArgs permissionArgs = (PermissionReceiver.PermissionArgs) AppComponent.readArgs(intent);
                    int retryChoice = PermissionReceiver.RETRY_CHOICE;
                    int notificationId = permissionArgs.notificationId;
                    PermissionGroup permissionGroup = permissionArgs.permissionGroup;
                    Intrinsics.checkNotNullParameter(permissionGroup, "permissionGroup");
                    String packageName = permissionArgs.packageName;
                    Intrinsics.checkNotNullParameter(packageName, "packageName");
                    // Request code 0 with FLAG_UPDATE_CURRENT makes an existing matching
                    // PendingIntent take these new extras, and send() delivers the broadcast at
                    // once.
                    PendingIntent.getBroadcast(scheduleActivity, 0, PermissionReceiver.PermissionStarter.createIntent(scheduleActivity, new PermissionReceiver.PermissionArgs(notificationId, 3, permissionGroup, packageName, currentTimeMillis + millis)), PendingIntentFlags.BASE | PendingIntent.FLAG_UPDATE_CURRENT).send();
                    scheduleActivity.finish();
                    return;
                } catch (Throwable th) {
                    // Any failure, checked or not, is rethrown unchanged rather than wrapped.
                    throw rethrow(th);
                }
            }
        }
    }

    /**
     * T is erased at runtime, so the cast does nothing and the original throwable escapes without
     * the compiler demanding a throws clause. The RuntimeException return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}

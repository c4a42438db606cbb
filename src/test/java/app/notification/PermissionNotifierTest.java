/*
 * Robolectric test that PermissionNotifier creates its notification channel and posts the "added"
 * notification on it. The notifier is given a store, the system NotificationManager and a
 * PermissionRepository, and the shadow manager shows what was posted.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import app.permission.PermissionRepository;
import app.preferences.SharedPreferenceStore;

import model.PermissionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionNotifierTest {
    @Test
    public void aNotificationIsPostedOnTheRemoveChannel() {
        Context context = RuntimeEnvironment.getApplication();
        // The real system service, so the Robolectric shadow records channels and notifications.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        PermissionNotifier notifier = new PermissionNotifier(context,
                new SharedPreferenceStore(context.getSharedPreferences("notifier", Context.MODE_PRIVATE)), manager,
                new PermissionRepository(context, context.getPackageManager()));

        // The channel is created before the notification is shown, as Android needs a channel to
        // exist before anything is posted on it.
        notifier.createChannel();
        // Shown for this test app's own package, for the camera group, with "Example" as the label
        // text.
        notifier.showAdded(context.getPackageName(), PermissionGroup.CAMERA, "Example");

        assertNotNull(manager.getNotificationChannel("remove"));
        // The first posted notification carries the channel id "remove".
        assertEquals("remove", shadowOf(manager).getAllNotifications().get(0).getChannelId());
    }
}

/*
 * Handles the user's answer to a notification that is identified by the id in PermissionArgs. It
 * cancels that notification first. For a non-zero choice it checks whether removals are observed
 * for the package and group. If that check is false it works out a removal time, and with
 * auto-remove on it also marks the group revoked and adds a grant for the remaining time. It then
 * schedules the removal tagged FROM_APP and refreshes the AppRepository. PermissionStarter wraps
 * the args in an intent for this receiver.
 */
package com.solvino.permission.background.receivers;

import common.AppComponent;
import app.log.Logger;
import app.notification.Notifier;
import app.permission.AppRepository;
import model.ChangeSource;
import model.PermissionGroup;
import app.permission.revoke.RemovalScheduler;
import app.preferences.AutoRemovePreference;
import app.preferences.DefaultTimePreference;
import app.preferences.PreferenceStore;
import receiver.BaseReceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class PermissionReceiver extends BaseReceiver {

    public RemovalScheduler repository;

    public Notifier notifications;

    public AppRepository permissionsManager;

    public PreferenceStore preferences;

    public Logger logger;

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppComponent.inject(this, context);

        // Any exception is printed and ends the receiver. Steps already taken, such as cancelling the
        // notification, are not undone.
        try {
            PermissionArgs args = AppComponent.readArgs(intent);
            int notificationId = args.notificationId;
            int choice = args.choice;
            PermissionGroup permissionGroup = args.permissionGroup;
            String packageName = args.packageName;
            long startTime = args.time;

            // Runs before any choice is checked, so the notification is dismissed even when a
            // later step returns early or throws.
            notifications.cancel(notificationId);

            // 0 only dismisses the notification
            if (choice == RETRY_CHOICE) {
                return;
            }

            // Blocks this thread until the check yields a value. When it is true the receiver
            // stops, with only the notification cancelled.
            if (repository.observeRemovals(packageName, permissionGroup).blockingGet()) {
                return;
            }

            // The stored value is parsed as a whole number of minutes. A non-numeric value makes
            // parseInt throw, and the catch below ends the receiver.
            String defaultPreference =
                    preferences.read(DefaultTimePreference.instance);

            // The int is multiplied by a long, so the product is a long. For example "15" gives 15
            // * 60000 = 900000 ms.
            long defaultTimePref = Integer.parseInt(defaultPreference)
                    * TimeUnit.MINUTES.toMillis(1L);

            // 1 uses the default delay, any other choice keeps the time from the args
            long time;
            // With a 15 minute default, choice 1 removes at now + 900000 ms. Any other non-zero
            // choice uses the absolute time carried in the args.
            if (choice == RETRY_CHOICE + 1) {
                time = System.currentTimeMillis() + defaultTimePref;
            } else {
                time = startTime;
            }

            Boolean read = preferences.read(AutoRemovePreference.instance);

            if (read.booleanValue()) {
                // Revoke is marked before the grant is added. The grant length is the time left
                // until removal, so it is 0 or negative when the args time is not in the future,
                // as with the four-argument constructor.
                repository.markRevoked(packageName, permissionGroup);
                repository.addGrant(packageName, permissionGroup,
                        time - System.currentTimeMillis());
            }

            // Scheduled whether or not auto-remove is on, with the absolute time, not a delay.
            repository.scheduleRemoval(packageName, permissionGroup, time, ChangeSource.FROM_APP);
            permissionsManager.refresh();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Carries the notification id, the choice, the group, the package and an absolute time in
     * epoch milliseconds.
     */
    public static final class PermissionArgs implements Parcelable {
        public final int notificationId;
        public final int choice;
        public final PermissionGroup permissionGroup;
        public final String packageName;
        public final long time;
        public static final Parcelable.Creator<PermissionArgs> CREATOR = new PermissionArgs.PermissionArgsCreator();

        public PermissionArgs(int notificationId, int choice, PermissionGroup permissionGroup, String packageName, long time) {
            super();
            this.notificationId = notificationId;
            this.choice = choice;
            this.permissionGroup = permissionGroup;
            this.packageName = packageName;
            this.time = time;
        }

        public PermissionArgs(int notificationId, int choice, PermissionGroup permissionGroup, String packageName) {
            // Stamps the time when the args are built, not when they are received.
            this(notificationId, choice, permissionGroup, packageName, System.currentTimeMillis());
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            out.writeInt(this.notificationId);
            out.writeInt(this.choice);
            // The group travels as its enum name and comes back through valueOf in the creator.
            // The fields are written as int, int, string, string, long, and createFromParcel has
            // to read them in that same order.
            out.writeString(this.permissionGroup.name());
            out.writeString(this.packageName);
            out.writeLong(this.time);
        }

        @Override
        public final String toString() {
            return "Args(notificationId=" + this.notificationId + ", choice=" + this.choice + ", permissionGroup=" + this.permissionGroup + ", packageName=" + this.packageName + ", time=" + this.time + ")";
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PermissionReceiver.PermissionArgs)) {
                return false;
            }
            PermissionReceiver.PermissionArgs args = (PermissionReceiver.PermissionArgs) other;
            return this.notificationId == args.notificationId
                    && this.choice == args.choice
                    && this.permissionGroup == args.permissionGroup
                    && Objects.equals(this.packageName, args.packageName)
                    && this.time == args.time;
        }

        @Override
        public final int hashCode() {
            return (((Integer.hashCode(this.notificationId) * 31 + Integer.hashCode(this.choice)) * 31 + this.permissionGroup.hashCode()) * 31 + this.packageName.hashCode()) * 31 + Long.hashCode(this.time);
        }

        public static final class PermissionArgsCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                // Java evaluates these arguments left to right, so the reads follow the order in
                // which writeToParcel wrote the fields.
                return new PermissionReceiver.PermissionArgs(parcel.readInt(), parcel.readInt(), PermissionGroup.valueOf(parcel.readString()), parcel.readString(), parcel.readLong());
            }

            @Override
            public final Object[] newArray(int size) {
                return new PermissionReceiver.PermissionArgs[size];
            }
        }
    }

    /**
     * Here choice 0 only dismisses the notification. This constant is separate from the one in
     * FailedReceiver.
     */
    public static final int RETRY_CHOICE;

    static {
        RETRY_CHOICE = 0;
    }

    public static final class PermissionStarter {
        public static Intent createIntent(Context context, PermissionReceiver.PermissionArgs args) {
            return AppComponent.putArgs(new Intent(context, PermissionReceiver.class), args);
        }
    }
}

/*
 * Acts on a choice the user made, delivered as a FailedArgs in an intent. Every delivery first
 * posts a ScheduleEvent and cancels the removal-pending and failed notifications. Retry then posts
 * a PermissionsChangedEvent. The other two choices take the batch of due removals from the
 * RemovalScheduler and cancel it. They stop the scheduler for a reset-all batch, refresh the
 * AppRepository and may open a report screen. FailedStarter builds the intent that carries the
 * args.
 */
package com.solvino.permission.background.receivers;

import common.AppComponent;
import app.advisor.PermissionAdvisor;
import events.EventBus;
import events.PermissionsChangedEvent;
import events.ScheduleEvent;
import app.log.Logger;
import app.notification.Notifier;
import app.permission.AppRepository;
import model.ChangeSource;
import model.PermissionEntry;
import app.permission.revoke.RemovalScheduler;
import receiver.BaseReceiver;
import kotlin.Pair;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class FailedReceiver extends BaseReceiver {

    public Notifier notifications;

    public RemovalScheduler repository;

    public AppRepository permissionManager;

    public EventBus bus;

    public Logger logger;

    public PermissionAdvisor deviceDiagnostics;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every field below is used only after this call, so it has to stay first.
        AppComponent.inject(this, context);

        // These three steps run for every choice, so a choice outside 0 to 2 still cancels both
        // notifications but then does nothing else.
        bus.post(ScheduleEvent.INSTANCE);
        notifications.cancelRemovalPending();
        notifications.cancelFailed();

        FailedArgs args = (FailedArgs) AppComponent.readArgs(intent);
        // 0 retries, 1 ignores, 2 ignores and opens the support screen
        if (args.choice == RETRY_CHOICE) {
            logger.write("Retrying because of user");
            // The first argument is true here; RunActivity fills the same slot from RunArgs.force.
            bus.post(new PermissionsChangedEvent(true, false));
        } else if (args.choice == RETRY_CHOICE + 1 || args.choice == RETRY_CHOICE + 2) {

            // A null result returns at once. Choice 2 then opens no report screen and nothing is
            // logged or refreshed.
            Pair<String, List<PermissionEntry>> pair = repository.pollDueRemovals(false);
            if (pair == null) return;

            List<PermissionEntry> entries = pair.getSecond();
            // The whole batch is cancelled in one call, passed as an array built from the list.
            repository.cancelRemovals(entries.toArray(new PermissionEntry[0]));

            // Only the first entry's removal type is checked, and it decides for the whole batch
            // whether the scheduler is stopped.
            if (entries.get(0).removalType == ChangeSource.RESET_ALL) {
                repository.stop();
            }

            // Refreshes after cancelling, so the refresh sees the batch already gone.
            permissionManager.refresh();

            if (args.choice == RETRY_CHOICE + 2) {
                logger.write("Supporting because of user");
                context.startActivity(deviceDiagnostics.createReportIntent());
            } else {
                logger.write("Ignoring because of user");
            }
        }
    }

    /**
     * The other choices are compared as offsets from this value, so 1 is RETRY_CHOICE + 1 and 2 is
     * RETRY_CHOICE + 2.
     */
    public static final int RETRY_CHOICE;

    static {
        RETRY_CHOICE = 0;
    }

    /**
     * Two args are equal exactly when their choice matches. The parcel holds that single int and
     * nothing else.
     */
    public static final class FailedArgs implements Parcelable {
        public static final Parcelable.Creator<FailedArgs> CREATOR = new FailedArgsCreator();
        public final int choice;

        public FailedArgs(int choice) {
            this.choice = choice;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FailedArgs)) {
                return false;
            }
            FailedArgs args = (FailedArgs) other;
            return choice == args.choice;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(choice);
        }

        @Override
        public final String toString() {
            return "Args(choice=" + choice + ")";
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            out.writeInt(choice);
        }

        public static final class FailedArgsCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                // Reads back the one int that writeToParcel wrote.
                return new FailedArgs(parcel.readInt());
            }

            @Override
            public final Object[] newArray(int size) {
                return new FailedArgs[size];
            }
        }
    }

    public static final class FailedStarter {
        public static Intent createIntent(Context context, FailedArgs args) {
            // The args are attached with AppComponent.putArgs, and onReceive reads them back with
            // AppComponent.readArgs.
            return AppComponent.putArgs(new Intent(context, FailedReceiver.class), args);
        }
    }
}

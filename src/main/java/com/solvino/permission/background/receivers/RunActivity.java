/*
 * Posts a ScheduleEvent, then a PermissionsChangedEvent whose first argument comes from
 * RunArgs.force, and finishes inside onCreate. RunArgs carries that one boolean through a Parcel
 * as an int.
 */
package com.solvino.permission.background.receivers;

import app.base.BaseActivity;
import common.AppComponent;
import events.EventBus;
import events.PermissionsChangedEvent;
import events.ScheduleEvent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class RunActivity extends BaseActivity {

    public EventBus bus;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted before the PermissionsChangedEvent, the same order FailedReceiver uses.
        bus.post(ScheduleEvent.INSTANCE);

        RunArgs args = (RunArgs) AppComponent.readArgs(getIntent());
        // Takes the force flag from the intent that started this activity.
        bus.post(new PermissionsChangedEvent(args.force, false));

        // Called straight after posting, so the activity ends during onCreate.
        finish();
    }

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Two args are equal exactly when force matches, and hashCode gives 1 or 0 to agree with that.
     */
    public static final class RunArgs implements Parcelable {
        public static final Parcelable.Creator<RunActivity.RunArgs> CREATOR = new RunArgs.RunArgsCreator();
        public final boolean force;

        public RunArgs(boolean force) {
            super();
            this.force = force;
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
            if (!(other instanceof RunActivity.RunArgs)) {
                return false;
            }
            RunActivity.RunArgs args = (RunActivity.RunArgs) other;
            return this.force == args.force;
        }

        @Override
        public final int hashCode() {
            return this.force ? 1 : 0;
        }

        @Override
        public final String toString() {
            return "Args(force=" + this.force + ")";
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            // The boolean is stored as 1 or 0. The creator reads back any non-zero int as true.
            out.writeInt(this.force ? 1 : 0);
        }

        public static final class RunArgsCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new RunActivity.RunArgs(parcel.readInt() != 0);
            }

            @Override
            public final Object[] newArray(int size) {
                return new RunActivity.RunArgs[size];
            }
        }
    }
}

/*
 * Handles a broadcast by injecting the receiver, then posting RunEvent.INSTANCE and, after it, a
 * ForceRunEvent built from the intent's RunArgs. RunArgs carries one force flag, stored in a
 * Parcel as an int.
 */
package com.solvino.permission.background.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import injection.InjectingBroadcastReceiver;

import helpers.IntentHelper;

import events.EventBus;
import events.ForceRunEvent;
import events.RunEvent;

import outline.StringBuilders;

/** Posts a run event and a forced run event to the event bus when the broadcast arrives. */
public final class RunReceiver extends InjectingBroadcastReceiver {

    public EventBus bus;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before bus is read; nothing in this class assigns bus, so if it stays null the
        // posts below throw NullPointerException.
        IntentHelper.inject(this, context);
        bus.events.post(RunEvent.INSTANCE);
        EventBus eventBus = bus;
        // The cast throws ClassCastException if the intent's args are not RunArgs.
        ForceRunEvent forceRunEvent = new ForceRunEvent(((RunArgs) IntentHelper.readArgs(intent)).force, false, true, 2);
        eventBus.events.post(forceRunEvent);
    }

    public static final class RunArgs implements Parcelable {

        public final boolean force;

        public RunArgs(boolean force) {
            this.force = force;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RunArgs)) {
                return false;
            }
            RunArgs other = (RunArgs) o;
            return force == other.force;
        }

        @Override
        public int hashCode() {
            int result = this.force ? 1 : 0;
            // Yields 1 for true and 0 for false, so equal flags hash equally.
            return result != 0 ? 1 : result;
        }

        @Override
        public String toString() {
            return StringBuilders.of("Args(force=").append(force).append(')').toString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // True is written as 1 and false as 0; createFromParcel reads any nonzero int as true,
            // so the flag round-trips.
            out.writeInt(force ? 1 : 0);
        }

        public static final class RunArgsCreator implements Parcelable.Creator<RunArgs> {
            @Override
            public RunArgs createFromParcel(Parcel parcel) {
                return new RunArgs(parcel.readInt() != 0);
            }

            @Override
            public RunArgs[] newArray(int size) {
                return new RunArgs[size];
            }
        }

        /**
         * Android's Parcelable unmarshalling looks up this public static CREATOR field.
         */
        public static final Parcelable.Creator<RunArgs> CREATOR = new RunArgsCreator();
    }
}

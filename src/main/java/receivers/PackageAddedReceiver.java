/*
 * Handles a broadcast by writing the intent's data to the log and posting the AppInstalledEvent
 * singleton on the event bus.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import events.AppInstalledEvent;
import events.EventBus;
import kotlin.jvm.internal.Intrinsics;

/**
 * Logs and posts an event when a new app is installed.
 */
public final class PackageAddedReceiver extends BroadcastReceiver {
    public final Logger logger;
    public final EventBus bus;

    public PackageAddedReceiver(Logger logger, EventBus bus) {
        super();
        // Logger and bus must be non-null; a null value fails here at construction rather than on
        // the first broadcast.
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(bus, "bus");
        this.logger = logger;
        this.bus = bus;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "p1");
        // getData() may return null, in which case string concatenation ends the message with the
        // word null.
        this.logger.write("New app installed " + intent.getData());
        this.bus.post(AppInstalledEvent.INSTANCE);
    }
}

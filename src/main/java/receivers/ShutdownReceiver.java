/*
 * Writes one fixed log line on each broadcast it receives, whatever the intent's action.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import events.EventBus;
import kotlin.jvm.internal.Intrinsics;

/**
 * Logs when the device shuts down.
 */
public final class ShutdownReceiver extends BroadcastReceiver {
    public final Logger logger;

    public ShutdownReceiver(Logger logger, EventBus bus) {
        super();
        // Both constructor arguments must be non-null, and a null fails at construction.
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(bus, "bus");
        this.logger = logger;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Context and intent are only checked for null; the logged message does not depend on
        // either.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "p1");
        logger.write("Device turning off");
    }
}

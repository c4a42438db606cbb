/*
 * Reads a reason string from the intent and posts it as a ReasonEvent, unless the intent sets the
 * ignore flag or carries no reason.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import events.EventBus;
import events.ReasonEvent;
import kotlin.jvm.internal.Intrinsics;

/**
 * Receives a reason and posts it to the event bus.
 */
public final class ReasonReceiver extends BroadcastReceiver {
    public static final int defaultCode = 0;
    public final Logger logger;
    public final EventBus bus;

    public ReasonReceiver(Logger logger, EventBus bus) {
        super();
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(bus, "bus");
        this.logger = logger;
        this.bus = bus;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "p1");

        try {
            // The ignore extra defaults to false, so intents without it are processed.
            if (!intent.getBooleanExtra("ignore", false)) {
                CharSequence reason = intent.getStringExtra("reason");
                boolean empty;
                // A null or zero-length reason counts as empty and posts nothing; a reason made of
                // a single space is not empty and is posted.
                if (reason != null && reason.length() != 0) {
                    empty = false;
                } else {
                    empty = true;
                }

                if (!empty) {
                    // The extra is read again and checked for null before posting, in line with
                    // the test above.
                    String reasonText = intent.getStringExtra("reason");
                    Intrinsics.checkNotNull(reasonText);
                    this.bus.post(new ReasonEvent(reasonText));
                }
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught, and it is logged with its message and stack
            // trace; any other exception propagates out of onReceive.
            this.logger.write("IllegalStateException: " + e.getMessage());
            e.printStackTrace();
        }
    }
}

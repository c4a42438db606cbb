/*
 * Maps screen broadcasts to ScreenStateEvent: screen off posts false, and the user-present
 * broadcast, which Android sends after the user unlocks the device, posts true.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import events.EventBus;
import events.ScreenStateEvent;
import kotlin.jvm.internal.Intrinsics;

/**
 * Receives messages about the current screen state and posts them to the event bus.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    public final Logger logger;
    public final EventBus bus;

    public ScreenReceiver(Logger logger, EventBus bus) {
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
        String action = intent.getAction();
        // An intent with no action, or with any action other than these two, posts nothing.
        if (action != null) {
            // The switch narrows by the action's hash and the equals check then confirms it, so an
            // unrelated action that shares a hash posts nothing.
            switch (action.hashCode()) {
                case -2128145023:
                    if (action.equals("android.intent.action.SCREEN_OFF")) {
                        this.bus.post(new ScreenStateEvent(false));
                    }
                    break;
                case 823795052:
                    if (action.equals("android.intent.action.USER_PRESENT")) {
                        this.bus.post(new ScreenStateEvent(true));
                    }
            }
        }

    }
}

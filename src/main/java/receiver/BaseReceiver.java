package receiver;

import android.content.BroadcastReceiver;

/**
 * Base of the app's manifest receivers. Each receiver injects its own fields through
 * common.AppComponent.inject(this, context) as the first step of onReceive.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
}

/*
 * BASE is computed once when the class loads, and is 0 below API 23 where FLAG_IMMUTABLE does not
 * exist.
 */
package app.util;

import android.app.PendingIntent;
import android.os.Build;

/**
 * The flags every PendingIntent of the app starts from: immutable where Android has the flag (API
 * 23+), since no sender fills any of them in.
 */
public final class PendingIntentFlags {
    public static final int BASE = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
}

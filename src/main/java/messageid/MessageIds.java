/*
 * Holds shared static state that the code choosing message ids reads and advances. All three
 * fields start as null or 0 until that code sets them.
 */
package messageid;

import java.security.SecureRandom;

/**
 * State of the pass-through message ids sent to Tasker: the random source and a ring of the last
 * ids used, so that an id is not repeated soon (PendingTaskerPlugin.Companion.sendPendingQuery).
 */
public final class MessageIds {
    public static SecureRandom random;

    public static int[] recentIds;

    public static int nextIndex;

    private MessageIds() {
    }
}

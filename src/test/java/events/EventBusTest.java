/*
 * Checks that EventBus delivers posted events to subscribers on the main looper rather than during
 * the post call, in the order they were posted. The plain Application config keeps the app's own
 * Application class out of the test.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import scheduling.DefaultSchedulerProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {
    @Test
    public void aPostedEventReachesSubscribersOnTheMainThreadInOrder() {
        EventBus bus = new EventBus(new DefaultSchedulerProvider());
        TestObserver<Event> observer = bus.events().test();

        bus.post(ScheduleEvent.INSTANCE);
        bus.post(new ReasonEvent("homekey"));
        observer.assertNoValues();
        shadowOf(Looper.getMainLooper()).idle();

        observer.assertValueCount(2);
        // ScheduleEvent is a shared instance, so identity is checked.
        assertTrue(observer.values().get(0) == ScheduleEvent.INSTANCE);
        assertEquals("homekey", ((ReasonEvent) observer.values().get(1)).action);
    }
}

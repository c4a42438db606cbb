/*
 * Supplies the RxJava schedulers used by default: work is subscribed on the shared I/O pool, and
 * results are observed on the Android main thread.
 */
package scheduling;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Work on the I/O pool, results on Android's main thread.
 */
public final class DefaultSchedulerProvider implements SchedulerProvider {
    @Override
    public Scheduler subscribeScheduler() {
        // Schedulers.io() is a shared pool that grows with demand, so blocking disk or database
        // calls don't hold up the caller's thread.
        return Schedulers.io();
    }

    @Override
    public Scheduler observeScheduler() {
        return AndroidSchedulers.mainThread();
    }
}

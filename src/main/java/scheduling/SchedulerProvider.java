/*
 * The two RxJava schedulers a pipeline needs: one to run its work and one to receive its results.
 */
package scheduling;

import io.reactivex.Scheduler;

/**
 * Where work runs and where its results are delivered.
 */
public interface SchedulerProvider {
    Scheduler subscribeScheduler();

    Scheduler observeScheduler();
}

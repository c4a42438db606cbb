/*
 * Passes events from posters to subscribers through one serialized PublishSubject, so posts from
 * several threads do not overlap. Nothing is stored: a subscriber sees only events posted after it
 * subscribes.
 */
package events;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import scheduling.SchedulerProvider;

/**
 * App-wide events. Anything may post from any thread; subscribers get the events on the
 * observe scheduler, in the order they were posted.
 */
public final class EventBus {
    private final Subject<Event> subject = PublishSubject.<Event>create().toSerialized();

    private final SchedulerProvider schedulerProvider;

    public EventBus(SchedulerProvider schedulerProvider) {
        this.schedulerProvider = schedulerProvider;
    }

    public void post(Event event) {
        subject.onNext(event);
    }

    public Observable<Event> events() {
        // Each call gives a new view of the same subject, moved to the observe scheduler.
        return subject.observeOn(schedulerProvider.observeScheduler());
    }
}

package app.reactive.internal;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.QueueSubscription;

/**
 * Base class, backed by an {@link AtomicInteger}, that does not accept offered values.
 */
public abstract class RejectingSubscriber<T> extends AtomicInteger implements QueueSubscription<T> {
    /**
     * Always throws UnsupportedOperationException; subclasses cannot override this.
     */
    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}

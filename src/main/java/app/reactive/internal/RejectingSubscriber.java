package app.reactive.internal;

import java.util.concurrent.atomic.AtomicInteger;

import k5.d_2;

/**
 * Base class, backed by an {@link AtomicInteger}, that does not accept offered values.
 */
public abstract class RejectingSubscriber<T> extends AtomicInteger implements d_2<T> {
    /**
     * Always throws UnsupportedOperationException; subclasses cannot override this.
     */
    @Override
    public final boolean h(T t) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}

// Stand-in for Room's RxRoom from room-rxjava2, which no registry serves; only the member the
// database code calls, built on the real InvalidationTracker of Room's runtime.
package androidx.room;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Turns a query into a stream that is run again whenever one of its tables changes.
 */
public final class RxRoom {

    private RxRoom() {
    }

    /**
     * Emits the callable's result on subscription and again after each invalidation of one of
     * tableNames; only the latest result is kept when the subscriber is slow. A null result is not
     * emitted; an exception ends the stream with an error. Cancelling removes the table observer.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final String[] tableNames,
                                                 final Callable<? extends T> callable) {
        return Flowable.create(source -> {
            final FlowableEmitter<T> emitter = source.serialize();
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emit(emitter, callable);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emit(emitter, callable);
        }, BackpressureStrategy.LATEST);
    }

    private static <T> void emit(FlowableEmitter<T> emitter, Callable<? extends T> callable) {
        if (emitter.isCancelled()) {
            return;
        }
        T value;
        try {
            // In this stub the callable runs on the subscribing thread or on the thread that
            // reports the invalidation. Room's RxRoom runs it on a scheduler over the database's
            // query executor.
            value = callable.call();
        } catch (Exception e) {
            emitter.tryOnError(e);
            return;
        }
        if (value != null) {
            emitter.onNext(value);
        }
    }
}

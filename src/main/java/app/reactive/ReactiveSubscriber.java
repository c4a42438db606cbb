package app.reactive;

/**
 * Receives a subscription, items, an error or completion from a source.
 */
public interface ReactiveSubscriber<T> {
    void onSubscribe(ReactiveSubscription subscription);

    void onNext(T item);

    void onError(Throwable throwable);

    void onComplete();
}

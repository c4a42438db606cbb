package app.reactive;

/**
 * Lets a subscriber request items or cancel.
 */
public interface ReactiveSubscription {
    void request(long demand);

    void cancel();
}

/*
 * Declares the injection step, and a factory that makes one injector per target object.
 */
package injector;

/**
 * Sets the injected fields of one target.
 */
public interface Injector {
    void inject(Object target);

    /** Builds the injector for one target. */
    interface Factory {
        Injector create(Object target);
    }
}

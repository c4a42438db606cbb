/*
 * Lazily supplies DefaultSchedulerProvider instances through the Lazy interface, with one shared
 * factory kept in a nested holder class.
 */
package scheduling;

import inject.Lazy;

/**
 * Builds a new DefaultSchedulerProvider on each get(); the one factory is InstanceHolder.INSTANCE.
 */
public final class DefaultSchedulerProviderFactory implements Lazy<DefaultSchedulerProvider> {
    @Override
    public DefaultSchedulerProvider get() {
        // Nothing is cached, so two get() calls return two providers; they hold no fields, so
        // either one behaves the same.
        return new DefaultSchedulerProvider();
    }

    public static final class InstanceHolder {
        public static final DefaultSchedulerProviderFactory INSTANCE = new DefaultSchedulerProviderFactory();
    }
}

package scheduling;

import javax.inject.Provider;

/**
 * Builds a new DefaultSchedulerProvider on each get(); the one factory is InstanceHolder.INSTANCE.
 */
public final class DefaultSchedulerProviderFactory implements Provider<DefaultSchedulerProvider> {
    @Override
    public DefaultSchedulerProvider get() {
        return new DefaultSchedulerProvider();
    }

    public static final class InstanceHolder {
        public static final DefaultSchedulerProviderFactory INSTANCE = new DefaultSchedulerProviderFactory();
    }
}

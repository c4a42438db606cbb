/*
 * Turns one lazy input into a component binding, with the id choosing the branch. Id 0 builds an
 * EventBus on the scheduler provider; ids 1, 2 and 3 pass the logger, notifier and permission
 * repository through. Any other id returns the scheduler provider. Each branch casts the input,
 * calls getClass() on the module so that a null module throws, and rejects a null result through a
 * Kotlin null check.
 */
package app.injection;

import app.log.Logger;
import app.notification.Notifier;
import app.permission.PermissionRepository;

import events.EventBus;
import inject.Lazy;
import modules.AppComponent;
import scheduling.DefaultSchedulerProvider;
import scheduling.SchedulerProvider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves one binding of the component module, chosen by id.
 */
public final class SwitchProvider implements Lazy {
    public final int id;
    public final AppComponent module;
    public final Lazy provider;

    public SwitchProvider(AppComponent module, Lazy provider, int id) {
        super();
        this.id = id;
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        int id = this.id;
        AppComponent module = this.module;
        Lazy provider = this.provider;
        // Because default catches every id not listed, an id such as 7 returns the input cast to
        // DefaultSchedulerProvider, and fails only if that cast does.
        switch (id) {
            case 0: {
                SchedulerProvider scheduleProvider = (SchedulerProvider) provider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(scheduleProvider, "scheduleProvider");
                // A new EventBus is created on each call; the application component wraps this
                // provider with Memoizer.memoize for its bus field.
                return new EventBus(scheduleProvider);
            }

            case 1: {
                Logger logger = (Logger) provider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(logger, "logger");
                return logger;
            }

            case 2: {
                Notifier notificationsFactory = (Notifier) provider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(notificationsFactory, "notificationsFactory");
                return notificationsFactory;
            }

            case 3: {
                PermissionRepository manager = (PermissionRepository) provider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(manager, "manager");
                return manager;
            }

            default: {
                DefaultSchedulerProvider schedulerProvider = (DefaultSchedulerProvider) provider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(schedulerProvider, "provider");
                return schedulerProvider;
            }
        }
    }
}

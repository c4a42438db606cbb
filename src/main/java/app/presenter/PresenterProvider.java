/*
 * Lazy factory that builds a new presenter on every get call from five injected Lazy dependencies.
 * The index picks the type: 0 yields a DefaultPermissionPresenter and any other value yields an
 * InfoPresenterImpl. Both receive the removal scheduler, bus, logger, scheduler provider and app
 * repository in that order.
 */
package app.presenter;

import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.ui.info.InfoPresenterImpl;

import inject.Lazy;

import events.EventBus;

import scheduling.SchedulerProvider;

public final class PresenterProvider implements Lazy {
    public final int index;
    public final Lazy repositoryProvider;
    public final Lazy busProvider;
    public final Lazy loggerProvider;
    public final Lazy scheduleProvider;
    public final Lazy permissionsProvider;

    /**
     * The Lazy arguments come in the order the presenter constructors take them, with the selector
     * last; passing two of them in swapped order fails only at the casts in get.
     */
    public PresenterProvider(Lazy lazy, Lazy lazy2, Lazy lazy3, Lazy lazy4, Lazy lazy5, int i) {
        this.index = i;
        this.repositoryProvider = lazy;
        this.busProvider = lazy2;
        this.loggerProvider = lazy3;
        this.scheduleProvider = lazy4;
        this.permissionsProvider = lazy5;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            // Dependencies are resolved on every call, in constructor order, and cast to their
            // expected types; a provider that yields another type throws ClassCastException here.
            case 0:
                RemovalScheduler removalScheduler = (RemovalScheduler) this.repositoryProvider.get();
                EventBus eventBus = (EventBus) this.busProvider.get();
                Logger logger = (Logger) this.loggerProvider.get();
                SchedulerProvider schedulerProvider = (SchedulerProvider) this.scheduleProvider.get();
                AppRepository appRepository = (AppRepository) this.permissionsProvider.get();
                return new DefaultPermissionPresenter(removalScheduler, eventBus, logger, schedulerProvider, appRepository);
            default:
                RemovalScheduler removalScheduler2 = (RemovalScheduler) this.repositoryProvider.get();
                EventBus eventBus2 = (EventBus) this.busProvider.get();
                Logger logger2 = (Logger) this.loggerProvider.get();
                SchedulerProvider schedulerProvider2 = (SchedulerProvider) this.scheduleProvider.get();
                AppRepository appRepository2 = (AppRepository) this.permissionsProvider.get();
                return new InfoPresenterImpl(removalScheduler2, eventBus2, logger2, schedulerProvider2, appRepository2);
        }
    }
}

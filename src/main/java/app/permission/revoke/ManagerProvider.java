/*
 * Builds one of two objects on each get call, chosen by the int given at construction: kind 0
 * yields a RemovalSchedulerImpl, and any other value yields a MainPresenter. The four wrapped Lazy
 * providers are read in slot order and cast to the chosen constructor's parameter types, so one
 * slot holds a different type per kind. A new instance is built on every call; nothing is cached
 * here.
 */
package app.permission.revoke;

import app.advisor.PermissionAdvisor;

import app.removal.db.RemovalDao;


import events.EventBus;

import app.ui.home.MainPresenter;

import inject.Lazy;

import app.log.Logger;

import app.permission.AppRepository;

import app.preferences.PreferenceStore;

public final class ManagerProvider implements Lazy {
    public final int kind;
    public final Lazy dataProvider;
    public final Lazy loggerProvider;
    public final Lazy permissionsProvider;
    public final Lazy preferencesProvider;

    /**
     * Slot order is a contract: for kind 0 the providers must yield RemovalDao, Logger,
     * AppRepository and PreferenceStore; for any other kind they must yield EventBus,
     * PreferenceStore, AppRepository and PermissionAdvisor, or the casts in get throw
     * ClassCastException.
     */
    public ManagerProvider(Lazy lazy, Lazy lazy2, Lazy lazy3, Lazy lazy4, int i) {
        this.kind = i;
        this.dataProvider = lazy;
        this.loggerProvider = lazy2;
        this.permissionsProvider = lazy3;
        this.preferencesProvider = lazy4;
    }

    @Override
    public final Object get() {
        Object obj;
        // kind selects which object is built from the four providers
        switch (this.kind) {
            case 0:
                Object obj2 = this.dataProvider.get();
                RemovalDao removalDao = (RemovalDao) obj2;
                Object obj3 = this.loggerProvider.get();
                Logger logger = (Logger) obj3;
                Object obj4 = this.permissionsProvider.get();
                AppRepository appRepository = (AppRepository) obj4;
                Object obj5 = this.preferencesProvider.get();
                obj = new RemovalSchedulerImpl(removalDao, logger, appRepository, (PreferenceStore) obj5);
                break;
            default:
                Object obj6 = this.dataProvider.get();
                EventBus eventBus = (EventBus) obj6;
                Object obj7 = this.loggerProvider.get();
                PreferenceStore preferenceStore = (PreferenceStore) obj7;
                Object obj8 = this.permissionsProvider.get();
                AppRepository appRepository2 = (AppRepository) obj8;
                Object obj9 = this.preferencesProvider.get();
                obj = new MainPresenter(eventBus, preferenceStore, appRepository2, (PermissionAdvisor) obj9);
                break;
        }
        return obj;
    }
}

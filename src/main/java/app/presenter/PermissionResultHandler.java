/*
 * Event-bus callback that attachView subscribes for a presenter and its view.
 * PermissionsLoadedEvent reloads the app list and clears loading. PermissionChangedEvent stores
 * the event's query in the presenter, reloads, then sets filtering from whether that query is
 * blank. Any other event is ignored.
 */
package app.presenter;

import events.Event;
import events.PermissionChangedEvent;
import events.PermissionsLoadedEvent;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.text.StringsKt;

public final class PermissionResultHandler implements Function1<Event, Unit> {
    public final DefaultPermissionPresenter presenter;
    public final PermissionView view;

    public PermissionResultHandler(DefaultPermissionPresenter defaultPermissionPresenter, PermissionView permissionView) {
        this.presenter = defaultPermissionPresenter;
        this.view = permissionView;
    }

    @Override
    public Unit invoke(Event event) {
        Event event2 = event;
        if (event2 instanceof PermissionsLoadedEvent) {
            this.presenter.reloadApps();
            this.view.setLoading(false);
        } else if (event2 instanceof PermissionChangedEvent) {
            DefaultPermissionPresenter defaultPermissionPresenter = this.presenter;
            // The query has to be stored before reloadApps, because reloadApps reads it both to
            // choose its source and to filter by label.
            defaultPermissionPresenter.query = ((PermissionChangedEvent) event2).query;
            defaultPermissionPresenter.reloadApps();
            this.view.setFiltering(StringsKt.isBlank(this.presenter.query));
        }
        return Unit.INSTANCE;
    }
}

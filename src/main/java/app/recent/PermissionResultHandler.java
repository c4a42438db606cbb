/*
 * Reacts to each event from the event bus by refreshing the presenter's list of recent items.
 */
package app.recent;

import events.Event;
import events.PermissionChangedEvent;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PermissionResultHandler implements Function1 {

	public final RecentPresenter presenter;

	public PermissionResultHandler(RecentPresenter recentPresenter) {
		super();
		this.presenter = recentPresenter;
	}

	@Override
	public final Object invoke(Object event) {
		Event event2 = (Event) event;
		// Only a permission-changed event carries a query, and it replaces the presenter's search
		// query before the reload; any other event reloads with the current query.
		if (event2 instanceof PermissionChangedEvent) {
			this.presenter.searchQuery = ((PermissionChangedEvent) event2).query;
		}

		this.presenter.loadRecent();

		return Unit.INSTANCE;
	}
}

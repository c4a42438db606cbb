package app.recent;

import app.events.Event;
import app.events.PermissionChangedEvent;

import f6.l_2;

import kotlin.Unit;

public final class PermissionResultHandler extends g6.f_2 implements l_2 {

	public final RecentPresenter presenter;

	public PermissionResultHandler(RecentPresenter recentPresenter) {
		super();
		this.presenter = recentPresenter;
	}

	/**
	 * Every event reloads the list. A PermissionChangedEvent first replaces the query, so the
	 * reload filters with it.
	 */
	@Override
	public final Object c(Object event) {
		Event event2 = (Event) event;
		if (event2 instanceof PermissionChangedEvent) {
			this.presenter.searchQuery = ((PermissionChangedEvent) event2).query;
		}

		this.presenter.loadRecent();

		return Unit.INSTANCE;
	}
}

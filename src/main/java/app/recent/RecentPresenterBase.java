/*
 * Declares the presenter contract for the recent view: the presenter must be able to reload its
 * list.
 */
package app.recent;

import app.base.ViewPresenter;

abstract public class RecentPresenterBase extends ViewPresenter<RecentView> {

	public abstract void loadRecent();
}

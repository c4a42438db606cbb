/*
 * Receives the list to display, in which a null entry marks a time gap.
 */
package app.recent;

import java.util.ArrayList;

public interface RecentView {
	void showItems(ArrayList<RecentItem> items);
}

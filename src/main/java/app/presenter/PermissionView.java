package app.presenter;

import java.util.ArrayList;

/**
 * The view for the application list.
 */
public interface PermissionView {

    /**
     * Update the list with these apps.
     */
    void showApps(ArrayList<AppItem> items);

    /**
     * Set whether we're currently filtering.
     */
    void setFiltering(boolean filtering);

    /**
     * Show the empty state.
     */
    void showEmpty();

    /**
     * Show or hide the loading screen.
     */
    void setLoading(boolean loading);

    /**
     * Open the app detail.
     */
    void openAppDetails(String packageName);
}

/*
 * Screen operations the setup presenter calls; getCurrentPage returning 0 marks the first page.
 */
package setup;

import java.util.List;

public interface SetupView {
    void finish();

    int getCurrentPage();

    void setOverlayChecked(boolean checked);

    void showAppsWithOverlay(List<String> appNames);

    void showPermissionCounts(int size, int total);

    void showProgress();
}

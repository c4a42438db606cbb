/*
 * Abstract setup presenter, adding status refresh and enable toggling to the base view presenter.
 */
package setup;

import app.base.ViewPresenter;

public abstract class SetupPresenter extends ViewPresenter<SetupView> {
    public abstract void refreshStatus();

    public abstract void setEnabled(boolean enabled);
}

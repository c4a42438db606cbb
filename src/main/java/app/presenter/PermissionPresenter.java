package app.presenter;

import app.base.ViewPresenter;

/**
 * The presenter which deals with presenting
 * the permissions and apps.
 */
public abstract class PermissionPresenter extends ViewPresenter<PermissionView> {

    /**
     * Revoke these permissions.
     */
    public abstract void revokePermissions(String[] permissions);

    /**
     * Open the detail page for this app.
     */
    public abstract void openAppDetails(String packageName);

    /**
     * Let the view observe these permissions, instead of
     * all of them.
     */
    public abstract void updatePermissions(String[] permissions);
}

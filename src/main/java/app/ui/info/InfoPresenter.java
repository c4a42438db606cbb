/*
 * Info-screen presenter contract bound to an InfoView: removal, reset, refresh and toggle actions
 * on one app.
 */
package app.ui.info;

import app.base.ViewPresenter;
import model.AppTag;
import model.PermissionGroup;

public abstract class InfoPresenter extends ViewPresenter<InfoView> {
  public abstract void removeTag(AppTag tag);

  public abstract void removeGroup(PermissionGroup group);

  public abstract void resetAll();

  public abstract void refreshState();

  public abstract void toggleGroup(PermissionGroup permissionGroup);
}

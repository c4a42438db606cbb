/*
 * Dialog click handler bound to one permission group: it calls the presenter's removeGroup, which
 * cancels pending changes for that group, schedules its removal and posts a change event.
 */
package app.ui.info;

import android.content.DialogInterface;

import com.solvino.permission.ui.info.InfoFragment;

import model.PermissionGroup;

public final class RemoveGroupListener implements DialogInterface.OnClickListener {
  public final InfoFragment fragment;
  public final PermissionGroup group;

  public RemoveGroupListener(InfoFragment fragment, PermissionGroup group) {
    super();
    this.fragment = fragment;
    this.group = group;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int n) {

    InfoFragment infoFragment = fragment;
    PermissionGroup permissionGroup = group;

    infoFragment.getPresenter().removeGroup(permissionGroup);
  }
}

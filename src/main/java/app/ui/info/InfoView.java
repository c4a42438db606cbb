/*
 * Screen contract the presenter drives: it supplies the package name every presenter call keys on
 * and receives the label, accent colour, revocable and checked flags, grouped details, grant tags
 * and dialog requests.
 */
package app.ui.info;

import java.util.HashMap;
import java.util.List;

import app.permission.PermissionDetails;

import model.AppTag;
import model.PermissionGroup;

public interface InfoView {
  void setChecked(boolean ignored);

  String getPackageName();

  void showPermissions(List<AppTag> permissions);

  void setAccentColor(int color);

  void setAppLabel(String appLabel);

  void setRevocable(boolean b);

  void showRevokeDialog();

  void showRemoveConfirm(PermissionGroup permissionGroup);

  void showGroups(HashMap<PermissionGroup, ? extends List<PermissionDetails>> groupsByKey);
}

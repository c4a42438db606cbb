/*
 * Dialog click handler that calls the presenter's resetAll, which schedules removal for every
 * group from the last load; the button index is ignored.
 */
package app.ui.info;

import android.content.DialogInterface;

import com.solvino.permission.ui.info.InfoFragment;

public final class ResetClickListener implements DialogInterface.OnClickListener {
  public final InfoFragment fragment;

  public ResetClickListener(InfoFragment infoFragment) {
    super();
    this.fragment = infoFragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int n) {

    InfoFragment infoFragment = fragment;

    infoFragment.getPresenter().resetAll();
  }
}

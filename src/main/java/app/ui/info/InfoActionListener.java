/*
 * Click handler whose action is chosen by the index given at construction: index 0 closes the
 * enclosing bottom sheet, and any other index asks the presenter to refresh the checked state.
 */
package app.ui.info;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.ContainerBottomSheetFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solvino.permission.ui.info.InfoFragment;

public final class InfoActionListener implements View.OnClickListener {
  public final InfoFragment fragment;
  public final int index;

  public InfoActionListener(InfoFragment infoFragment, int index) {
    super();
    this.index = index;
    this.fragment = infoFragment;
  }

  @Override
  public final void onClick(View view) {
    InfoFragment infoFragment = fragment;
    switch (index) {
      case 0:
        // If the fragment is not hosted directly by a ContainerBottomSheetFragment, the cast
        // yields null and the click does nothing.
        Fragment parent = infoFragment.getParentFragment();
        ContainerBottomSheetFragment containerBottomSheetFragment =
            (parent instanceof ContainerBottomSheetFragment)
                ? (ContainerBottomSheetFragment) parent
                : null;

        if (containerBottomSheetFragment != null) {
          Dialog dialog = containerBottomSheetFragment.getDialog();
          if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bs = (BottomSheetDialog) dialog;

            bs.getBehavior();
          }
          containerBottomSheetFragment.dismiss();
        }
        return;
      default:
        // refreshState updates the view only when one is attached.
        infoFragment.getPresenter().refreshState();
        return;
    }
  }
}

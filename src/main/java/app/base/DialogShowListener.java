/*
 * On show, sizes the window of the dialog given at construction rather than the one passed to
 * onShow; in ContainerBottomSheetFragment these are the same dialog.
 */
package app.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

public final class DialogShowListener implements DialogInterface.OnShowListener {
  public final Dialog dialog;

  public DialogShowListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    Window window = this.dialog.getWindow();
    // Wrap content horizontally, fill vertically.
    window.setLayout(-2, -1);
  }
}

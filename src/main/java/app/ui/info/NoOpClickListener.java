/*
 * Dialog click handler that stores a kind number, yet onClick returns without side effects for
 * kind 0, kind 1 and any other value.
 */
package app.ui.info;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
  public final int kind;

  /** Every kind ignores the click. */
  public NoOpClickListener(int kind) {
    super();
    this.kind = kind;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int n) {
    switch (kind) {
      default:
      case 0:
        {
          return;
        }
      case 1:
        break;
    }
    return;
  }
}

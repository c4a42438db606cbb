/*
 * Dialog click listener whose behaviour is chosen by kind. Kind 0 does nothing, kind 1 reads
 * InfoFragment.initialTab, and 2, 3, 4 and any other value read SetupActivity.unused; the dialog
 * and the button index are ignored.
 */
package app.presenter;

import android.content.DialogInterface;

import com.solvino.permission.ui.info.InfoFragment;
import com.solvino.permission.ui.setup.SetupActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once in the constructor; any value outside 0 to 4 falls into the default branch.
     */
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only static fields are read; no action is taken on click.
        switch (this.kind) {
            case 0:
                break;
            case 1: {
                int tab = InfoFragment.initialTab;
                break;
            }
            case 2: {
                int value = SetupActivity.unused;
                return;
            }
            case 3: {
                int value = SetupActivity.unused;
                return;
            }
            case 4: {
                int value = SetupActivity.unused;
                return;
            }
            default: {
                int value = SetupActivity.unused;
                return;
            }
        }
    }
}

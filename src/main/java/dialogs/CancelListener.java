/*
 * Ends the given activity when a dialog it shows is cancelled, for example by back or a touch
 * outside. A plain dismiss does not call onCancel, so the screen stays open then.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the screen whose only content is the cancelled dialog.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public CancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}

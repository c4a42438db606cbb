/*
 * Handles two button clicks on the setup screen, chosen by the action code given at construction.
 * Action 0 asks the presenter to refresh the status, and any other value opens a dialog explaining
 * the accessibility service.
 */
package setup;

import android.app.AlertDialog;
import android.view.View;

import app.presenter.DialogClickListener;

import com.solvino.permission.R;
import com.solvino.permission.ui.setup.SetupActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SetupClickListener implements View.OnClickListener {
    public final int action;
    public final SetupActivity activity;

    public SetupClickListener(SetupActivity setupActivity, int action) {
        this.action = action;
        this.activity = setupActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                SetupActivity setupActivity = this.activity;
                int i = SetupActivity.unused;
                Intrinsics.checkNotNullParameter(setupActivity, "this$0");
                SetupPresenter setupPresenter = setupActivity.presenter;
                if (setupPresenter != null) {
                    setupPresenter.refreshStatus();
                    return;
                } else {
                    // Throws when the presenter was not assigned before the click; throw null is
                    // unreachable.
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
            }
            default: {
                SetupActivity setupActivity = this.activity;
                int i = SetupActivity.unused;
                Intrinsics.checkNotNullParameter(setupActivity, "this$0");
                // The positive button hands off to SetupDialogClickListener action 1, which opens
                // accessibility settings, and setCancelable(true) lets the user back out of the
                // dialog.
                new AlertDialog.Builder(setupActivity).setTitle(R.string.enable_bouncer).setMessage(R.string.why_accessibility_service_description).setPositiveButton(R.string.enable_bouncer, new SetupDialogClickListener(setupActivity, 1)).setNegativeButton(R.string.cancel, new DialogClickListener(3)).setCancelable(true).show();
                return;
            }
        }
    }
}

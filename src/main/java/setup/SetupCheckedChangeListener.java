/*
 * Forwards a switch toggle on the setup screen to the activity's presenter, which stores the
 * checked state through setEnabled.
 */
package setup;

import android.widget.CompoundButton;

import com.solvino.permission.ui.setup.SetupActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SetupCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SetupActivity activity;

    public SetupCheckedChangeListener(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SetupActivity setupActivity = this.activity;
        int i = SetupActivity.unused;
        Intrinsics.checkNotNullParameter(setupActivity, "this$0");
        SetupPresenter setupPresenter = setupActivity.presenter;
        if (setupPresenter != null) {
            setupPresenter.setEnabled(isChecked);
        } else {
            // Reached when the activity's lateinit presenter was never assigned; the call throws,
            // so the following throw null never runs.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }
}

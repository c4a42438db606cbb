package app.ui.common;

import android.app.Fragment;
import android.view.View;

import com.solvino.permission.ui.setup.SetupActivity;

/**
 * One click handler for several screens; kind decides how target is cast. Kind 3: a setup page's
 * continue button, which moves on the way the presenter does (SetupActivity.showProgress). Kind 7:
 * a toolbar's back arrow, which closes the fragment's activity.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3:
                ((SetupActivity) this.target).showProgress();
                return;
            default:
                ((Fragment) this.target).getActivity().finish();
        }
    }
}

/*
 * Dispatches a click on kind and casts target to the class that kind expects, so a target of the
 * wrong class throws ClassCastException on the first click. Every kind other than 1, 3 and 5 takes
 * the default branch.
 */
package app.ui.animation;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.solvino.permission.ui.apps.AllAppsAdapter;
import com.solvino.permission.ui.info.InfoFragment;
import com.solvino.permission.ui.setup.SetupActivity;

import kotlin.jvm.functions.Function1;

/**
 * One click handler for several screens; kind decides how target is cast. Kind 1: the reset text
 * of the all-apps filter row (AllAppsAdapter), which asks to reset the selected filter. Kind 5: the
 * settings icon of the app sheet (InfoFragment), which opens the system's page of that app. Kind 3: a setup page's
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
            case 1: {
                AllAppsAdapter adapter = (AllAppsAdapter) this.target;
                Function1 listener = adapter.onResetClick;
                // With no reset listener set, the click does nothing.
                if (listener != null) {
                    listener.invoke(adapter.selectedFilter);
                }
                return;
            }
            case 3:
                ((SetupActivity) this.target).showProgress();
                return;
            case 5: {
                InfoFragment fragment = (InfoFragment) this.target;
                // Uri.fromParts builds package:<name>, the data form the application details
                // settings screen expects to name the app.
                fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.getPackageName(), null)));
                return;
            }
            // Kind 7 and any unknown kind close the activity of a platform android.app.Fragment
            // target.
            default:
                ((Fragment) this.target).getActivity().finish();
        }
    }
}

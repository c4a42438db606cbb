/*
 * Dialog button handler that revokes the permissions belonging to one list position. On click it
 * takes the fragment's presenter and passes it the array that AllAppsFragment.getFilterPermissions
 * computes for the stored position; the dialog and the button index are ignored.
 */
package app.presenter;

import android.content.DialogInterface;

import com.solvino.permission.ui.apps.AllAppsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AppDialogListener implements DialogInterface.OnClickListener {
    public final AllAppsFragment fragment;
    public final int position;

    public AppDialogListener(AllAppsFragment allAppsFragment, int i) {
        this.fragment = allAppsFragment;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AllAppsFragment fragment = this.fragment;
        int i = this.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        PermissionPresenter permissionPresenter = fragment.presenter3;
        // An unset presenter field raises Kotlin's uninitialized-property exception naming
        // "presenter"; the throw null after it is never reached.
        if (permissionPresenter != null) {
            permissionPresenter.revokePermissions(AllAppsFragment.getFilterPermissions(fragment, i));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }
}

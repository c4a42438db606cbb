package app.ui.animation;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.solvino.permission.ui.apps.AllAppsAdapter;
import com.solvino.permission.ui.info.InfoFragment;

import kotlin.jvm.functions.Function1;

/**
 * One click handler for several screens; the kind tells what the target is and what a click does.
 * Kind 1: the reset text of the all-apps filter row (target AllAppsAdapter) asks to reset the
 * selected filter. Kind 5: the settings icon of the app sheet (target InfoFragment) opens the
 * system's details page of that app.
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
                if (listener != null) {
                    listener.invoke(adapter.selectedFilter);
                }
                return;
            }
            case 5: {
                InfoFragment fragment = (InfoFragment) this.target;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.getPackageName(), null));
                fragment.startActivity(intent);
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown click kind " + this.kind);
        }
    }
}

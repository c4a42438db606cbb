/*
 * Click handler shared by three kinds of list row, with kind deciding how target and item are cast
 * and used: 0 is an all-apps row, 1 is a problems-advice row, and anything else is a recent-items
 * row. Kind 0 and the default branch hand the item to an optional adapter callback. Kind 1 runs
 * the advice's secondary action, posts a settings change and rebuilds the fragment's entries.
 */
package app.presenter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.advisor.Advice;
import app.recent.RecentItem;

import com.solvino.permission.ui.apps.AllAppsAdapter;
import com.solvino.permission.ui.help.ProblemsFragment;
import com.solvino.permission.ui.recent.RecentAdapter;

import events.EventBus;
import events.SettingsChangedEvent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object item;

    public ItemClickListener(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects an AllAppsAdapter as target and an AppItem as item, and a
                // mismatch throws ClassCastException. Only the package name reaches the callback,
                // and a null callback makes the click do nothing.
                AllAppsAdapter adapter = (AllAppsAdapter) this.target;
                AppItem item = (AppItem) this.item;
                int i = AllAppsAdapter.ViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                Function1 listener = adapter.onPackageClick;
                if (listener != null) {
                    listener.invoke(item.packageName);
                    return;
                }
                return;
            case 1:
                // The roles are swapped here: target is the Advice and item is the fragment.
                Advice advice = (Advice) this.target;
                ProblemsFragment problemsFragment = (ProblemsFragment) this.item;
                int id = ProblemsFragment.defaultId;
                Intrinsics.checkNotNullParameter(advice, "$item");
                Intrinsics.checkNotNullParameter(problemsFragment, "this$0");
                FragmentActivity activity = problemsFragment.getActivity();
                // The fragment must be attached to an activity; a null activity fails this check
                // before the action runs.
                Intrinsics.checkNotNull(activity);
                advice.onSecondaryAction(activity);
                EventBus bus = problemsFragment.bus;
                // SettingsChangedEvent is posted before populateEntries runs; an unset bus field
                // throws Kotlin's uninitialized-property exception instead.
                if (bus != null) {
                    bus.post(SettingsChangedEvent.INSTANCE);
                    problemsFragment.populateEntries();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("bus");
                throw null;
            default:
                // Every other kind expects a RecentAdapter target and a RecentItem item, and
                // passes the whole item to the optional onItemClick callback.
                RecentAdapter recentAdapter = (RecentAdapter) this.target;
                RecentItem recentItem = (RecentItem) this.item;
                Intrinsics.checkNotNullParameter(recentAdapter, "this$0");
                Intrinsics.checkNotNullParameter(recentItem, "$item");
                Function1 itemListener = recentAdapter.onItemClick;
                if (itemListener != null) {
                    itemListener.invoke(recentItem);
                    return;
                }
                return;
        }
    }
}

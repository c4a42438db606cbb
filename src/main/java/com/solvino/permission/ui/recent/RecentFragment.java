/*
 * Shows the recent permission changes in a RecyclerView and opens details for a tapped entry.
 * onViewBound attaches the presenter, gives the list its layout manager, item decoration and
 * adapter, and sets the adapter's click callback. Each onResume asks the presenter to load again,
 * and the presenter hands the results back through showItems. The adapter, layout manager,
 * decoration and presenter are not created here and must be assigned before onViewBound, or the
 * checks throw.
 */
package com.solvino.permission.ui.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BackPressHandler;
import app.base.BaseFragment;
import app.base.ContainerBottomSheetFragment;
import app.base.ViewPresenter;
import app.recent.RecentItem;
import app.recent.RecentPresenterBase;
import app.recent.RecentView;

import butterknife.BindView;

import com.solvino.permission.R;
import com.solvino.permission.ui.info.InfoFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Screen listing recent permission changes. Back presses are left to the host.
 */
public final class RecentFragment extends BaseFragment implements RecentView, BackPressHandler {
    /**
     * Filled by RecentFragment_ViewBinding and cleared again when it unbinds.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Assigned from outside before onViewBound; showItems and onViewBound throw while it is unset.
     */
    public RecentAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView.ItemDecoration itemDecoration;
    public RecentPresenterBase recentPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_recyclerview, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        RecentPresenterBase presenter = this.recentPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Reloading on every resume refreshes the list when the user comes back to this screen.
        presenter.loadRecent();
    }

    @Override
    public void showItems(ArrayList items) {
        RecentAdapter recentAdapter = this.adapter;
        if (recentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The adapter keeps the given list itself, not a copy, and notifyDataSetChanged redraws
        // every row because no per-item change is known.
        recentAdapter.items = items;
        recentAdapter.notifyDataSetChanged();
        RecyclerView list = this.recyclerView;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        list.scrollBy(0, 0);
    }

    @Override
    public void onViewBound() {
        ViewPresenter viewPresenter = this.recentPresenter;
        if (viewPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // The presenter is attached first and then also stored in the inherited presenter field.
        viewPresenter.attachView(this);
        this.presenter = viewPresenter;
        RecyclerView list = this.recyclerView;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        LinearLayoutManager manager = this.layoutManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        list.setLayoutManager((RecyclerView.LayoutManager)manager);
        list = this.recyclerView;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        RecyclerView.ItemDecoration decoration = this.itemDecoration;
        if (decoration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDecoration");
        }

        list.addItemDecoration(decoration);
        list = this.recyclerView;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        RecentAdapter recentAdapter = this.adapter;
        if (recentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        list.setAdapter(recentAdapter);
        recentAdapter = this.adapter;
        if (recentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // Opens details for a tapped item: an InfoFragment whose arguments hold the item's package
        // name under the key args, wrapped in a ContainerBottomSheetFragment that is shown through
        // the child fragment manager.
        final class ShowInfoAction extends Lambda implements Function1 {
            ShowInfoAction() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                RecentItem item = (RecentItem)value;
                Intrinsics.checkNotNullParameter(item, "item");
                int requestCode = InfoFragment.initialTab;
                // The child fragment manager ties the sheet to this fragment rather than to the
                // activity.
                FragmentManager fragmentManager = RecentFragment.this.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
                InfoFragment.Args args = new InfoFragment.Args(item.packageName);
                Fragment fragment = (Fragment)(new InfoFragment());
                Bundle arguments = new Bundle();
                arguments.putParcelable("args", args);
                fragment.setArguments(arguments);
                ContainerBottomSheetFragment sheet = new ContainerBottomSheetFragment();
                sheet.fragment = fragment;
                sheet.show(fragmentManager, null);
                return Unit.INSTANCE;
            }
        }

        // Replaces any previous callback, so each onViewBound leaves a single handler in place.
        recentAdapter.onItemClick = new ShowInfoAction();
    }

    @Override
    public boolean handleBack() {
        // Returns false for every back press, so the host handles it.
        return false;
    }
}

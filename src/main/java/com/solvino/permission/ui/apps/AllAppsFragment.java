/*
 * Shows an app list in a RecyclerView backed by AllAppsAdapter and acts as the PermissionView of a
 * PermissionPresenter. onViewBound attaches the presenter, sets up layout manager, decoration and
 * adapter, then wires the adapter's three callbacks: a row tap asks the presenter to open that
 * package's details, a picker change maps the filter index to a permission array for
 * updatePermissions, and a reset click asks for confirmation in a dialog. The other PermissionView
 * methods replace the adapter's list, toggle the filter header and its spacing, show or dismiss a
 * progress dialog, or open a details sheet.
 */
package com.solvino.permission.ui.apps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BackPressHandler;
import app.base.BaseFragment;
import app.base.ContainerBottomSheetFragment;
import app.base.ViewPresenter;

import butterknife.BindView;

import com.solvino.permission.R;
import com.solvino.permission.ui.info.InfoFragment;

import collections.CollectionUtils;
import collections.CollectionUtilsImpl;

import decoration.SpacingItemDecoration;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.Unit;

import model.PermissionGroup;

import app.presenter.AppDialogListener;
import app.presenter.DialogClickListener;
import app.presenter.PermissionPresenter;
import app.presenter.PermissionView;

import util.ViewUtils;

public final class AllAppsFragment extends BaseFragment implements PermissionView, BackPressHandler {

    /**
     * layoutManager, itemDecoration, adapter and presenter3 must be set before onViewBound, which
     * reads each of them and throws if one is still null.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * Last dialog opened by setLoading(true); the reference is kept after dismissal.
     */
    public ProgressDialog progressDialog;
    public AllAppsAdapter adapter;
    public PermissionPresenter presenter3;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Maps a picker index to the permissions it filters on: 0 gathers the permissions of every
     * group in PermissionGroup.groups into one array, 1 gives an empty array, 2 to 13 give one
     * group's array, and anything else throws. Example: 3 returns
     * PermissionGroup.CAMERA.permissions.
     */
    public static final String[] getFilterPermissions(AllAppsFragment fragment, int filter) {
        try {
            PermissionGroup group;
            switch (filter) {
                case 0:
                    {
                        ArrayList groups = PermissionGroup.groups;
                        ArrayList list = new ArrayList<>();
                        for (PermissionGroup permissionGroup : (ArrayList<PermissionGroup>) groups) {
                            CollectionUtilsImpl.addElements(CollectionUtils.asList(permissionGroup.permissions), list);
                        }
                        // toArray with a zero-length array returns a new String[] sized to the
                        // list.
                        return (String[]) list.toArray(new String[0]);
                    }
                case 1:
                    return new String[0];
                case 2:
                    group = PermissionGroup.LOCATION;
                    break;
                case 3:
                    group = PermissionGroup.CAMERA;
                    break;
                case 4:
                    group = PermissionGroup.MICROPHONE;
                    break;
                case 5:
                    group = PermissionGroup.SMS;
                    break;
                case 6:
                    group = PermissionGroup.CONTACTS;
                    break;
                case 7:
                    group = PermissionGroup.CALENDAR;
                    break;
                case 8:
                    group = PermissionGroup.STORAGE;
                    break;
                case 9:
                    group = PermissionGroup.PHONE;
                    break;
                case 10:
                    group = PermissionGroup.CALL_LOG;
                    break;
                case 11:
                    group = PermissionGroup.BODY_SENSORS;
                    break;
                case 12:
                    group = PermissionGroup.ACTIVITY_RECOGNITION;
                    break;
                case 13:
                    group = PermissionGroup.NEARBY_DEVICES;
                    break;
                default:
                    // Unknown indices raise a checked Exception that sneakyThrow rethrows
                    // unwrapped, so callers receive it without declaring it.
                    throw new Exception("Unknown filter");
            }
            // The group's own array is returned by reference, so a caller that writes to it
            // changes the group.
            return group.permissions;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_all_apps, container, false);
    }

    @Override
    public final void showApps(ArrayList apps) {
        AllAppsAdapter adapter = this.getAdapter();
        // The list is stored by reference; the adapter sees later changes to it but only redraws
        // after a notify call.
        adapter.apps = apps;
        adapter.notifyDataSetChanged();
        this.getRecyclerView().scrollBy(0, 0);
    }

    @Override
    public final void showEmpty() {
        Toast.makeText(this.getContext(), R.string.no_permissions_to_remove, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void setLoading(boolean loading) {
        if (loading) {
            // Indeterminate dialog with an empty title; its reference is kept so setLoading(false)
            // can dismiss it.
            this.progressDialog = ProgressDialog.show(this.getActivity(), "", this.getResources().getString(R.string.removing_permissions), true);
        } else {
            // Nothing is dismissed if no dialog was ever shown.
            Dialog progress = this.progressDialog;
            if (progress != null) {
                progress.dismiss();
            }
        }
    }

    @Override
    public final void setFiltering(boolean showFilter) {
        AllAppsAdapter adapter = this.getAdapter();
        // Flipping showFilter shifts every app row by one position, so the whole data set is
        // re-notified rather than a single insert or removal.
        adapter.showFilter = showFilter;
        adapter.notifyDataSetChanged();
        // Expects a decoration at index 0, the one onViewBound added or a prior call swapped in;
        // with none attached RecyclerView throws IndexOutOfBoundsException, so this must run after
        // onViewBound.
        this.getRecyclerView().removeItemDecorationAt(0);
        RecyclerView view;
        RecyclerView.ItemDecoration decoration;
        if (showFilter) {
            view = this.getRecyclerView();
            decoration = this.itemDecoration;
            if (decoration == null) {
                Intrinsics.throwUninitializedPropertyAccessException("itemDecoration");
                throw null;
            }
        } else {
            view = this.getRecyclerView();
            // With the header hidden, a new 16 dp SpacingItemDecoration replaces the injected one;
            // a later call with true puts the injected one back.
            decoration = new SpacingItemDecoration((int) ViewUtils.dp(16), true, null, true);
        }
        view.addItemDecoration(decoration);
    }

    @Override
    public final void openAppDetails(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        FragmentManager fragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
        // The package name travels as a Parcelable under the Bundle key "args".
        InfoFragment.Args args = new InfoFragment.Args(packageName);
        Fragment fragment = new InfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("args", args);
        fragment.setArguments(bundle);
        // The details fragment is hosted inside a bottom sheet shown on the child fragment manager
        // with no tag.
        ContainerBottomSheetFragment fullScreen = new ContainerBottomSheetFragment();
        fullScreen.fragment = fragment;
        fullScreen.show(fragmentManager, null);
    }

    @Override
    public final void onViewBound() {
        // The presenter is attached before anything else and also stored in the inherited
        // presenter field.
        ViewPresenter viewPresenter = this.presenter3;
        if (viewPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }

        viewPresenter.attachView(this);
        this.presenter = viewPresenter;
        LinearLayoutManager layoutManager = this.layoutManager;
        if (layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
            throw null;
        }
        this.getRecyclerView().setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        if (itemDecoration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemDecoration");
            throw null;
        }
        this.getRecyclerView().addItemDecoration(itemDecoration);
        // PickerListener reads onFilterChanged only when a pick happens, so assigning the
        // callbacks after setAdapter still reaches the filter row.
        this.getRecyclerView().setAdapter(this.getAdapter());
        final class OpenAppCallback implements Function1 {
            @Override
            public final Object invoke(Object o) {
                String packageName = (String) o;
                Intrinsics.checkNotNullParameter(packageName, "packageName");
                PermissionPresenter presenter = AllAppsFragment.this.presenter3;
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                presenter.openAppDetails(packageName);
                return Unit.INSTANCE;
            }
        }
        this.getAdapter().onPackageClick = new OpenAppCallback();
        final class FilterCallback implements Function1 {
            @Override
            public final Object invoke(Object o) {
                // Example: index 2 sends PermissionGroup.LOCATION's permissions to
                // updatePermissions, and index 1 sends an empty array.
                int filter = ((Number) o).intValue();
                AllAppsFragment fragment = AllAppsFragment.this;
                PermissionPresenter presenter = fragment.presenter3;
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                presenter.updatePermissions(AllAppsFragment.getFilterPermissions(fragment, filter));
                return Unit.INSTANCE;
            }
        }
        this.getAdapter().onFilterChanged = new FilterCallback();
        final class ResetCallback implements Function1 {
            @Override
            public final Object invoke(Object o) {
                int filter = ((Number) o).intValue();
                AllAppsFragment fragment = AllAppsFragment.this;
                // The positive button's listener receives the fragment and the filter index from
                // the reset click; the dialog is cancelable, so back closes it without either
                // button.
                new AlertDialog.Builder(fragment.getActivity(), R.style.AlertDialogTheme)
                        .setTitle(R.string.reset)
                        .setMessage(R.string.reset_dialog_description)
                        .setPositiveButton(R.string.remove, new AppDialogListener(fragment, filter))
                        .setNegativeButton(R.string.keep, new DialogClickListener(0)).setCancelable(true)
                        .show();
                return Unit.INSTANCE;
            }
        }
        this.getAdapter().onResetClick = new ResetCallback();
    }

    /**
     * Throws UninitializedPropertyAccessException if adapter was never set; getRecyclerView below
     * does the same for an unbound recyclerView.
     */
    public final AllAppsAdapter getAdapter() {
        AllAppsAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return adapter;
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        return recyclerView;
    }

    /**
     * Same rethrow helper as the adapter's: it only throws and never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

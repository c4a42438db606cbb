/*
 * Feeds a RecyclerView with an optional filter header followed by one row per AppItem in apps.
 * While showFilter is true, adapter position 0 is the filter row (view type 1) and each app row
 * sits one position later, so count, ids, view types and the app holder's bind all apply the same
 * -1 offset. App rows load their label and icon asynchronously through the scheduler provider and
 * drop those loads on rebind. The filter row writes the picked index into selectedFilter and
 * reports it through onFilterChanged; the owning fragment sets the callback fields and replaces
 * apps.
 */
package com.solvino.permission.ui.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;

import app.base.ItemViewHolder;

import butterknife.BindView;

import com.solvino.permission.R;
import com.solvino.permission.ui.views.HorizontalPickerView;

import common.AppComponent;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.ui.animation.ClickListener;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import app.presenter.AppItem;
import app.presenter.ItemClickListener;

import scheduling.SchedulerProvider;

import util.ViewUtils;

public final class AllAppsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater layoutInflater;
    /**
     * Takes a package name, while onFilterChanged and onResetClick take a filter index;
     * PickerListener checks onFilterChanged for null before calling it.
     */
    public Function1<? super String, Unit> onPackageClick;
    public Function1<? super Integer, Unit> onFilterChanged;
    public Function1<? super Integer, Unit> onResetClick;
    public final SchedulerProvider scheduleProvider;
    /**
     * Held by reference and replaced wholesale by the owner; nothing here observes the list, so a
     * notify call must follow any change.
     */
    public List<AppItem> apps;
    /**
     * Fixed at 1; app rows use view type 0.
     */
    public final int filterViewType;
    public boolean showFilter;
    /**
     * Picker index that the filter row restores on each bind; PickerListener overwrites it on
     * every pick, so a recycled filter row shows the last choice.
     */
    public int selectedFilter;

    public AllAppsAdapter(Context context, LayoutInflater layoutInflater, SchedulerProvider scheduleProvider) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(scheduleProvider, "scheduleProvider");
        this.context = context;
        this.layoutInflater = layoutInflater;
        this.scheduleProvider = scheduleProvider;
        this.apps = new ArrayList<>();
        this.filterViewType = 1;
        this.showFilter = true;
        // Stable ids let RecyclerView match rows across notifyDataSetChanged by getItemId instead
        // of by position.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        // Example: 5 apps with the filter shown gives 6 positions, and 5 with it hidden; an empty
        // list still shows the lone filter row.
        return this.showFilter ? this.apps.size() + 1 : this.apps.size();
    }

    @Override
    public final long getItemId(int position) {
        // The filter row takes position 0 while it is shown.
        int offset = this.showFilter ? -1 : 0;
        // Example: with the filter shown, position 3 maps to apps index 2 and returns that item's
        // hashCode, while position 0 is the filter row and gets -1.
        if (getItemViewType(position) == 0) {
            return this.apps.get(position + offset).hashCode();
        }
        return -1L;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only position 0, and only while showFilter is true, is the filter row; every other
        // position is an app row (0).
        return position == 0 && this.showFilter ? this.filterViewType : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Intrinsics.checkNotNullParameter(parent, "parent");
            int filterViewType = this.filterViewType;
            LayoutInflater layoutInflater = this.layoutInflater;
            ItemViewHolder holder;
            if (viewType == filterViewType) {
                // With the parent as root, the layout_ attributes on the layout's root element are
                // applied.
                View view = layoutInflater.inflate(R.layout.cell_filter_item, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026l_filter_item,null,false)");
                holder = new Filter_ViewHolder(view);
            } else {
                // Any view type other than 1 or 0 throws; the checked Exception leaves through
                // sneakyThrow unwrapped.
                if (viewType != 0) {
                    throw new Exception("Unknown view type");
                }
                View view = layoutInflater.inflate(R.layout.cell_history, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026.cell_history,null,false)");
                holder = new ViewHolder(view);
            }
            return holder;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable as is; the unchecked generic cast lets a checked exception
     * escape a method with no throws clause. It never returns, so callers write throw
     * sneakyThrow(...) only to satisfy flow analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holder for one app row; it resolves its item on each bind and fills title and icon from the
     * item's asynchronous sources.
     */
    public final class ViewHolder extends ItemViewHolder {
        public static final int VIEW_TYPE = 0;
        @BindView(R.id.container)
        public ConstraintLayout container;
        @BindView(R.id.icon)
        public ImageView icon;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.subtitle)
        public TextView subtitle;
        @BindView(R.id.granted)
        public ImageView granted;
        @BindView(R.id.permissionIcon)
        public ImageView permissionIcon;
        @BindView(R.id.indicator)
        public View indicator;
        /** The label and icon loads of the bound item; a rebind drops them, so a late result never lands on a reused row. */
        public final CompositeDisposable loads = new CompositeDisposable();

        @Override
        @SuppressLint("CheckResult")
        public final void bind() {
            AllAppsAdapter adapter = AllAppsAdapter.this;
            // Example: with the filter shown, adapter position 1 is apps index 0; with it hidden,
            // position 1 is apps index 1.
            AppItem item = adapter.apps.get(this.getAdapterPosition() + (adapter.showFilter ? -1 : 0));
            ImageView granted = this.granted;
            if (granted == null) {
                Intrinsics.throwUninitializedPropertyAccessException("granted");
                throw null;
            }

            // Must come before the two subscribe calls below, or the new loads would be disposed
            // together with the old ones.
            loads.clear();
            // Every per-row visual is reset because rows are recycled: granted, permission and
            // indicator views hidden, background transparent (0), and both texts opaque white (-1
            // is 0xFFFFFFFF).
            granted.setVisibility(View.GONE);
            ImageView permissionIcon = this.permissionIcon;
            if (permissionIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("permissionIcon");
                throw null;
            }

            permissionIcon.setVisibility(View.GONE);
            View indicator = this.indicator;
            if (indicator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("indicator");
                throw null;
            }

            indicator.setVisibility(View.GONE);
            View container = this.container;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }

            container.setBackgroundColor(0);
            TextView title = this.title;
            if (title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }

            title.setTextColor(-1);
            TextView subtitle = this.subtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }

            subtitle.setTextColor(-1);
            Single<String> label = item.label;
            SchedulerProvider scheduleProvider = adapter.scheduleProvider;
            // The label Single goes through AppComponent.applySchedulers with the adapter's
            // provider before subscribing; TitleCallback then writes the emitted string into
            // title.
            Single<String> labelSource = AppComponent.applySchedulers(label, scheduleProvider);
            final class TitleCallback implements Function1 {
                @Override
                public final Object invoke(Object o) {
                    String text = (String) o;
                    TextView title = ViewHolder.this.title;
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }

                    title.setText(text);
                    return Unit.INSTANCE;
                }
            }
            TitleCallback titleCallback = new TitleCallback();
            // Failed loads go to RxJava's missing-handler consumer, which reports them through the
            // global RxJavaPlugins error hook and leaves the row as it is.
            Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
            loads.add(labelSource.subscribe(titleCallback::invoke, onError));
            Single<Drawable> iconSource = AppComponent.applySchedulers(item.icon, scheduleProvider);
            final class IconCallback implements Function1 {
                @Override
                public final Object invoke(Object o) {
                    Drawable drawable = (Drawable) o;
                    ImageView icon = ViewHolder.this.icon;
                    if (icon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("icon");
                        throw null;
                    }

                    icon.setImageDrawable(drawable);
                    return Unit.INSTANCE;
                }
            }
            IconCallback iconCallback = new IconCallback();
            loads.add(iconSource.subscribe(iconCallback::invoke, onError));
            // The subtitle is the optional system_app and unsupported_app labels, each followed by
            // " • ", then tap_for_more_info; a system app with oldSdk false yields system_app + "
            // • " + tap_for_more_info.
            StringBuilder builder = new StringBuilder();
            if (item.system) {
                builder.append(adapter.context.getResources().getString(R.string.system_app)).append(" • ");
            }

            if (item.oldSdk) {
                builder.append(adapter.context.getResources().getString(R.string.unsupported_app)).append(" • ");
            }

            builder.append(adapter.context.getResources().getString(R.string.tap_for_more_info));
            TextView subtitleView = this.subtitle;
            if (subtitleView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }

            subtitleView.setText(builder.toString());
            View containerView = this.container;
            if (containerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }

            // A new listener is made on each bind so a click carries this bind's item, not the
            // item of a row this view showed before.
            containerView.setOnClickListener(new ItemClickListener(0, adapter, item));
        }

        /**
         * The icon field must already be bound when super returns, or the check below throws; the
         * corner radius is set once per holder, not on each bind.
         */
        public ViewHolder(View view) {
            super(view);
            ImageView icon = this.icon;
            if (icon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
                throw null;
            }

            ViewUtils.setCornerRadius(icon, AllAppsAdapter.this.context.getResources().getDimension(R.dimen.rounded_radius));
        }
    }

    /**
     * Holder for the filter header row; each bind rewires its listeners to this adapter and
     * refreshes the picker from adapter state.
     */
    public final class Filter_ViewHolder extends ItemViewHolder {
        public static final int VIEW_TYPE = 0;
        @BindView(R.id.picker)
        public HorizontalPickerView picker;
        @BindView(R.id.reset)
        public TextView reset;
        @BindView(R.id.title)
        public TextView title;

        @Override
        public final void bind() {
            AllAppsAdapter adapter = AllAppsAdapter.this;
            HorizontalPickerView picker = this.picker;
            if (picker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("picker");
                throw null;
            }

            // A fresh PickerListener per bind; each pick writes selectedFilter and then calls
            // onFilterChanged.
            picker.setClickListener(new PickerListener(adapter));
            picker = this.picker;
            if (picker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("picker");
                throw null;
            }

            // Restores the stored selection so a recreated or recycled filter row matches the last
            // pick.
            picker.setSelected(adapter.selectedFilter);
            TextView title = this.title;
            if (title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }

            // The count is apps.size(), which does not include the filter row itself.
            title.setText(adapter.context.getResources().getString(R.string.count_apps, Integer.valueOf(adapter.apps.size())));
            View reset = this.reset;
            if (reset == null) {
                Intrinsics.throwUninitializedPropertyAccessException("reset");
                throw null;
            }

            reset.setOnClickListener(new ClickListener(1, adapter));
            picker = this.picker;
            if (picker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("picker");
                throw null;
            }

            ViewUtils.refresh(picker);
        }

        public Filter_ViewHolder(View view) {
            super(view);
        }
    }
}

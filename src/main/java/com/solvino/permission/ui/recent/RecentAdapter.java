/*
 * Feeds a RecyclerView of recent permission changes and picks one of three row kinds per position:
 * an empty-state row when the list is empty, a history row for each non-null RecentItem, and a
 * spacer for each null entry. getItemViewType returns the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands each holder to its own bind. Only the inner
 * ViewHolder fills in views, partly from label and icon loads run on the provided schedulers. The
 * list and the click callback are assigned from outside the class.
 */
package com.solvino.permission.ui.recent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ItemViewHolder;
import io.reactivex.functions.Consumer;
import app.presenter.ItemClickListener;
import app.recent.RecentItem;

import butterknife.BindView;

import com.solvino.permission.R;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.internal.functions.Functions;

import common.AppComponent;

import util.ViewUtils;

import scheduling.SchedulerProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class RecentAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public final LayoutInflater layoutInflater;
    public final SchedulerProvider scheduleProvider;
    public final DateFormat dateFormat;
    /**
     * Click callback set by the owning screen; it is null until assigned.
     */
    public Function1<? super RecentItem, Unit> onItemClick;
    /**
     * The owning screen replaces this list as a whole and then notifies the adapter; a null entry
     * marks a spacer row, not an error.
     */
    public List<RecentItem> items;

    public RecentAdapter(Activity context, LayoutInflater layoutInflater, SchedulerProvider scheduleProvider, DateFormat dateFormat) {
        // Starts empty rather than null, so getItemCount and getItemViewType work before any data
        // arrives and show the single empty row.
        this.items = new ArrayList();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(scheduleProvider, "scheduleProvider");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        this.activity = context;
        this.layoutInflater = layoutInflater;
        this.scheduleProvider = scheduleProvider;
        this.dateFormat = dateFormat;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        int shifted = 5 >> 0;
        View view;
        // The codes follow getItemViewType: 1 history, 0 empty, 2 spacer; only history rows get
        // the inner ViewHolder that binds item data.
        switch (type) {
            case 1:
                view = this.layoutInflater.inflate(R.layout.cell_history, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026.cell_history,null,false)");
                return (RecyclerView.ViewHolder)this.new ViewHolder(view);
            case 0:
                view = this.layoutInflater.inflate(R.layout.cell_empty, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026ut.cell_empty,null,false)");
                return (RecyclerView.ViewHolder)(new ItemViewHolder(view));
            case 2:
                view = this.layoutInflater.inflate(R.layout.cell_spacer, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026t.cell_spacer,null,false)");
                return (RecyclerView.ViewHolder)(new ItemViewHolder(view));
            default:
                // Putting throw in front of rethrow lets the compiler see this branch end,
                // although rethrow itself throws before it can return.
                throw rethrow(new Exception("Unknown view type"));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the checked Exception passes out without
        // a throws clause; the declared RuntimeException is never returned.
        throw (T) thrown;
    }

    /**
     * Every holder made by onCreateViewHolder is an ItemViewHolder, so the cast holds; position
     * goes unused because the history holder reads its own adapter position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bind();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the empty-state cell is shown; three items report
        // 3.
        return this.items.isEmpty() ? 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For items [a, null], positions 0 and 1 give 1 and 2; an empty list gives 0 for its only
        // position.
        return this.items.isEmpty() ? 0 : (this.items.get(position) != null ? 1 : 2);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    }

    public final class ViewHolder extends ItemViewHolder {
        public static final int DEFAULT_VALUE = 0;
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

        /**
         * The views must already be bound when super returns; otherwise the icon check below
         * throws before the corner radius is set.
         */
        public ViewHolder(View view) {
            super(view);
            ImageView iconView = this.icon;
            if (iconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
            }

            // Rounds the app icon's corners by 4 dp, once per holder rather than on each bind.
            ViewUtils.setCornerRadius(iconView, ViewUtils.dp(4));
        }

        @Override
        @SuppressLint({"CheckResult"})
        public void bind() {
            // Only history rows use this holder, and those rows hold non-null items, so the null
            // check passes for positions typed by getItemViewType.
            final Object entry = RecentAdapter.this.items.get(this.getAdapterPosition());
            Intrinsics.checkNotNull(entry);
            final RecentItem item = (RecentItem)entry;
            loads.clear();
            int color = item.granted ? -13511052 : -2084008;
            View view = this.indicator;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("indicator");
            }

            view.setBackgroundColor(color);
            view = (View)this.title;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }

            ((TextView)view).setTextColor(-1);
            view = (View)this.subtitle;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            }

            ((TextView)view).setTextColor(-1);
            RecentAdapter adapter = RecentAdapter.this;
            // The label arrives asynchronously; TitleUpdater turns it into the added or removed
            // sentence, and the subscription goes into loads so the next bind can dispose it.
            Single single = AppComponent.applySchedulers(item.label, RecentAdapter.this.scheduleProvider);
            Function1 callback = new TitleUpdater(item, this, adapter);
            Consumer titleConsumer = callback::invoke;
            // No dedicated error handler is given, so a failed load goes to RxJava's default path
            // for missing error handlers.
            Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
            loads.add(single.subscribe(titleConsumer, onError));
            single = AppComponent.applySchedulers(item.icon, adapter.scheduleProvider);
            callback = (Function1)(new Function1() {
                public Object invoke(Object value) {
                    Drawable drawable = (Drawable)value;
                    ImageView iconView = ViewHolder.this.icon;
                    if (iconView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("icon");
                    }

                    iconView.setImageDrawable(drawable);
                    return Unit.INSTANCE;
                }
            });
            Consumer iconConsumer = callback::invoke;
            onError = Functions.ON_ERROR_MISSING;
            loads.add(single.subscribe(iconConsumer, onError));
            view = (View)this.subtitle;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            }

            ((TextView)view).setText((CharSequence)adapter.dateFormat.format(item.time));
            // permissionIcon gets the group icon but is then set to GONE, so the group icon
            // appears through the granted view.
            view = (View)this.permissionIcon;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("permissionIcon");
            }

            ((ImageView)view).setImageResource(item.group.iconRes);
            ImageView imageView = this.permissionIcon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("permissionIcon");
            }

            imageView.setVisibility(8);
            imageView = this.granted;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("granted");
            }

            imageView.setImageResource(item.group.iconRes);
            imageView = this.granted;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("granted");
            }

            // SRC_IN keeps the icon's shape and paints it in one colour.
            imageView.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
            view = (View)this.container;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("container");
            }

            // Each bind installs a fresh listener for the current item, so a reused row never
            // clicks through to its previous item.
            view.setOnClickListener(new ItemClickListener(2, adapter, item));
        }
    }
}

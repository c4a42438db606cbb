/*
 * Drives a multi-page setup flow in a ViewPager whose pages are the pager's own child views from
 * the layout; the adapter returns those children rather than inflating pages. The activity is the
 * SetupView of a SetupPresenter: it wires the buttons and the switch to setup listeners, and the
 * presenter calls back into showProgress, showAppsWithOverlay, showPermissionCounts and
 * setOverlayChecked. showProgress moves forward one page or finishes on the last page, and on page
 * 1 it shows a warning instead if fewer than ten seconds have passed since the flow left page 0.
 * Views are looked up lazily, so they are read only after setContentView.
 */
package com.solvino.permission.ui.setup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.base.ViewPresenter;
import app.log.Logger;
import app.presenter.DialogClickListener;
import app.ui.animation.ClickListener;

import android.text.TextUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.viewpager.widget.PagerAdapter;

import setup.SetupCheckedChangeListener;
import setup.SetupClickListener;
import setup.SetupDialogClickListener;
import setup.SetupPresenter;
import setup.SetupView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class SetupActivity extends BaseActivity implements SetupView {
    /** Read and ignored by the setup listeners, like InfoFragment.initialTab. */
    public static final int unused = 0;

    /**
     * Every view with one of these ids gets the same ClickListener(3, this) in onCreate.
     */
    public final Integer[] continueButtonIds;
    /**
     * Each Lazy view runs findViewById on the first getValue and caches the result, so the first
     * access has to come after setContentView or a null lookup would be cached.
     */
    public final Lazy pager;
    public final Lazy resetButton;
    public final Lazy resetAppsDescriptionView;
    public final PageAdapter pagerAdapter;
    public final Lazy enableButton;
    public final Lazy autoRemoveSwitch;
    /**
     * Milliseconds since the epoch; set at construction and again whenever showProgress leaves
     * page 0, and read by the ten-second check on page 1.
     */
    public long startTime;
    /**
     * Has to be assigned before onCreate, which attaches this activity to it as the view.
     */
    public SetupPresenter presenter;
    public Logger logger;

    /**
     * Returns the setup `ViewPager`.
     */
    public final ViewPager getPager() {
        return (ViewPager) pager.getValue();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solvino.permission.R.layout.activity_setup);
        SetupPresenter setupPresenter = this.presenter;
        setupPresenter.attachView(this);
        super.presenter = (ViewPresenter) setupPresenter;

        getWindow().setStatusBarColor(Color.BLACK);
        getPager().setAdapter(pagerAdapter);
        // Keeping every page inside the offscreen limit means the pager never calls destroyItem,
        // which would remove a child view and so shrink getCount and break instantiateItem, since
        // both read the pager's children.
        getPager().setOffscreenPageLimit(getPager().getChildCount());
        getPager().addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public final void onPageScrollStateChanged(int i) { }

                    @Override
                    public final void onPageSelected(int i) {
                        // The status bar look depends on which page is selected, so it is
                        // refreshed on every page change.
                        updateStatusBar();
                    }

                    @Override
                    public final void onPageScrolled(int i, float f, int i2) { }
                });
        int index = 0;
        for (int count = continueButtonIds.length; index < count; index++) {
            int id = continueButtonIds[index].intValue();
            View button = findViewById(id);
            // findViewById must find every id in the layout, or setOnClickListener throws.
            button.setOnClickListener(new ClickListener(3, this));
        }
        ((Button) resetButton.getValue()).setOnClickListener(new SetupClickListener(this, 0));
        ((SwitchCompat) autoRemoveSwitch.getValue()).setOnCheckedChangeListener(new SetupCheckedChangeListener(this));
        ((Button) enableButton.getValue()).setOnClickListener(new SetupClickListener(this, 1));
        // onPageSelected does not fire for the starting page, so the status bar is set here for
        // it.
        updateStatusBar();
    }

    /**
     * On page 0 this uses colorPrimaryDark and ORs in bit 8192; on other pages it uses black and
     * masks with -8193, the complement of that bit, so all other system UI visibility flags are
     * kept.
     */
    public final void updateStatusBar() {
        if (getPager().getCurrentItem() == 0) {
            getWindow().setStatusBarColor(getResources().getColor(com.solvino.permission.R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 8192);
        } else {
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & -8193);
        }
    }

    @Override
    public final void setOverlayChecked(boolean checked) {
        ((SwitchCompat) autoRemoveSwitch.getValue()).setChecked(checked);
    }

    @Override
    public final void showProgress() {
        // Example: leaving page 0 at t=0 sets startTime; calling again on page 1 at t=4 s gives
        // 4000 < 10000, so the warning shows and the page does not change; at t=12 s the flow
        // moves on to page 2.
        if (getPager().getCurrentItem() == 1) {
            long mills = System.currentTimeMillis() - startTime;
            // Despite its name, this holds ten seconds expressed in milliseconds (10000).
            long seconds = TimeUnit.SECONDS.toMillis(10);
            if (mills < seconds) {
                new AlertDialog.Builder(this)
                        .setTitle(com.solvino.permission.R.string.warning)
                        .setMessage(com.solvino.permission.R.string.bouncer_may_not_work_out_of_the_box)
                        .setPositiveButton(com.solvino.permission.R.string.continue_setup, new SetupDialogClickListener(this, 2))
                        .setNegativeButton(com.solvino.permission.R.string.cancel, new DialogClickListener(4))
                        .setCancelable(true)
                        .show();
                return;
            }
        }
        // The timer restarts only when leaving page 0, so the window is measured from arrival on
        // page 1.
        if (getPager().getCurrentItem() == 0) {
            startTime = System.currentTimeMillis();
        }
        // With four child pages, pages 0 to 2 move forward one page and page 3 finishes the
        // activity.
        if (getPager().getCurrentItem() < getPager().getChildCount() - 1) {
            getPager().setCurrentItem(getPager().getCurrentItem() + 1);
        } else {
            finish();
        }
    }

    @Override
    public final void showAppsWithOverlay(List<String> appNames) {
        // The names are joined with ", " after a blank line; an empty list leaves only the blank
        // line after the text.
        new AlertDialog.Builder(this)
                .setTitle(com.solvino.permission.R.string.cannot_enable_bouncer)
                .setMessage(getResources().getString(com.solvino.permission.R.string.it_looks_like_another_app_might_be_stopping_you) + "\n\n" + TextUtils.join(", ", appNames))
                .setPositiveButton(com.solvino.permission.R.string.settings, new SetupDialogClickListener(this, 3))
                .setNegativeButton(com.solvino.permission.R.string.cancel, new DialogClickListener(5))
                .setCancelable(true)
                .show();
    }

    @Override
    public final void showPermissionCounts(int countTotal, int countToRemove) {
        // The format gets countToRemove first and countTotal second, matching the placeholder
        // order in the string.
        String string = getResources().getString(com.solvino.permission.R.string.bouncer_will_remove_n_apps_from, countToRemove, countTotal);
        ((TextView) resetAppsDescriptionView.getValue()).setText(string);
    }

    @Override
    public final void onBackPressed() {
        // Back steps one page only from page 2 onward; on page 0 and page 1 it asks to close
        // instead, so back never returns to page 0.
        if (getPager().getCurrentItem() > 1) {
            getPager().setCurrentItem(getPager().getCurrentItem() - 1);
        } else {
            new AlertDialog.Builder(this, com.solvino.permission.R.style.AlertDialogTheme)
                    .setTitle(com.solvino.permission.R.string.close)
                    .setMessage(com.solvino.permission.R.string.are_you_sure_you_want_to_close)
                    .setPositiveButton(com.solvino.permission.R.string.close, new SetupDialogClickListener(this, 0))
                    .setNegativeButton(com.solvino.permission.R.string.cancel, new DialogClickListener(2))
                    .setCancelable(true)
                    .show();
        }
    }

    @Override
    public final int getCurrentPage() {
        // Zero-based index of the page the presenter sees.
        return getPager().getCurrentItem();
    }



    /**
     * Serves the pager's existing child views as pages, so the page count and order follow the
     * layout.
     */
    final class PageAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return getPager().getChildCount();
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            return getPager().getChildAt(i);
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // A page matches its key by equals, since instantiateItem returns the child view
            // itself as the key.
            return Objects.equals(obj, view);
        }
    }

    /**
     * Only Lazy wrappers are set up here; no view is looked up until first use. The adapter reads
     * pages through getPager at call time.
     */
    public SetupActivity() {

        final class EnableButtonInitializer extends Lambda implements Function0 {
            EnableButtonInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return (Button) SetupActivity.this.findViewById(com.solvino.permission.R.id.enable);
            }
        }
        enableButton = LazyKt.lazy(new EnableButtonInitializer());

        final class AutoRemoveSwitchInitializer extends Lambda implements Function0 {
            AutoRemoveSwitchInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return (SwitchCompat) SetupActivity.this.findViewById(com.solvino.permission.R.id.autoRemove);
            }
        }
        autoRemoveSwitch = LazyKt.lazy(new AutoRemoveSwitchInitializer());

        final class ResetButtonInitializer extends Lambda implements Function0 {
            ResetButtonInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return (Button) SetupActivity.this.findViewById(com.solvino.permission.R.id.reset);
            }
        }
        resetButton = LazyKt.lazy(new ResetButtonInitializer());

        final class ResetAppsDescriptionInitializer extends Lambda implements Function0 {
            ResetAppsDescriptionInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return (TextView) SetupActivity.this.findViewById(com.solvino.permission.R.id.resetAppsDescriptions);
            }
        }
        resetAppsDescriptionView = LazyKt.lazy(new ResetAppsDescriptionInitializer());

        final class PagerInitializer extends Lambda implements Function0 {
            PagerInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return (ViewPager) SetupActivity.this.findViewById(com.solvino.permission.R.id.viewPager);
            }
        }
        pager = LazyKt.lazy(new PagerInitializer());

        continueButtonIds = new Integer[]{ com.solvino.permission.R.id.page1Continue, com.solvino.permission.R.id.page2Next,
                com.solvino.permission.R.id.page3Next, com.solvino.permission.R.id.close };
        // Gives the page-1 check a starting point even if the flow never went through showProgress
        // on page 0.
        startTime = System.currentTimeMillis();
        pagerAdapter = new PageAdapter();
    }
}

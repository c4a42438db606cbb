/*
 * Builds the main screen. Three tabs sit in a view pager whose fragments and titles come from the
 * same position index. The app bar's scroll offset goes to an AppBarOffsetListener, and the search
 * text goes to the presenter. The presenter is read without a null check, both by the watcher and
 * by the attach step at the end of onCreate. So it must be set by then; it is also handed to the
 * base activity. Back presses reach the visible tab before the default handling.
 */
package com.solvino.permission.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BackPressHandler;
import app.base.BaseActivity;
import app.base.ViewPresenter;
import app.ui.home.AppBarOffsetListener;
import app.ui.home.MainPresenter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.solvino.permission.R;
import com.solvino.permission.ui.apps.AllAppsFragment;
import com.solvino.permission.ui.help.HelpFragment;
import com.solvino.permission.ui.recent.RecentFragment;
import com.solvino.permission.ui.settings.general.SettingsActivity;
import com.solvino.permission.ui.setup.SetupActivity;

/**
 * The main screen: the Recent, All apps and Help tabs under an app bar with the search and a way
 * to the settings.
 */
public final class MainActivity extends BaseActivity {
    /**
     * Cast to ViewPresenter for the base class in onCreate, so the object set here must implement
     * both types or onCreate throws ClassCastException.
     */
    public MainPresenter presenter;

    /**
     * Set in onCreate, like spacer and pager, and null before it runs.
     */
    public ImageView icon;

    public View spacer;

    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        icon = findViewById(R.id.icon);
        spacer = findViewById(R.id.spacer);
        pager = findViewById(R.id.pager);
        // Fixes the tab order: 0 is Recent, 1 is All apps, 2 is Help. getItem and getPageTitle
        // index by the same position, so a new tab needs both this array and getItem extended.
        final int[] titles = {R.string.recent, R.string.all_apps, R.string.help};
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment reaches
        // resumed, which is what lets onBackPressed ask just the current tab.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 falls to HelpFragment. getCount keeps the
                // position within the three titles.
                return position == 0 ? new RecentFragment() : position == 1 ? new AllAppsFragment() : new HelpFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        ((AppBarLayout) findViewById(R.id.appBar)).addOnOffsetChangedListener(new AppBarOffsetListener(this));
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the whole current text, including an empty string after a
                // clear; the presenter does all filtering.
                presenter.search(s.toString());
            }
        });
        findViewById(R.id.settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        // The base class keeps the presenter as a ViewPresenter. This must happen before
        // attachView, which runs last so every view and listener already exists.
        super.presenter = (ViewPresenter) presenter;
        presenter.attachView(this);
    }

    /**
     * Public so that code holding this activity can send the user to setup; this screen stays open
     * underneath.
     */
    public void openSetup() {
        startActivity(new Intent(this, SetupActivity.class));
    }

    /** The current tab handles the back press first. */
    @Override
    public void onBackPressed() {
        // Only a resumed fragment that implements BackPressHandler and returns true consumes the
        // press. With one resumed tab, that is at most the visible one.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment instanceof BackPressHandler && ((BackPressHandler) fragment).handleBack()) {
                return;
            }
        }
        // No tab consumed the press, so the default back handling runs.
        super.onBackPressed();
    }
}

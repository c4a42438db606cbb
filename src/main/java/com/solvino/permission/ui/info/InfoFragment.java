/*
 * Shows one app's dangerous permissions and its auto-removal rules as two lists switched by tabs,
 * colored with an accent, and turns taps on rows into confirmation dialogs or presenter calls. The
 * package name arrives as a parcelled Args under the key "args", and getPackageName returns it
 * through InfoView. setAppLabel has to run before onViewBound or showGroups with an empty map,
 * because both throw while applicationName is null. setAccentColor has to run before the views are
 * tinted and rows built, because they copy baseColor at that moment. Every row is built by addRow
 * and tagged with a PermissionGroup or AppTag, which onClick uses to pick the action, while
 * TabSelectionListener decides which list is visible.
 */
package com.solvino.permission.ui.info;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseFragment;
import app.base.ViewPresenter;
import app.permission.PermissionDetails;
import app.presenter.DialogClickListener;
import app.ui.info.DeleteTagListener;
import app.ui.info.InfoActionListener;
import app.ui.info.InfoPresenter;
import app.ui.info.InfoView;
import app.ui.info.NoOpClickListener;
import app.ui.info.RemoveGroupListener;
import app.ui.info.ResetClickListener;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.solvino.permission.R;

import kotlin.jvm.internal.Intrinsics;

import app.ui.animation.ClickListener;

import util.ViewUtils;

import model.AppTag;
import model.PermissionGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class InfoFragment extends BaseFragment implements InfoView, View.OnClickListener {
    public static final int initialTab = 0;
    /**
     * Set only by setAppLabel; shown as the title and as the subtitle of the placeholder row when
     * the app has no dangerous permissions.
     */
    public String applicationName;
    @BindView(R.id.active)
    public LinearLayout active;
    @BindView(R.id.close)
    public ImageView close;
    @BindView(R.id.container)
    public LinearLayout container;
    @BindView(R.id.reset)
    public ImageView reset;
    @BindView(R.id.rules)
    public LinearLayout rules;
    @BindView(R.id.settings)
    public ImageView settings;
    @BindView(R.id.subtitle)
    public TextView subtitle;
    @BindView(R.id.tabs)
    public TabLayout tabs;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.titleBar)
    public ConstraintLayout titleBar;
    /**
     * -1 is 0xFFFFFFFF, opaque white, and is used for all text, button tints and row icon
     * backgrounds.
     */
    public final int foregroundColor = -1;
    /**
     * -16777216 is 0xFF000000, opaque black, which stays the accent until setAccentColor replaces
     * it.
     */
    public int baseColor = -16777216;
    /**
     * Read through getPresenter, which throws while this is still null.
     */
    public InfoPresenter presenter;

    /**
     * Inflates fragment_info without attaching it; the container is passed only so the root view
     * gets its layout parameters.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_info, viewGroup, false);
    }

    /**
     * Asks before removing one permission group: the title is the group's label, the positive
     * button hands the group and this fragment to RemoveGroupListener, and the negative button
     * uses NoOpClickListener. Being cancelable, back or an outside tap also closes it.
     */
    @Override // app.ui.info.InfoView
    public final void showRemoveConfirm(final PermissionGroup permissionGroup) {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme).setTitle(permissionGroup.labelRes).setMessage(R.string.would_you_like_to_remove_this_permission).setPositiveButton(R.string.remove, new RemoveGroupListener(this, permissionGroup)).setNegativeButton(R.string.keep, new NoOpClickListener(0)).setCancelable(true).show();
    }

    /**
     * Shows a short toast, not a dialog.
     */
    @Override // app.ui.info.InfoView
    public final void showRevokeDialog() {
        Toast.makeText(getActivity(), R.string.this_app_was_built, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the active list with one row per PermissionDetails, each tagged with its group so a
     * tap reaches onClick and then toggleGroup. HashMap order is unspecified, so the order of
     * groups can differ between calls. For example, a group with three details gives three rows,
     * and only the first shows the group icon. An empty map gives a single untagged, untappable
     * row with the app label as subtitle instead.
     */
    @Override // app.ui.info.InfoView
    public final void showGroups(HashMap<PermissionGroup, ? extends List<PermissionDetails>> permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        LinearLayout activeLayout = this.active;
        if (activeLayout != null) {
            // Cleared first so a repeated call replaces the rows rather than appending to them.
            activeLayout.removeAllViews();
            for (Map.Entry entry : permissions.entrySet()) {
                List<PermissionDetails> details = (List) entry.getValue();
                int size = details.size();
                int i = 0;
                while (i < size) {
                    PermissionGroup permissionGroup = (PermissionGroup) entry.getKey();
                    int icon = permissionGroup.iconRes;
                    // The title stays a resource id, while the description is resolved to text
                    // here because addRow takes the subtitle as a String.
                    int titleRes = details.get(i).title;
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    String string = context.getResources().getString(details.get(i).description);
                    Intrinsics.checkNotNullExpressionValue(string, "context!!.resources.getS…rmissions[i].description)");
                    int textColor = this.foregroundColor;
                    int tintColor = this.baseColor;
                    // Only the first permission of a group shows the group icon
                    boolean showIcon = i == 0;
                    LinearLayout rowParent = this.active;
                    if (rowParent != null) {
                        // The tag is the whole group, not the single permission, so tapping any
                        // row of a group toggles that entire group.
                        addRow(rowParent, permissionGroup, icon, titleRes, string, textColor, tintColor, showIcon);
                        i++;
                    } else {
                        throw null;
                    }
                }
            }
            // Checked after the loop, so the placeholder appears only when no rows were added.
            if (permissions.isEmpty()) {
                String name = this.applicationName;
                if (name != null) {
                    int textColor = this.foregroundColor;
                    int tintColor = this.baseColor;
                    LinearLayout rowParent = this.active;
                    if (rowParent != null) {
                        // A null tag makes addRow leave this row without a click listener.
                        addRow(rowParent, null, R.drawable.accept_black_48dp, R.string.no_dangerous_permissions, name, textColor, tintColor, true);
                    } else {
                        throw null;
                    }
                } else {
                    throw null;
                }
            }
        } else {
            throw null;
        }
    }

    /**
     * Uses INVISIBLE (4) rather than GONE, so the reset button keeps its space in the title bar
     * when hidden.
     */
    @Override // app.ui.info.InfoView
    public final void setRevocable(boolean revocable) {
        ImageView resetView = this.reset;
        if (resetView != null) {
            resetView.setVisibility(revocable ? 0 : 4);
        } else {
            throw null;
        }
    }

    /**
     * Opens the confirmation for removing every permission from the app. A system app gets the
     * warning title and its own message. The positive button goes to ResetClickListener with this
     * fragment.
     */
    @Override // app.ui.info.InfoView
    public final void setChecked(boolean isSystemApp) {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme).setTitle(isSystemApp ? R.string.warning : R.string.reset).setMessage(isSystemApp ? R.string.would_you_like_to_remove_all_permissions_from_this_app_system : R.string.would_you_like_to_remove_all_permissions_from_this_app).setPositiveButton(R.string.remove, new ResetClickListener(this)).setNegativeButton(R.string.keep, new NoOpClickListener(1)).setCancelable(true).show();
    }

    @Override // app.ui.info.InfoView
    public final void setAppLabel(String name) {
        this.applicationName = name;
    }

    /**
     * Only stored: views tinted in onViewBound and rows already built keep the old color until
     * they are built again.
     */
    @Override // app.ui.info.InfoView
    public final void setAccentColor(int color) {
        this.baseColor = color;
    }

    /**
     * Throws if the fragment has no arguments or no "args" entry, and fails the cast if that entry
     * is a different Parcelable type.
     */
    @Override // app.ui.info.InfoView
    public final String getPackageName() {
        Bundle arguments = getArguments();
        Intrinsics.checkNotNull(arguments);
        Parcelable parcelable = arguments.getParcelable("args");
        Intrinsics.checkNotNull(parcelable);
        return ((Args) parcelable).packageName;
    }

    /**
     * Rebuilds the rules list with one row per AppTag, tagged with the AppTag so a tap offers to
     * delete that rule. waitTime is in milliseconds. Zero or less says the permission is removed,
     * up to one hour gives rounded minutes, and anything longer gives rounded hours. For example,
     * 90 000 ms is 1.5 minutes and shows 2, 3 600 000 ms stays in the minutes branch as 60, and 5
     * 400 000 ms is 1.5 hours and shows 2.
     */
    @Override // app.ui.info.InfoView
    public final void showPermissions(List<AppTag> replays) {
        Intrinsics.checkNotNullParameter(replays, "replays");
        LinearLayout rulesLayout = this.rules;
        String string;
        if (rulesLayout != null) {
            // Cleared first, as in showGroups, so each call replaces the whole list.
            rulesLayout.removeAllViews();
            for (AppTag appTag : replays) {
                long delay = appTag.waitTime;
                if (delay <= 0) {
                    string = getResources().getString(R.string.bouncer_will_remove_this_permission);
                } else if (delay <= TimeUnit.MINUTES.toMillis(60)) {
                    // Dividing as a double keeps the fraction so Math.round rounds instead of
                    // truncating.
                    string = getResources().getString(R.string.bouncer_will_wait_minutes, (int) Math.round((double) delay / TimeUnit.MINUTES.toMillis(1)));
                } else {
                    string = getResources().getString(R.string.bouncer_will_wait_hours, (int) Math.round((double) delay / TimeUnit.HOURS.toMillis(1)));
                }
                Intrinsics.checkNotNullExpressionValue(string, "when {\n                r…)).toInt())\n            }");
                PermissionGroup permissionGroup = appTag.permissionGroup;
                int icon = permissionGroup.iconRes;
                int titleRes = permissionGroup.labelRes;
                int textColor = this.foregroundColor;
                int tintColor = this.baseColor;
                LinearLayout rowParent = this.rules;
                if (rowParent != null) {
                    addRow(rowParent, appTag, icon, titleRes, string, textColor, tintColor, true);
                } else {
                    throw null;
                }
            }
            // With no rules, one untagged placeholder row explains the auto-remove feature and
            // cannot be tapped.
            if (replays.isEmpty()) {
                String emptyMessage = getResources().getString(R.string.when_you_remove_auto_remove);
                Intrinsics.checkNotNullExpressionValue(emptyMessage, "resources.getString(R.st…n_you_remove_auto_remove)");
                int textColor = this.foregroundColor;
                int tintColor = this.baseColor;
                LinearLayout rowParent = this.rules;
                if (rowParent != null) {
                    addRow(rowParent, null, R.drawable.baseline_repeat_white_24, R.string.no_rules_set, emptyMessage, textColor, tintColor, true);
                } else {
                    throw null;
                }
            }
        } else {
            throw null;
        }
    }

    /**
     * Attaches the presenter, colors the title bar, tab strip, buttons and container, sets the
     * title, adds the two tabs and wires the buttons. A still-null presenter, bound view or
     * applicationName makes it throw partway through, leaving later steps undone.
     */
    @Override // app.base.BaseFragment
    public final void onViewBound() {
        // The same presenter is also stored in the base class field, so both this class and
        // BaseFragment refer to one instance.
        ViewPresenter presenter = getPresenter();
        presenter.attachView(this);
        super.presenter = presenter;
        InfoFragment infoFragment = this;
        int color = this.baseColor;
        int alpha = Math.round(Color.alpha(color));
        // Container background is the base color darkened by 25%
        float brightness = 100.0f - ((float) 25);
        // Each RGB channel is scaled by 0.75 and alpha is kept. For example, 0xFF3366CC gives red
        // 51×0.75=38.25→38, green 102×0.75=76.5→77 and blue 204×0.75=153.
        int argb = Color.argb(alpha, Math.round(Color.red(color) * (brightness / 100.0f)), Math.round(Color.green(color) * (brightness / 100.0f)), Math.round(Color.blue(color) * (brightness / 100.0f)));
        ImageView closeView = this.close;
        if (closeView != null) {
            closeView.setColorFilter(infoFragment.foregroundColor, PorterDuff.Mode.SRC_IN);
            ImageView settingsView = this.settings;
            if (settingsView != null) {
                settingsView.setColorFilter(infoFragment.foregroundColor, PorterDuff.Mode.SRC_IN);
                ImageView resetView = this.reset;
                if (resetView != null) {
                    resetView.setColorFilter(infoFragment.foregroundColor, PorterDuff.Mode.SRC_IN);
                    TextView titleView = this.title;
                    if (titleView != null) {
                        titleView.setTextColor(infoFragment.foregroundColor);
                        TextView subtitleView = this.subtitle;
                        if (subtitleView != null) {
                            subtitleView.setTextColor(infoFragment.foregroundColor);
                            LinearLayout containerView = this.container;
                            if (containerView != null) {
                                containerView.setBackgroundColor(argb);
                                ImageView closeButton = this.close;
                                if (closeButton != null) {
                                    // The close and reset buttons share InfoActionListener, told
                                    // apart only by the number passed with this fragment.
                                    closeButton.setOnClickListener(new InfoActionListener(this, 0));
                                    ImageView settingsButton = this.settings;
                                    if (settingsButton != null) {
                                        settingsButton.setOnClickListener(new ClickListener(5, this));
                                        ConstraintLayout titleBarView = this.titleBar;
                                        if (titleBarView != null) {
                                            // The title bar and tab strip get the plain accent,
                                            // while the container behind them gets the darker
                                            // shade computed above.
                                            titleBarView.setBackgroundColor(infoFragment.baseColor);
                                            getTabLayout().setBackgroundColor(infoFragment.baseColor);
                                            TextView titleText = this.title;
                                            if (titleText != null) {
                                                String name = this.applicationName;
                                                if (name != null) {
                                                    titleText.setText(name);
                                                    TabLayout tabLayout = getTabLayout();
                                                    // Builds the Permissions tab by hand. It reads the
                                                    // label through the tab's parent, copies it to the
                                                    // content description only when none is set and
                                                    // syncs the view's selected state with the layout's
                                                    // current selection.
                                                    TabLayout.Tab permissionsTab = getTabLayout().newTab();
                                                    TabLayout permissionsParent = permissionsTab.parent;
                                                    if (permissionsParent == null) {
                                                        throw new IllegalArgumentException("Tab not attached to a TabLayout");
                                                    }
                                                    CharSequence permissionsText = permissionsParent.getResources().getText(R.string.permissions);
                                                    if (TextUtils.isEmpty(permissionsTab.getContentDescription()) && !TextUtils.isEmpty(permissionsText)) {
                                                        permissionsTab.view.setContentDescription(permissionsText);
                                                    }
                                                    permissionsTab.setText(permissionsText);
                                                    TabLayout.TabView permissionsTabView = permissionsTab.view;
                                                    if (permissionsTabView != null) {
                                                        TabLayout.Tab shownTab = permissionsTab;
                                                        boolean selected = false;
                                                        if (shownTab != null) {
                                                            TabLayout shownParent = shownTab.parent;
                                                            if (shownParent == null) {
                                                                throw new IllegalArgumentException("Tab not attached to a TabLayout");
                                                            }
                                                            int selectedTabPosition = shownParent.getSelectedTabPosition();
                                                            selected = selectedTabPosition != -1 && selectedTabPosition == shownTab.getPosition();
                                                        }
                                                        permissionsTabView.setSelected(selected);
                                                    }
                                                    // getTabCount is 0 only if the layout had no tabs
                                                    // yet, so Permissions becomes the selected tab. Each
                                                    // run of this method adds another pair of tabs.
                                                    tabLayout.addTab(permissionsTab, tabLayout.getTabCount() == 0);
                                                    TabLayout tabLayout2 = getTabLayout();
                                                    // Built the same way as the first tab; since at
                                                    // least one tab exists by now, it is added
                                                    // unselected at the next position.
                                                    TabLayout.Tab autoRemoveTab = getTabLayout().newTab();
                                                    TabLayout autoRemoveParent = autoRemoveTab.parent;
                                                    if (autoRemoveParent == null) {
                                                        throw new IllegalArgumentException("Tab not attached to a TabLayout");
                                                    }
                                                    CharSequence autoRemoveText = autoRemoveParent.getResources().getText(R.string.auto_remove);
                                                    if (TextUtils.isEmpty(autoRemoveTab.getContentDescription()) && !TextUtils.isEmpty(autoRemoveText)) {
                                                        autoRemoveTab.view.setContentDescription(autoRemoveText);
                                                    }
                                                    autoRemoveTab.setText(autoRemoveText);
                                                    TabLayout.TabView autoRemoveTabView = autoRemoveTab.view;
                                                    if (autoRemoveTabView != null) {
                                                        TabLayout.Tab shownTab = autoRemoveTab;
                                                        boolean selected = false;
                                                        if (shownTab != null) {
                                                            TabLayout shownParent = shownTab.parent;
                                                            if (shownParent == null) {
                                                                throw new IllegalArgumentException("Tab not attached to a TabLayout");
                                                            }
                                                            int selectedTabPosition = shownParent.getSelectedTabPosition();
                                                            selected = selectedTabPosition != -1 && selectedTabPosition == shownTab.getPosition();
                                                        }
                                                        autoRemoveTabView.setSelected(selected);
                                                    }
                                                    tabLayout2.addTab(autoRemoveTab, tabLayout2.getTabCount() == 0);
                                                    // Added after both tabs, so selecting the first tab
                                                    // during addTab does not reach it; the lists change
                                                    // visibility only on later tab switches.
                                                    getTabLayout().addOnTabSelectedListener(new TabSelectionListener());
                                                    ImageView resetButton = this.reset;
                                                    if (resetButton != null) {
                                                        resetButton.setOnClickListener(new InfoActionListener(this, 1));
                                                        return;
                                                    }
                                                    throw null;
                                                }
                                                throw null;
                                            }
                                            throw null;
                                        }
                                        throw null;
                                    }
                                    throw null;
                                }
                                throw null;
                            }
                            throw null;
                        }
                        throw null;
                    }
                    throw null;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    /**
     * Acts on the tag that addRow set. An AppTag opens a delete-rule confirmation whose positive
     * button goes to DeleteTagListener, while a PermissionGroup goes straight to toggleGroup. A
     * null view, a missing tag or any other tag type is ignored.
     */
    @Override
    public final void onClick(View view) {
        Object tag;
        if (!(view == null || (tag = view.getTag()) == null)) {
            if (tag instanceof AppTag) {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme).setTitle(((AppTag) tag).permissionGroup.labelRes).setMessage(R.string.would_you_like_to_remove_this_rule).setPositiveButton(R.string.delete_rule, new DeleteTagListener(this, tag)).setNegativeButton(R.string.keep, new DialogClickListener(1)).setCancelable(true).show();
            } else if (tag instanceof PermissionGroup) {
                getPresenter().toggleGroup((PermissionGroup) tag);
            }
        }
    }

    /**
     * Throws NullPointerException when no presenter has been assigned.
     */
    public final InfoPresenter getPresenter() {
        InfoPresenter infoPresenter = this.presenter;
        if (infoPresenter != null) {
            return infoPresenter;
        }
        throw null;
    }

    /**
     * Throws NullPointerException when the tabs view is not bound, for example after unbind.
     */
    public final TabLayout getTabLayout() {
        TabLayout tabLayout = this.tabs;
        if (tabLayout != null) {
            return tabLayout;
        }
        throw null;
    }

    // Shows the active permissions list for the first tab and the rules list for the second
    public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        /**
         * Nothing is needed here, because onTabSelected sets the visibility of both lists every
         * time.
         */
        @Override // com.google.android.material.tabs.TabLayout.d_2
        public final void onTabUnselected(TabLayout.Tab tab) {
        }

        TabSelectionListener() {
        }

        /**
         * Position 0 makes the active list VISIBLE (0) and hides the rules with GONE (8), and any
         * other position does the reverse, so only one list shows at a time.
         */
        @Override // com.google.android.material.tabs.TabLayout.d_2
        public final void onTabSelected(TabLayout.Tab tab) {
            Intrinsics.checkNotNullParameter(tab, "tab");
            if (tab.getPosition() == 0) {
                LinearLayout activeView = InfoFragment.this.active;
                if (activeView != null) {
                    activeView.setVisibility(0);
                    LinearLayout rulesView = InfoFragment.this.rules;
                    if (rulesView != null) {
                        rulesView.setVisibility(8);
                    } else {
                        throw null;
                    }
                } else {
                    throw null;
                }
            } else {
                LinearLayout activeView = InfoFragment.this.active;
                if (activeView != null) {
                    activeView.setVisibility(8);
                    LinearLayout rulesView = InfoFragment.this.rules;
                    if (rulesView != null) {
                        rulesView.setVisibility(0);
                    } else {
                        throw null;
                    }
                } else {
                    throw null;
                }
            }
        }

        @Override // com.google.android.material.tabs.TabLayout.d_2
        public final void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Inflates one cell_app_info row, fills and colors it, and appends it to layout. textColor
     * paints both texts and the icon's background, and tintColor recolors the icon's drawable with
     * SRC_IN. With the values this class passes, the icon is drawn in the accent color on a white
     * background.
     */
    public final void addRow(LinearLayout layout, Object tag, int iconRes, int titleRes, String subtitleText, int textColor, int tintColor, boolean showIcon) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Falls back to onGetLayoutInflater when no inflater is returned.
        if (layoutInflater == null) {
            layoutInflater = onGetLayoutInflater(null);
        }
        // Inflated against the list, so the row root's own layout parameters are kept.
        View row = layoutInflater.inflate(R.layout.cell_app_info, layout, false);
        ImageView iconView = (ImageView) row.findViewById(R.id.icon);
        TextView titleView = (TextView) row.findViewById(R.id.title);
        TextView subtitleView = (TextView) row.findViewById(R.id.subtitle);
        iconView.setBackgroundColor(textColor);
        iconView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        // A hidden icon is INVISIBLE, not GONE, so its space stays and the titles of following
        // rows in a group line up with the first.
        if (!showIcon) {
            iconView.setVisibility(showIcon ? 0 : 4);
        }
        titleView.setTextColor(textColor);
        subtitleView.setTextColor(textColor);
        titleView.setText(titleRes);
        subtitleView.setText(subtitleText);
        ViewUtils.setCornerRadius(iconView, iconView.getResources().getDimension(R.dimen.rounded_radius));
        iconView.setImageResource(iconRes);
        // Only tagged rows get this fragment as click listener; placeholder rows stay inert.
        if (tag != null) {
            row.setTag(tag);
            row.setOnClickListener(this);
        }
        layout.addView(row);
    }

    /**
     * Holds the fragment's one argument, the package name, with equality and hash based on that
     * name alone. It is parcelled as a single string.
     */
    public static final class Args implements Parcelable {
        /**
         * Used when the Bundle rebuilds the Args that getPackageName reads.
         */
        public static final Creator<Args> CREATOR = new ArgsCreator();
        public final String packageName;

        @Override // android.os.Parcelable
        public final int describeContents() {
            // No file descriptors are written, so the flags are 0.
            return 0;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Args)) {
                return false;
            }
            Args args = (Args) obj;
            if (!Intrinsics.areEqual(this.packageName, args.packageName)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.packageName.hashCode();
        }

        public final String toString() {
            String name = this.packageName;
            return "Args(packageName=" + name + ")";
        }

        public Args(String packageName) {
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            this.packageName = packageName;
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeString(this.packageName);
        }

        public static final class ArgsCreator implements Parcelable.Creator<Args> {
            public final Args createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // readString can return null, which the constructor then rejects with an
                // exception.
                return new Args(parcel.readString());
            }

            /**
             * Returns an array of nulls sized as requested, as Parcelable.Creator expects.
             */
            public final Args[] newArray(int size) {
                return new Args[size];
            }

            public ArgsCreator() {
            }
        }
    }
}

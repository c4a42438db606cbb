/*
 * Sets up dependency injection when the application process starts. onCreate stores the instance
 * statically and builds AppComponent2. It then collects that component's injector providers into a
 * map keyed by the class each one serves and wraps the map in a DispatchingAndroidInjector.
 * androidInjector() hands out that injector, so it is only usable once onCreate has run.
 */
package com.solvino.permission.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import androidinjection.DispatchingAndroidInjector;
import injection.HasInjector;

import com.solvino.permission.background.PermissionService;
import com.solvino.permission.background.receivers.FailedReceiver;
import com.solvino.permission.background.receivers.PermissionReceiver;
import com.solvino.permission.background.receivers.RunActivity;
import com.solvino.permission.background.widgets.ShortcutActivity;
import com.solvino.permission.background.widgets.Widget;
import com.solvino.permission.ui.apps.AllAppsFragment;
import com.solvino.permission.ui.help.HelpFragment;
import com.solvino.permission.ui.help.HowItWorksFragment;
import com.solvino.permission.ui.help.ProblemsFragment;
import com.solvino.permission.ui.home.MainActivity;
import com.solvino.permission.ui.info.InfoFragment;
import com.solvino.permission.ui.recent.RecentFragment;
import com.solvino.permission.ui.schedule.ScheduleActivity;
import com.solvino.permission.ui.settings.easter.EasterEggActivity;
import com.solvino.permission.ui.settings.general.SettingsActivity;
import com.solvino.permission.ui.settings.notifications.NotificationSettingsActivity;
import com.solvino.permission.ui.setup.SetupActivity;

import easteregg.EasterEggFragment;

import app.injection.AppComponent2;

import java.util.Collections;
import java.util.Map;

import maps.MapBuilder;

import modules.AppComponent;

import receivers.ReasonReceiver;
import receivers.ScreenReceiver;
import receivers.ShutdownReceiver;

import app.ui.settings.SettingsFragment;

/**
 * The Application running this app, mainly for setting up dependency injection.
 */
public final class App extends Application implements HasInjector {

    /**
     * Assigned in onCreate and null before it; the Application object lives as long as the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    public static App instance;

    /**
     * Null until onCreate builds it, so androidInjector() returns null if called earlier.
     */
    public DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    /**
     * The single component that supplies every provider put into the injector map.
     */
    public AppComponent2 component;

    @Override
    public final DispatchingAndroidInjector androidInjector() {
        return this.dispatchingAndroidInjector;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned before the component is built, so App.instance is already set while
        // construction runs.
        instance = this;
        AppComponent2 c = new AppComponent2(new AppComponent(), new AppComponent(), this);
        component = c;

        // Injector factories keyed by the class they inject
        MapBuilder builder = new MapBuilder(0);
        // There are 23 entries, each pairing a class with the provider from c for it; a class left
        // out has no factory in the map.
        builder.put(MainActivity.class, c.mainActivityInjectorFactoryProvider);
        builder.put(SettingsFragment.class, c.settingsFragmentInjectorProvider);
        builder.put(EasterEggFragment.class, c.easterEggFragmentInjectorProvider);
        builder.put(HelpFragment.class, c.helpFragmentInjectorProvider);
        builder.put(RecentFragment.class, c.recentFragmentInjectorProvider);
        builder.put(InfoFragment.class, c.infoFragmentInjectorProvider);
        builder.put(AllAppsFragment.class, c.allAppsFragmentInjectorProvider);
        builder.put(PermissionService.class, c.permissionServiceInjectorFactoryProvider);
        builder.put(PermissionReceiver.class, c.permissionReceiverInjectorFactoryProvider);
        builder.put(RunActivity.class, c.runActivityInjectorFactoryProvider);
        builder.put(FailedReceiver.class, c.failedReceiverInjectorFactoryProvider);
        builder.put(ReasonReceiver.class, c.reasonReceiverInjectorProvider);
        builder.put(ShutdownReceiver.class, c.shutdownReceiverInjectorProvider);
        builder.put(ScreenReceiver.class, c.screenReceiverInjectorProvider);
        builder.put(Widget.class, c.widgetInjectorProvider);
        builder.put(ShortcutActivity.class, c.shortcutActivityInjectorProvider);
        builder.put(ScheduleActivity.class, c.scheduleActivityInjectorProvider);
        builder.put(SetupActivity.class, c.setupActivityInjectorProvider);
        builder.put(SettingsActivity.class, c.settingsActivityInjectorProvider);
        builder.put(EasterEggActivity.class, c.easterEggActivityInjectorProvider);
        builder.put(NotificationSettingsActivity.class, c.notificationSettingsActivityInjectorProvider);
        builder.put(ProblemsFragment.class, c.problemsFragmentInjectorProvider);
        builder.put(HowItWorksFragment.class, c.howItWorksFragmentInjectorProvider);

        // The builder's map is passed on as a read-only view, or replaced by the shared empty map
        // when it holds no entries.
        Map contributions = (Map) builder.map;
        Map injectorFactories;
        if(contributions.isEmpty()) {
            injectorFactories = Collections.emptyMap();
        } else {
            injectorFactories = Collections.unmodifiableMap(contributions);
        }

        // The injector's second map is always empty here, so every factory it gets comes from the
        // class-keyed map above.
        Map emptyFactories = Collections.emptyMap();
        this.dispatchingAndroidInjector = new DispatchingAndroidInjector<>(injectorFactories, emptyFactories);
    }
}

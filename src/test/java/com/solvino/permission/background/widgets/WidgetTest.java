/*
 * Binds one widget id to the Widget provider before each test. Each redraw goes through the
 * repository refresh the app runs after queue changes, then a main-looper drain, then a read of
 * the view stored for that id. The tests check the text shown for an empty queue and for a pending
 * camera removal. They also check that tapping the widget starts RunActivity with force set, and
 * that the single dynamic launcher shortcut, opened through ShortcutActivity, posts a
 * PermissionsChangedEvent with ignoreTime set.
 */
package com.solvino.permission.background.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.permission.TestApps;

import com.solvino.permission.R;
import com.solvino.permission.background.receivers.RunActivity;
import com.solvino.permission.utils.App;

import common.AppComponent;

import events.Event;
import events.PermissionsChangedEvent;

import io.reactivex.observers.TestObserver;

import java.util.List;

import model.ChangeSource;
import model.PermissionGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-screen widget on a launcher that holds one of it, redrawn whenever the app refreshes
 * after a change to the removal queue, and the launcher shortcut it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Any id works, as long as the same one is used for binding and for getViewFor.
     */
    private static final int WIDGET_ID = 1;

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(context);

    @Before
    public void placeTheWidget() {
        // Binding runs before every test, so each refresh has a placed widget to update.
        shadowOf(widgets).bindAppWidgetId(WIDGET_ID, new ComponentName(context, Widget.class));
    }

    /** What the app does after each change to the queue. */
    private View refreshed() {
        App.instance.component.appRepository.get().refresh();
        // Idling runs the main-thread work the refresh queued, so the view read next shows its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(widgets).getViewFor(WIDGET_ID);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void saysSoWhenNothingIsPending() {
        View widget = refreshed();
        assertEquals("No permissions to remove", text(widget, R.id.title));
    }

    @Test
    public void showsThePendingAppAndATapRunsEveryRemoval() {
        TestApps.install(context, "com.example.camera", 0, Manifest.permission.CAMERA);
        // The removal is set one hour ahead, so it is pending rather than due when the widget
        // redraws.
        App.instance.component.removalScheduler.get().scheduleRemoval("com.example.camera",
                PermissionGroup.CAMERA, System.currentTimeMillis() + 3_600_000L, ChangeSource.FROM_APP);
        View widget = refreshed();
        assertEquals("Removal pending for App camera", text(widget, R.id.title));
        assertEquals("Tap to revoke", text(widget, R.id.subtitle));

        // The click goes to the container view, which covers the whole widget.
        widget.findViewById(R.id.container).performClick();
        Intent run = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RunActivity.class.getName(), run.getComponent().getClassName());
        // The args packed into the started intent are unpacked with AppComponent.readArgs and must
        // carry force set to true.
        assertTrue(((RunActivity.RunArgs) AppComponent.readArgs(run)).force);
    }

    @Test
    public void theLauncherShortcutItKeepsRunsEveryRemoval() {
        refreshed();
        // Only a refresh has run with nothing pending, so the shortcut is kept even when the queue
        // is empty.
        List<ShortcutInfo> shortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        // The observer subscribes before the shortcut screen opens, and the check reads the first
        // event it saw.
        TestObserver<Event> bus = App.instance.component.bus.get().events().test();

        Robolectric.buildActivity(ShortcutActivity.class, shortcuts.get(0).getIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The first event must be a PermissionsChangedEvent; any other type fails the cast.
        assertTrue(((PermissionsChangedEvent) bus.values().get(0)).ignoreTime);
    }
}

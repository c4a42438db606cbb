/*
 * Plays the host's part for the revoke-pending action plugin. It resolves the edit-setting
 * activity by action, runs it and reads the result it saves. It then creates the runner class
 * named in the saved bundle by reflection and calls run. The expected end is a start of
 * ShortcutActivity, the same screen the tile test and the widget's launcher shortcut lead to.
 */
package com.solvino.permission.background.tasker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.joaomgcd.taskerpluginlibrary.TaskerPluginConstants;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;
import com.solvino.permission.background.widgets.ShortcutActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Tasker action "revoke pending permissions", with the test doing Tasker's part. */
@RunWith(RobolectricTestRunner.class)
public class TriggerTaskerPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theConfiguredActionRunsTheRemovalsThroughTheShortcutScreen() throws Exception {
        // Tasker finds the action's config screen by its action and opens it.
        Intent edit = new Intent(TaskerPluginConstants.ACTION_EDIT_SETTING).setPackage(context.getPackageName());
        // The config activity comes from the intent lookup, not from a direct class reference, so
        // the test fails if no activity declares the edit-setting action.
        ActivityInfo config = context.getPackageManager().queryIntentActivities(edit, 0).get(0).activityInfo;
        edit.setClassName(context, config.name);
        // Reflection loads whatever class the lookup names and requires it to be an Activity.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(
                Class.forName(config.name).asSubclass(Activity.class), edit).setup().get());
        // Setup alone must finish the screen with RESULT_OK and a saved intent; the blurb is the
        // text shown for the configured action.
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        Intent saved = screen.getResultIntent();
        assertEquals("Revoke pending permissions", saved.getStringExtra(TaskerPluginConstants.EXTRA_STRING_BLURB));

        // When the task runs, the runner named in the saved bundle is called.
        String runner = saved.getBundleExtra(TaskerPluginConstants.EXTRA_BUNDLE)
                .getString(TaskerPluginConstants.EXTRA_ACTION_RUNNER_CLASS);
        ((TriggerTaskerPlugin) Class.forName(runner).getDeclaredConstructor().newInstance())
                .run(context, new TaskerInput<>(Unit.INSTANCE, new TaskerInputInfos()));

        // The runner is built from its saved class name through a no-argument constructor and cast
        // to TriggerTaskerPlugin, so a different runner name fails the cast. Because run gets the
        // application context, the started screen is read from the application's queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortcutActivity.class.getName(), started.getComponent().getClassName());
    }
}

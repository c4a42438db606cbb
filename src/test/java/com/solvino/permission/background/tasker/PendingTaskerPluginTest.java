/*
 * Checks the pending-removal condition plugin against the app's real scheduler and repository,
 * reached through App.instance.component, rather than against mocks. An empty queue must give the
 * unsatisfied result. A future removal for an installed app that has CAMERA granted must give the
 * satisfied one. The last test opens the condition's config screen, found by its intent action,
 * then refreshes the repository and expects a query-request broadcast that names that screen.
 */
package com.solvino.permission.background.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.joaomgcd.taskerpluginlibrary.TaskerPluginConstants;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultConditionSatisfied;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultConditionUnsatisfied;
import com.solvino.permission.utils.App;

import java.util.List;

import kotlin.Unit;

import model.ChangeSource;
import model.PermissionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Tasker "removal pending" state, read through the app's own scheduler. */
@RunWith(RobolectricTestRunner.class)
public class PendingTaskerPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The condition takes no input, so the plugin receives only Unit with empty input infos.
     */
    private final TaskerInput<Unit> input = new TaskerInput<>(Unit.INSTANCE, new TaskerInputInfos());

    @Test
    public void unsatisfiedWhileNothingIsScheduled() {
        assertTrue(new PendingTaskerPlugin().getSatisfiedCondition(context, input, Unit.INSTANCE)
                instanceof TaskerPluginResultConditionUnsatisfied);
    }

    @Test
    public void satisfiedOnceARemovalIsScheduledForAGrantedGroup() {
        // The package is installed with CAMERA marked granted before anything is scheduled, which
        // is the granted-group case the test name describes.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.camera";
        info.requestedPermissions = new String[] {Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(info);

        // The removal is set one hour (3,600,000 ms) ahead, so it is still in the future when the
        // condition is read.
        App.instance.component.removalScheduler.get().scheduleRemoval("com.example.camera",
                PermissionGroup.CAMERA, System.currentTimeMillis() + 3_600_000L, ChangeSource.FROM_APP);

        assertTrue(new PendingTaskerPlugin().getSatisfiedCondition(context, input, Unit.INSTANCE)
                instanceof TaskerPluginResultConditionSatisfied);
    }

    @Test
    public void aChangeToTheQueueAsksTaskerToQueryTheConfiguredStateAgain() {
        // Tasker finds the state's config screen by its action and opens it.
        Intent edit = new Intent(TaskerPluginConstants.ACTION_EDIT_CONDITION).setPackage(context.getPackageName());
        // Takes the first activity that resolves for the edit-condition action in this package;
        // the same class name must come back in the broadcast's EXTRA_ACTIVITY below.
        String config = context.getPackageManager().queryIntentActivities(edit, 0).get(0).activityInfo.name;
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(PendingTaskerPlugin.PendingTaskerActivity.class,
                edit.setClassName(context, config)).setup().get());
        // The screen must finish with RESULT_OK from setup alone, with no user input.
        assertEquals(Activity.RESULT_OK, screen.getResultCode());

        // The app runs this refresh after each change to the removal queue, and the plugin must
        // answer it with a query request.
        App.instance.component.appRepository.get().refresh();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so broadcasts sent earlier during setup do not
        // matter.
        Intent query = sent.get(sent.size() - 1);
        assertEquals(TaskerPluginConstants.ACTION_REQUEST_QUERY, query.getAction());
        assertEquals(config, query.getStringExtra(TaskerPluginConstants.EXTRA_ACTIVITY));
    }
}

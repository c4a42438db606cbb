package com.solvino.permission.background.tasker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultConditionSatisfied;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultConditionUnsatisfied;
import com.solvino.permission.utils.App;

import kotlin.Unit;

import model.ChangeSource;
import model.PermissionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Tasker "removal pending" state, read through the app's own scheduler. */
@RunWith(RobolectricTestRunner.class)
public class PendingTaskerPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TaskerInput<Unit> input = new TaskerInput<>(Unit.INSTANCE, new TaskerInputInfos());

    @Test
    public void unsatisfiedWhileNothingIsScheduled() {
        assertTrue(new PendingTaskerPlugin().getSatisfiedCondition(context, input, Unit.INSTANCE)
                instanceof TaskerPluginResultConditionUnsatisfied);
    }

    @Test
    public void satisfiedOnceARemovalIsScheduledForAGrantedGroup() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.camera";
        info.requestedPermissions = new String[] {Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(info);

        App.instance.component.removalScheduler.get().scheduleRemoval("com.example.camera",
                PermissionGroup.CAMERA, System.currentTimeMillis() + 3_600_000L, ChangeSource.FROM_APP);

        assertTrue(new PendingTaskerPlugin().getSatisfiedCondition(context, input, Unit.INSTANCE)
                instanceof TaskerPluginResultConditionSatisfied);
    }
}

/*
 * Turns permission updates into a Tasker condition event. getSatisfiedCondition yields a satisfied
 * result that carries each incoming PermissionEvent, or an unsatisfied one when no update is
 * passed. PermissionEvent holds an app name and a package name, both nullable, and exposes them as
 * the output variables "app" and "packageName".
 */
package com.solvino.permission.background.tasker;

import android.content.Context;

import androidx.annotation.Keep;

import com.joaomgcd.taskerpluginlibrary.condition.TaskerPluginRunnerConditionEvent;
import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputObject;
import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputVariable;
import com.solvino.permission.R;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import taskerinput.TaskerInput;
import taskerinput.TaskerInputObject;

import taskerresult.ConditionResult;
import taskerresult.ConditionSatisfied;
import taskerresult.ConditionUnsatisfied;

/**
 * The first type argument is Unit and the other two are PermissionEvent, so the update passed in
 * is the object placed in the result.
 */
@Keep
public final class EventTaskerPlugin
        extends TaskerPluginRunnerConditionEvent<Unit, EventTaskerPlugin.PermissionEvent, EventTaskerPlugin.PermissionEvent> {
    public static final Companion Companion = new Companion();

    @Override
    public ConditionResult<PermissionEvent> getSatisfiedCondition(Context context, TaskerInput<Unit> input, PermissionEvent update) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // A null update means there is nothing to report, so the condition stays unsatisfied.
        if (update == null) {
            return new ConditionUnsatisfied();
        }
        return new ConditionSatisfied<PermissionEvent>(context, update, 4);
    }

    public static final class Companion {
    }

    @TaskerOutputObject
    @TaskerInputObject
    public static final class PermissionEvent {
        private final String appName;
        private final String packageName;

        public PermissionEvent() {
            // Mask 3 sets both bits tested in the four-argument constructor, so both fields end up
            // null.
            this(null, null, 3, null);
        }

        public PermissionEvent(String appName) {
            // Mask 2 sets only the second bit, so appName is kept and packageName becomes null.
            this(appName, null, 2, null);
        }

        public PermissionEvent(String appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
        }

        /**
         * Bit 1 of i replaces str with null and bit 2 replaces str2; the marker argument is never
         * read.
         */
        public PermissionEvent(String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2);
        }

        @TaskerOutputVariable(labelResId = R.string.plugin_permission_event_app_name_label, htmlLabelResId = R.string.plugin_permission_event_app_name_label, name = "app")
        public final String getAppName() {
            return this.appName;
        }

        @TaskerOutputVariable(labelResId = R.string.plugin_permission_event_package_name_label, htmlLabelResId = R.string.plugin_permission_event_package_name_label, name = "packageName")
        public final String getPackageName() {
            return this.packageName;
        }
    }
}

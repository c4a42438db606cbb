/*
 * Tasker action with no input or output that opens ShortcutActivity in a new task and reports
 * success at once. TriggerTaskerActivity hands Tasker a TriggerTaskerHelper, which names this
 * runner and builds the configuration blurb.
 */
package com.solvino.permission.background.tasker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerActionNoOutputOrInput;
import com.solvino.permission.R;
import com.solvino.permission.background.widgets.ShortcutActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResult;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultSucess;
import taskerui.TaskerActivity;
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelperNoOutputOrInput;
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper;
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;

@Keep
public final class TriggerTaskerPlugin extends TaskerPluginRunnerActionNoOutputOrInput {
    @Override
    public TaskerPluginResult<Unit> run(final Context context, final TaskerInput<Unit> input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The context need not be an activity, and starting an activity from any other context
        // requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, ShortcutActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        // Success is returned as soon as the start is requested; nothing ShortcutActivity does
        // afterwards is waited for.
        return new TaskerPluginResultSucess<>();
    }

    public static final class TriggerTaskerHelper extends TaskerPluginConfigHelperNoOutputOrInput<TriggerTaskerPlugin> {
        /**
         * Returned by getRunnerClass so the configuration is bound to TriggerTaskerPlugin.
         */
        public final Class<TriggerTaskerPlugin> pluginClass = TriggerTaskerPlugin.class;

        public TriggerTaskerHelper(TaskerPluginConfig<Unit> config) {
            super(config);
            Intrinsics.checkNotNullParameter(config, "config");
        }

        @Override
        public final void addToStringBlurb(TaskerInput<Unit> input, StringBuilder builder) {
            // The blurb is fixed text from revoke_pending_permissions, since there is no input to
            // describe.
            builder.append(getContext().getResources().getString(R.string.revoke_pending_permissions));
        }

        @Override
        public final Class<TriggerTaskerPlugin> getRunnerClass() {
            return this.pluginClass;
        }
    }

    public static final class TriggerTaskerActivity extends TaskerActivity {
        @Override
        public final TaskerPluginConfigHelper createHelper(TaskerPluginConfig config) {
            Intrinsics.checkNotNullParameter(config, "config");
            return new TriggerTaskerHelper(config);
        }
    }
}

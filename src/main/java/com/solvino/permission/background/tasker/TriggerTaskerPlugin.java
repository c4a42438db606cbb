package com.solvino.permission.background.tasker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerActionNoOutputOrInput;
import com.solvino.permission.R;
import com.solvino.permission.background.widgets.ShortcutActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import taskerinput.TaskerInput;
import taskerresult.ActionResult;
import taskerresult.ActionCompleted;
import taskerui.TaskerActivity;
import taskerconfig.ActionPluginHelper;
import taskerconfig.PluginHelper;
import taskerconfig.TaskerConfig;

/**
 * Tasker action that starts ShortcutActivity and reports completion without waiting for it.
 */
@Keep
public final class TriggerTaskerPlugin extends TaskerPluginRunnerActionNoOutputOrInput {
    @Override
    public ActionResult<Unit> run(final Context context, final TaskerInput<Unit> input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The context need not be an activity, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, ShortcutActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        return new ActionCompleted<>(0);
    }

    /**
     * The action takes no input, so its blurb is always the fixed revoke_pending_permissions text.
     */
    public static final class TriggerTaskerHelper extends ActionPluginHelper<TriggerTaskerPlugin> {
        public final Class<TriggerTaskerPlugin> pluginClass = TriggerTaskerPlugin.class;

        public TriggerTaskerHelper(TaskerConfig<Unit> config) {
            super(config);
            Intrinsics.checkNotNullParameter(config, "config");
        }

        @Override
        public final void addToStringBlurb(TaskerInput<Unit> input, StringBuilder builder) {
            builder.append(getContext().getResources().getString(R.string.revoke_pending_permissions));
        }

        @Override
        public final Class<TriggerTaskerPlugin> getPluginClass() {
            return this.pluginClass;
        }
    }

    /**
     * Configuration screen for the action; everything it shows comes from TriggerTaskerHelper.
     */
    public static final class TriggerTaskerActivity extends TaskerActivity {
        @Override
        public final PluginHelper createHelper(TaskerConfig config) {
            Intrinsics.checkNotNullParameter(config, "config");
            return new TriggerTaskerHelper(config);
        }
    }
}

/*
 * Gives Tasker a state condition that is satisfied while the removal scheduler reports due
 * removals, and a way to ask Tasker to check it again. getSatisfiedCondition looks up the
 * scheduler from the app's component on every call, stores it in repository and polls it.
 * Companion.sendPendingQuery builds a query intent that names PendingTaskerActivity and tags it
 * with a message id not among the last 100 handed out. It then delivers the intent to services
 * first and by broadcast after. PendingTaskerActivity supplies PendingTaskerHelper, which ties the
 * Unit input and output to this runner and writes the configuration blurb.
 */
package com.solvino.permission.background.tasker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.joaomgcd.taskerpluginlibrary.condition.TaskerPluginRunnerCondition;
import com.joaomgcd.taskerpluginlibrary.condition.TaskerPluginRunnerConditionState;
import com.solvino.permission.R;
import com.solvino.permission.utils.App;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper;
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;
import taskerui.TaskerActivity;
import messageid.MessageIds;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultCondition;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultConditionSatisfied;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultConditionUnsatisfied;

import app.injection.AppComponent2;

import app.permission.revoke.RemovalScheduler;

@Keep
public final class PendingTaskerPlugin extends TaskerPluginRunnerConditionState<Unit, Unit> {

    public static final Companion Companion = new Companion();
    /**
     * Assigned by getSatisfiedCondition before it is read; getRepository throws while it is still
     * null.
     */
    public RemovalScheduler repository;

    public final RemovalScheduler getRepository() {
        RemovalScheduler removalsCheck = this.repository;
        if (removalsCheck != null) {
            return removalsCheck;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }

    @Override
    public TaskerPluginResultCondition<Unit> getSatisfiedCondition(Context context, TaskerInput<Unit> input, Unit unit) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // Both the app instance and its component must exist by the time Tasker queries, or an
        // uninitialized-property exception is thrown.
        App application = App.instance;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        AppComponent2 component = application.component;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appComponent");
            throw null;
        }
        // Fetched again on every query rather than kept from an earlier one.
        repository = component.removalScheduler.get();
        // Only a null result leaves the condition unsatisfied; the polled value itself is not
        // attached to the result.
        if (getRepository().pollDueRemovals(true) != null) {
            return new TaskerPluginResultConditionSatisfied<Unit>(context, null, null);
        }
        return new TaskerPluginResultConditionUnsatisfied<>();
    }

    public final void setRepository(RemovalScheduler removalsCheck) {
        Intrinsics.checkNotNullParameter(removalsCheck, "<set-?>");
        this.repository = removalsCheck;
    }

    public static final class Companion {
        /**
         * Asks hosts that take the query action to check this condition again, naming
         * PendingTaskerActivity as the plugin to ask about.
         */
        public static void sendPendingQuery(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            TaskerPluginRunnerCondition.Companion companion = TaskerPluginRunnerCondition.Companion;
            companion.getClass();
            Intent oq = new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY");
            oq.addFlags(268435456);
            oq.putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", PendingTaskerActivity.class.getName());
            Bundle passThroughBundle;
            if (oq.hasExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA")) {
                passThroughBundle = oq.getBundleExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA");
            } else {
                passThroughBundle = new Bundle();
                oq.putExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA", passThroughBundle);
            }
            // Pick a random message id that is not among the recently used ones
            if (MessageIds.random == null) {
                // Set up only on the first call; MessageIds keeps this state statically, so every
                // later call in the process shares it.
                MessageIds.random = new SecureRandom();
                MessageIds.recentIds = new int[100];
                int i = 0;
                while (true) {
                    int[] recentIds = MessageIds.recentIds;
                    if (i >= recentIds.length) {
                        break;
                    }
                    // -1 marks an empty slot; nextInt(Integer.MAX_VALUE) returns 0 to
                    // Integer.MAX_VALUE - 1, so no drawn id can ever equal it.
                    recentIds[i] = -1;
                    i++;
                }
            }
            int nextInt;
            do {
                nextInt = MessageIds.random.nextInt(Integer.MAX_VALUE);
                int[] recentIds = MessageIds.recentIds;
                for (int id : recentIds) {
                    if (id == nextInt) {
                        // A repeat becomes -1 and forces another draw; the loop ends only with an
                        // id that is absent from all 100 slots.
                        nextInt = -1;
                        break;
                    }
                }
            } while (nextInt == -1);
            int[] recentIds = MessageIds.recentIds;
            int index = MessageIds.nextIndex;
            // Ring buffer: the new id overwrites the oldest slot and the index wraps, e.g. from 99
            // to (99 + 1) % 100 = 0, so only the last 100 ids are checked.
            recentIds[index] = nextInt;
            MessageIds.nextIndex = (index + 1) % recentIds.length;
            // The id goes into the pass-through bundle under the message-id key.
            passThroughBundle.putInt("net.dinglisch.android.tasker.MESSAGE_ID", nextInt);
            companion.getClass();
            List<String> findReceivers;
            try {
                findReceivers = new ArrayList<>();
                // Each service that takes the query gets it directly; its package is left out of the
                // broadcasts below.
                for (ResolveInfo service : context.getPackageManager().queryIntentServices(new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY"), 0)) {
                    try {
                        // Each service gets its own copy of oq with an explicit component, so oq
                        // itself stays without a target for the broadcasts.
                        context.startService(new Intent(oq).setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name)));
                        findReceivers.add(service.serviceInfo.applicationInfo.packageName);
                    } catch (Exception notStarted) {
                        // Not counted, so the package still gets the broadcast.
                    }
                }
            } catch (Exception unused) {
                // If querying or walking the services fails, the list counts as empty and the code
                // falls back to one untargeted broadcast, even if some services were already
                // started.
                findReceivers = EmptyList.INSTANCE;
            }
            if (findReceivers.isEmpty()) {
                // With no service reached, a single implicit broadcast lets every matching
                // receiver get the query.
                context.sendBroadcast(oq);
                return;
            }
            List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY"), 0);
            Intrinsics.checkNotNullExpressionValue(queryBroadcastReceivers, "packageManager.queryBroadcastReceivers(intent, 0)");
            for (ResolveInfo receiver : queryBroadcastReceivers) {
                ActivityInfo activityInfo = receiver.activityInfo;
                if (!findReceivers.contains(activityInfo.applicationInfo.packageName)) {
                    // oq is reused and retargeted for each receiver, so each of these broadcasts
                    // reaches exactly one component.
                    oq.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                    context.sendBroadcast(oq);
                }
            }
        }
    }

    public static final class PendingTaskerActivity extends TaskerActivity {
        @Override
        public final TaskerPluginConfigHelper createHelper(TaskerPluginConfig config) {
            Intrinsics.checkNotNullParameter(config, "config");
            return new PendingTaskerHelper(config);
        }
    }

    public static final class PendingTaskerHelper extends TaskerPluginConfigHelper<Unit, Unit, PendingTaskerPlugin> {
        /**
         * Unit input and output: the condition takes no settings and produces no variables.
         */
        public final Class<PendingTaskerPlugin> pluginClass = PendingTaskerPlugin.class;
        public final Class<Unit> inputClass = Unit.class;
        public final Class<Unit> outputClass = Unit.class;

        public PendingTaskerHelper(TaskerPluginConfig<Unit> config) {
            super(config);
            Intrinsics.checkNotNullParameter(config, "config");
        }

        @Override
        public final void addToStringBlurb(TaskerInput<Unit> input, StringBuilder builder) {
            // The blurb is only the removal_pending string; input is ignored since there is none.
            builder.append(getContext().getResources().getString(R.string.removal_pending));
        }

        @Override
        public final Class<Unit> getInputClass() {
            return this.inputClass;
        }

        @Override
        public final Class<Unit> getOutputClass() {
            return this.outputClass;
        }

        @Override
        public final Class<PendingTaskerPlugin> getRunnerClass() {
            return this.pluginClass;
        }
    }
}

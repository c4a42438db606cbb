/*
 * Tasker's configuration screen for a plugin that has no settings. onCreate asks the subclass for
 * a helper bound to this screen, starts the helper, and at once finishes the screen for Tasker.
 * The helper works through this screen as a TaskerPluginConfig: assignFromInput stores the
 * incoming input, and getInputForTasker returns that same object, so nothing is changed between
 * the two calls.
 */
package taskerui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;

import kotlin.Unit;

/**
 * Tasker's configuration screen for a plugin without settings: the subclass names its helper, and
 * the screen hands Tasker the helper's result at once and closes, showing nothing.
 */
public abstract class TaskerActivity extends Activity implements TaskerPluginConfig<Unit> {

    /** What Tasker opened the screen with; handed back unchanged, as there is nothing to edit. */
    private TaskerInput<Unit> input;

    public abstract TaskerPluginConfigHelper createHelper(TaskerPluginConfig config);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must be created before it is used, so createHelper runs only after the
        // Activity's own onCreate.
        TaskerPluginConfigHelper helper = createHelper(this);
        // Start the helper before finishForTasker, so the helper is set up before it reports back.
        helper.onCreate();
        helper.finishForTasker();
    }

    @Override
    public Context getContext() {
        // Hands out the application context, whose lifetime is not tied to this short-lived
        // screen.
        return getApplicationContext();
    }

    @Override
    public void assignFromInput(TaskerInput<Unit> input) {
        this.input = input;
    }

    @Override
    public TaskerInput<Unit> getInputForTasker() {
        // This is null until assignFromInput has been called.
        return input;
    }
}

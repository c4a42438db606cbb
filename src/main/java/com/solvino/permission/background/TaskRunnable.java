/*
 * Runs one deferred action chosen by id; only id 2 is known, casting target to a Context and
 * starting intent from it.
 */
package com.solvino.permission.background;

import android.content.Context;
import android.content.Intent;

/**
 * A task posted to run later, chosen by id. Id 2: start the app details intent once the recents
 * screen, opened just before, is up.
 */
public final class TaskRunnable implements Runnable {
    public final int id;
    public final Object target;
    public final Intent intent;

    public TaskRunnable(int id, Object target, Intent intent) {
        this.id = id;
        this.target = target;
        this.intent = intent;
    }

    @Override
    public void run() {
        switch (id) {
            case 2:
                ((Context) target).startActivity(intent);
                break;
            default:
                // Any other id throws on the thread that runs the task, not where it was created.
                throw new IllegalStateException("Unknown task " + id);
        }
    }
}

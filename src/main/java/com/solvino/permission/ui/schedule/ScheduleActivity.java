/*
 * Posts a ScheduleEvent on the event bus and then shows a cancelable list dialog of schedule
 * options as soon as the activity is created. The dialog is built lazily on first access and
 * cached, so onCreate and onPause work on the same instance. Pausing cancels it, which runs the
 * CancelListener built with this activity.
 */
package com.solvino.permission.ui.schedule;

import android.app.AlertDialog;
import android.os.Bundle;

import app.base.BaseActivity;

import dialogs.CancelListener;

import events.EventBus;
import events.ScheduleEvent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import setup.SetupDialogClickListener;

public final class ScheduleActivity extends BaseActivity {

    /**
     * Holds the AlertDialog, created on the first getValue call and reused after that.
     */
    public final Lazy dialog;

    public EventBus bus;

    public ScheduleActivity() {
        final class DialogInitializer extends Lambda implements Function0 {
            DialogInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // The builder gets the activity as its context, so the dialog can only be built
                // once the activity exists, which lazy creation ensures.
                ScheduleActivity context = ScheduleActivity.this;
                return new AlertDialog.Builder(context, com.solvino.permission.R.style.AlertDialogTheme)
                        .setTitle(com.solvino.permission.R.string.schedule)
                        .setItems(com.solvino.permission.R.array.schedule_options, new SetupDialogClickListener(context, 4))
                        .setOnCancelListener(new CancelListener(context))
                        .setCancelable(true)
                        .create();
            }
        }
        dialog = LazyKt.lazy(new DialogInitializer());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // bus is read only after super.onCreate, so it has to be assigned by then or post fails.
        EventBus eventBus = bus;
        eventBus.post(ScheduleEvent.INSTANCE);
        Object obj = dialog.getValue();
        ((AlertDialog) obj).show();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancelling rather than dismissing also fires the OnCancelListener set on the dialog.
        Object obj = dialog.getValue();
        ((AlertDialog) obj).cancel();
    }
}

/*
 * Runs an advice's action for the row button, then posts a settings-changed event and rebuilds the
 * rows, so the rebuilt list sees the action's effect.
 */
package actions;

import android.view.View;

import app.advisor.Advice;

import com.solvino.permission.ui.help.ProblemsFragment;

import events.SettingsChangedEvent;

/**
 * The primary button of an advice row: runs the advice's action, tells the app that settings may
 * have changed and refreshes the rows, since an applied advice may no longer be relevant.
 */
public final class AdviceActionListener implements View.OnClickListener {
    public final Advice advice;
    public final ProblemsFragment fragment;

    public AdviceActionListener(Advice advice, ProblemsFragment fragment) {
        this.advice = advice;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // requireActivity throws when the fragment is detached, so nothing is posted then.
        this.advice.onAction(this.fragment.requireActivity());
        this.fragment.bus.post(SettingsChangedEvent.INSTANCE);
        this.fragment.populateEntries();
    }
}

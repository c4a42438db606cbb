/*
 * Serves two different bindings from one class, branching on kind at every get and asking the
 * wrapped provider again each time.
 */
package dividers;

import android.app.Activity;
import android.view.LayoutInflater;

import app.base.BackPressHandler;

import inject.Lazy;

/**
 * Fragment-scope bindings by kind: 0 gives the LayoutInflater of the provided activity; 1 (the
 * apps list) and 2 (the recent list) give the provided fragment as its back-press handler.
 */
public final class KindProvider implements Lazy {
    public final Object module;
    public final Lazy provider;
    public final int kind;

    public KindProvider(Object module, Lazy provider, int kind) {
        this.module = module;
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Only a null check: a null module throws NullPointerException before anything is built.
        this.module.getClass();
        // Kind 0 expects the provider to yield an Activity. Every other kind, not only 1 and 2,
        // returns the provided object cast to BackPressHandler.
        if (this.kind == 0) {
            return LayoutInflater.from((Activity) this.provider.get());
        }
        return (BackPressHandler) this.provider.get();
    }
}

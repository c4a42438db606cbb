/*
 * Supplies a Logger: every get call builds a new FileLogger from the provided context, which also
 * runs its trimming check.
 */
package app.log;

import android.content.Context;

import inject.Lazy;


public final class LoggerFactory implements Lazy {
    public final Lazy < Context > contextProvider;

    public LoggerFactory(Lazy < Context > contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new FileLogger(contextProvider.get());
    }
}

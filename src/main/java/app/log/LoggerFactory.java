package app.log;

import android.content.Context;

import javax.inject.Provider;

public final class LoggerFactory implements Provider {
    public final Provider < Context > contextProvider;

    public LoggerFactory(Provider < Context > contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Every call builds a new FileLogger, which reads the log and may trim it.
        return new FileLogger(contextProvider.get());
    }
}

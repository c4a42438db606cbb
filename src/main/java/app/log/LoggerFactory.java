package app.log;

import android.content.Context;

import factory.InstanceFactory;

import source.InstanceSource;

public final class LoggerFactory implements InstanceFactory {
    public final InstanceSource < Context > contextProvider;

    public LoggerFactory(InstanceSource < Context > contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Every call builds a new FileLogger, which reads the log and may trim it.
        return new FileLogger(contextProvider.get());
    }
}

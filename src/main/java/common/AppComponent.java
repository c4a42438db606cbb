/*
 * Gathers static helpers shared by screens, receivers and loaders. applySchedulers moves a
 * Single's work to the subscribe scheduler and its result to the observe scheduler. putArgs and
 * readArgs use the same ARGS key, so a screen reads exactly the Parcelable its caller put. The
 * Context form of inject checks the application before delegating to the injector form.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import injection.HasInjector;

import io.reactivex.Single;

import scheduling.SchedulerProvider;

/**
 * The app's own static helpers: injection, threading of one-shot loads and the arguments that
 * travel in an Intent's extras.
 */
public class AppComponent {
    /** The extra that carries a screen's or a receiver's arguments. */
    public static final String ARGS = "args";

    /** Loads on the subscribe scheduler and delivers on the observe scheduler. */
    public static <T> Single<T> applySchedulers(Single<T> source, SchedulerProvider schedulerProvider) {
        return source.subscribeOn(schedulerProvider.subscribeScheduler())
                .observeOn(schedulerProvider.observeScheduler());
    }

    /**
     * Returns the same intent so calls can chain; a second call replaces the earlier args.
     */
    public static Intent putArgs(Intent intent, Parcelable args) {
        return intent.putExtra(ARGS, args);
    }

    /**
     * T is not checked here. Reading a different type than was put fails at the caller's
     * assignment, and an intent without args gives null.
     */
    public static <T extends Parcelable> T readArgs(Intent intent) {
        return intent.getParcelableExtra(ARGS);
    }

    /** Sets the target's fields through the injector that the application hands out. */
    public static void inject(Object target, HasInjector app) {
        app.androidInjector().inject(target);
    }

    /** For receivers and widgets: the application of the context must hand out injectors. */
    public static void inject(Object target, Context context) {
        // The application context is checked, not the given one, so activity and receiver contexts
        // behave alike.
        Context app = context.getApplicationContext();
        if (!(app instanceof HasInjector)) {
            // Fails with both class names rather than with a bare ClassCastException at the cast
            // below.
            throw new RuntimeException(String.format("%s does not implement %s",
                    app.getClass().getCanonicalName(), HasInjector.class.getCanonicalName()));
        }
        inject(target, (HasInjector) app);
    }
}

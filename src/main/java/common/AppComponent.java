package common;

import android.content.Intent;
import android.os.Parcelable;

import io.reactivex.Single;

import scheduling.SchedulerProvider;

/**
 * The app's own static helpers: threading of one-shot loads and the arguments that travel in
 * an Intent's extras.
 */
public class AppComponent {
    /** The extra that carries a screen's or a receiver's arguments. */
    public static final String ARGS = "args";

    /** Loads on the subscribe scheduler and delivers on the observe scheduler. */
    public static <T> Single<T> applySchedulers(Single<T> source, SchedulerProvider schedulerProvider) {
        return source.subscribeOn(schedulerProvider.subscribeScheduler())
                .observeOn(schedulerProvider.observeScheduler());
    }

    public static Intent putArgs(Intent intent, Parcelable args) {
        return intent.putExtra(ARGS, args);
    }

    public static <T extends Parcelable> T readArgs(Intent intent) {
        return intent.getParcelableExtra(ARGS);
    }
}

/*
 * Reroutes RxJava's I/O scheduler to the trampoline for each test, so jobs run synchronously on
 * the test thread.
 */
package com.solvino.permission;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;

/** Base of the tests whose jobs subscribe on the I/O scheduler: that work runs on the test's thread. */
public abstract class IoOnTestThread {
    @Before
    public void runIoOnTestThread() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRxJava() {
        // Drops every plugin hook, so later tests get the real scheduler back.
        RxJavaPlugins.reset();
    }
}

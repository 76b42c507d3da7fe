/*
 * Installs a process-wide default uncaught-exception handler. It logs each crash through
 * ExceptionTracer, naming the activity's class, then passes the same thread and error on to the
 * default handler that was set before it.
 */
package dk.lantevik.trace;

import android.app.Activity;

/**
 * Records crashes of release builds: an uncaught exception is traced, then handed to the handler
 * that was installed before.
 */
public final class TraceLogger implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;
    private final Activity activity;

    private TraceLogger(Thread.UncaughtExceptionHandler previous, Activity activity) {
        this.previous = previous;
        this.activity = activity;
    }

    public static void init(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The instanceof check makes later calls, for instance from each activity start, leave the
        // installed handler alone, so a crash is not traced once per chained TraceLogger. The
        // first activity passed stays the one named in traces.
        if (!(current instanceof TraceLogger)) {
            Thread.setDefaultUncaughtExceptionHandler(new TraceLogger(current, activity));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        ExceptionTracer.trace(error, activity);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}

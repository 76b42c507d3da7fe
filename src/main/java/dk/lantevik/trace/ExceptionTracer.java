package dk.lantevik.trace;

import android.content.Context;
import android.util.Log;

/**
 * Records a caught error in the log. It never throws.
 */
public final class ExceptionTracer {
    private static final String TAG = "Trace";

    private ExceptionTracer() {
    }

    public static void trace(Throwable error) {
        // The one-argument form traces without a context.
        trace(error, null);
    }

    public static void trace(Throwable error, Context where) {
        try {
            // Without a context the message is the error alone; with one, it starts with the
            // context's simple class name.
            Log.e(TAG, (where == null ? "" : where.getClass().getSimpleName() + ": ") + error, error);
        } catch (Throwable ignored) {
            // tracing must never fail the caller
        }
    }
}

package com.meltatia.afterschool.core.utils.custom;

/**
 * Logs how long a method took. The caller passes Thread.currentThread().getStackTrace(), whose
 * second element is the calling method, and a start time from System.nanoTime():
 * MethodTimer.start().withStackTrace(trace).withStartTime(start).report().
 */
public class MethodTimer {

    private static final String TAG = MethodTimer.class.getSimpleName();

    /**
     * Null until withStackTrace is called. report then names the method "unknown".
     */
    private StackTraceElement[] stackTrace;
    private long startTime;

    private MethodTimer() {
        // The start time defaults to now, so a timer without one reports about 0 ms.
        startTime = System.nanoTime();
    }

    /**
     * Each call makes a new timer, and timers share no state.
     */
    public static MethodTimer start() {
        return new MethodTimer();
    }

    public MethodTimer withStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    /** @param startTime a System.nanoTime() value */
    public MethodTimer withStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    /** Same as withStackTrace. */
    public MethodTimer setStackTrace(StackTraceElement[] stackTrace) {
        return withStackTrace(stackTrace);
    }

    /** Same as withStartTime. */
    public MethodTimer setStartTime(long startTime) {
        return withStartTime(startTime);
    }

    /** Logs "Class.method took N ms", measured from the start time to now. */
    public void report() {
        // Integer division truncates: 2,499,999 ns gives 2 ms.
        long elapsedMs = (System.nanoTime() - startTime) / 1000000L;
        String method = "unknown";
        // Element 0 is Thread.getStackTrace itself; element 1 is the method that asked for it.
        if (stackTrace != null && stackTrace.length > 1) {
            // The trace has to be taken in the measured method itself. A trace taken in a helper
            // names the helper.
            StackTraceElement caller = stackTrace[1];
            method = caller.getClassName() + "." + caller.getMethodName();
        }
        LogUtils.logDebug(TAG, method + " took " + elapsedMs + " ms");
    }
}

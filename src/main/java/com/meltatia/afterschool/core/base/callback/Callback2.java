package com.meltatia.afterschool.core.base.callback;

/**
 * Result of an asynchronous call: handleResult gets the value, onComplete runs when the call ends.
 */
public interface Callback2<T> {
    void handleResult(T result);

    /**
     * Nothing here fixes whether handleResult runs before this, or at all.
     */
    void onComplete();
}

/*
 * Generic callback with a per-result hook and a separate completion hook.
 */
package com.meltatia.afterschool.core.common.callback;

public interface ResultCallback<T> {
    void onResult(T t);
    void onComplete();
}

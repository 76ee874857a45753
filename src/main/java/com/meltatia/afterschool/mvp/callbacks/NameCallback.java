/*
 * Abstract callback that reports a failure either with a message string or with none.
 */
package com.meltatia.afterschool.mvp.callbacks;

public abstract class NameCallback {
    public abstract void onNameError(String message);

    public abstract void onFailure();
}

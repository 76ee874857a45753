/*
 * Abstract callback with two hooks that take no parameters, one for success and one for failure.
 */
package com.meltatia.afterschool.mvp.callbacks;

public abstract class SaveCallback {
    public abstract void onSuccess();

    public abstract void onFailure();
}

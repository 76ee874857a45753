/*
 * Abstract callback with success and error hooks that take no parameters and carry no data.
 */
package com.meltatia.afterschool.mvp.callbacks;

public abstract class ResultCallback {
    public abstract void onSuccess();

    public abstract void onError();
}

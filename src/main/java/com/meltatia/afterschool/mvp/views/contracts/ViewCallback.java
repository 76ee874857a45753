/*
 * View-side contract with two hooks that take no parameters, one for success and one for failure.
 */
package com.meltatia.afterschool.mvp.views.contracts;

public abstract class ViewCallback {
    public abstract void onSuccess();

    public abstract void onFailure();
}

/*
 * Abstract callback with three hooks: a list of strings, a bare success and a bare failure.
 */
package com.meltatia.afterschool.mvp.callbacks;

import java.util.List;

public abstract class LoginCallback {
    public abstract void onLogin(List<String> data);

    public abstract void onSuccess();

    public abstract void onFailure();
}

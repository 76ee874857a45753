/*
 * Abstract callback that delivers a Like object, or signals a failure that takes no parameters.
 */
package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model2.Like;

public abstract class SessionCallback {
    public abstract void onSession(Like like);

    public abstract void onFailure();
}

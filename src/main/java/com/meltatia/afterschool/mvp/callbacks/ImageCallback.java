/*
 * Abstract callback that delivers a single School, or signals a failure that carries no detail.
 */
package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model.School;

public abstract class ImageCallback {
    public abstract void onFailure();

    public abstract void onImage(School school);
}

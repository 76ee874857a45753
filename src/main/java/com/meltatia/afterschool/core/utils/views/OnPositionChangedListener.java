/*
 * Abstract callback that receives a float translation value.
 */
package com.meltatia.afterschool.core.utils.views;

public abstract class OnPositionChangedListener {

    public abstract void onTranslationChanged(float pos);
}

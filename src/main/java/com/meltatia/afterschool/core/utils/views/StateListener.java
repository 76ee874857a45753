/*
 * Callback interface that is told a boolean enabled state.
 */
package com.meltatia.afterschool.core.utils.views;

public interface StateListener {
    void onStateChanged(boolean enabled);
}

package com.meltatia.afterschool.core.utils.storage.observer;

/**
 * Called on the thread of the observer's Handler, only when the changed image row can be queried.
 */
public interface MediaChangeListener {

    /**
     * Callback to notify media change
     */
    void onMediaChanged();
}

package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model2.FeedPage;

/**
 * Delivers a feed page together with an admin note flag, or a failure.
 */
public abstract class ProfileCallback {
    public abstract void onProfile(FeedPage response, boolean adminNote);

    public abstract void onFailure();
}

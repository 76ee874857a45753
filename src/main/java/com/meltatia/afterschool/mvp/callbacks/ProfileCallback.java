package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model2.FeedPage;

/**
 * Delivers a feed page together with a flag telling whether more pages follow, or completes.
 */
public abstract class ProfileCallback {
    public abstract void onFeedPage(FeedPage feedPage, boolean hasMore);

    public abstract void onComplete();
}

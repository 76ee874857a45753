package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model2.FeedPage;

import java.util.List;

/**
 * Delivers a feed page with a last-page flag and the strip's tags; onComplete is the failure path.
 */
public abstract class ChatCallback {
    public abstract void onChat(FeedPage feedPage, boolean lastPage, List<String> stripTags);

    public abstract void onComplete();
}

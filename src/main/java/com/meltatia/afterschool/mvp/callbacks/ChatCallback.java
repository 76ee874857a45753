package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model2.FeedPage;

import java.util.List;

/**
 * Delivers a feed page with a new like flag and a user list, or a failure.
 */
public abstract class ChatCallback {
    public abstract void onChat(FeedPage response, boolean newLike, List<String> users);

    public abstract void onFailure();
}

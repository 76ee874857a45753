package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.data.models.Content;
import com.meltatia.afterschool.core.utils.model.FeedState;

import java.util.List;

/**
 * Single callback with no failure path, so a listener never learns of a failed content load.
 */
public abstract class ContentCallback {
    public abstract void onContent(FeedState feedState, Content jsonObject, List<String> regPayload, String bucketPayload);
}

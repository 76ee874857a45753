/*
 * Abstract callback with one hook that receives a FeedState, a VerificationAge, a list of tag
 * strings and a caption string in a single call.
 */
package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.VerificationAge;

import java.util.List;

public abstract class ContentCallback {
    public abstract void onContent(FeedState feedState, VerificationAge verificationAge, List<String> tags, String caption);
}

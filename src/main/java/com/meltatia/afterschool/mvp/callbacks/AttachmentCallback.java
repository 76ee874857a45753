/*
 * Abstract callback with three hooks: a CommentItem on attach, a CommentItem on detach, and a bare
 * failure.
 */
package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model2.CommentItem;

public abstract class AttachmentCallback {
    public abstract void onAttach(CommentItem response);

    public abstract void onDetach(CommentItem response);

    public abstract void onFailure();
}

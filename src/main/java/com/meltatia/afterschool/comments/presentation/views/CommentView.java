/*
 * Declares the screen callbacks the presenter drives: a comment posted, updated with the server
 * copy, liked or removed, progress shown, and the profile updated.
 */
package com.meltatia.afterschool.comments.presentation.views;

import com.meltatia.afterschool.core.utils.model2.CommentItem;

public interface CommentView {
    void onCommentPosted(CommentItem comment);
    void onCommentUpdated(CommentItem comment);
    void onCommentLiked(CommentItem commentItem);
    void onCommentRemoved(CommentItem commentItem);
    void showProgress();
    void onProfileUpdated();
}

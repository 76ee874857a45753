/*
 * Declares what the comment screen can ask for: posting, liking, removing and deleting comments,
 * showing progress, and loading the user's own profile.
 */
package com.meltatia.afterschool.comments.presentation.presenter;

import com.meltatia.afterschool.core.utils.model2.CommentItem;

public interface CommentPresenter {
    void postComment(String text, String confessionId);
    void likeComment(CommentItem commentItem);
    void removeComment(CommentItem commentItem);
    void deleteComment(String commentId);
    void showProgress();
    void loadSelfProfile();
}

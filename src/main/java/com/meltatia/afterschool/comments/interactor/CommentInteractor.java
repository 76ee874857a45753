/*
 * Declares the comment operations a presenter can request: posting, liking and deleting a comment,
 * and refreshing the user's own profile. Each one reports its outcome asynchronously through the
 * callback it is given.
 */
package com.meltatia.afterschool.comments.interactor;

import com.meltatia.afterschool.mvp.callbacks.AttachmentCallback;
import com.meltatia.afterschool.mvp.callbacks.NameCallback;
import com.meltatia.afterschool.mvp.callbacks.SaveCallback;
import com.meltatia.afterschool.mvp.callbacks.SessionCallback;

public interface CommentInteractor {
    void postComment2(String text, String confessionId, AttachmentCallback callback);
    void likeComment2(String commentId, SessionCallback callback);
    void deleteComment2(String commentId, NameCallback callback);
    void updateSelfProfile(SaveCallback callback);
}

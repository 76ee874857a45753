/*
 * Connects the comment view to the interactor by forwarding each request with one of four fixed
 * callback objects. Their results either update the view or record an analytics event. Liking
 * updates the view before the server call, while posting relies on the interactor's placeholder
 * followed by the server copy. Every failure callback does nothing, so no view change is ever
 * rolled back. Removing a comment touches only the view, and deleting touches only the server.
 */
package com.meltatia.afterschool.comments.presentation.presenter.impl;

import com.meltatia.afterschool.comments.interactor.CommentInteractor;
import com.meltatia.afterschool.comments.presentation.presenter.CommentPresenter;
import com.meltatia.afterschool.comments.presentation.views.CommentView;
import com.meltatia.afterschool.core.utils.model2.CommentItem;
import com.meltatia.afterschool.core.utils.model2.Like;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.mvp.callbacks.AttachmentCallback;
import com.meltatia.afterschool.mvp.callbacks.NameCallback;
import com.meltatia.afterschool.mvp.callbacks.SaveCallback;
import com.meltatia.afterschool.mvp.callbacks.SessionCallback;

public class CommentPresenterImpl implements CommentPresenter {

    private static final String TAG = CommentPresenterImpl.class.getSimpleName();
    private CommentView view;
    private CommentInteractor interactor;

    public CommentPresenterImpl(CommentView view, CommentInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    /**
     * The view gets onCommentPosted with the placeholder first, and onCommentUpdated later only if
     * the post succeeds. The analytics event is recorded when the placeholder arrives, before the
     * server has accepted the comment.
     */
    private AttachmentCallback commentListener = new AttachmentCallback() {
        @Override
        public void onAttach(CommentItem comment) {
            Analytics.trackInteractionEvent("comment", "User commented on confession");
            view.onCommentPosted(comment);
        }

        @Override
        public void onDetach(CommentItem comment) {
            view.onCommentUpdated(comment);
        }

        @Override
        public void onFailure() {
            // Do nothing.
        }
    };

    private SessionCallback likeListener = new SessionCallback() {
        @Override
        public void onSession(Like like) {
            // The Like result is not passed on; success only records an analytics event, since the
            // view was already updated before the request.
            Analytics.trackInteractionEvent("like", "User liked a comment");
        }

        @Override
        public void onFailure() {
            // Do nothing.
        }
    };

    private NameCallback deleteListener = new NameCallback() {
        @Override
        public void onNameError(String st) {
            // The string argument is ignored; a successful delete only records an analytics event
            // and leaves the view untouched.
            Analytics.trackInteractionEvent("delete", "User deleted a comment");
        }

        @Override
        public void onFailure() {
            // Do nothing.
        }
    };

    private SaveCallback selfListener = new SaveCallback() {
        @Override
        public void onSuccess() {
            view.onProfileUpdated();
        }

        @Override
        public void onFailure() {
            // Do nothing.
        }
    };

    @Override
    public void postComment(String text, String confessionId) {
        interactor.postComment2(text, confessionId, commentListener);
    }

    @Override
    public void likeComment(CommentItem commentItem) {
        // The view shows the like immediately, and a failed request does not undo it because
        // likeListener ignores failures.
        view.onCommentLiked(commentItem);
        // Sync to server.
        interactor.likeComment2(commentItem.id, likeListener);
    }

    @Override
    public void removeComment(CommentItem commentItem) {
        // Only the view changes here; no server request is made.
        view.onCommentRemoved(commentItem);
    }

    @Override
    public void deleteComment(String commentId) {
        // Only the server is asked; neither this method nor its callback changes the view.
        interactor.deleteComment2(commentId, deleteListener);
    }

    @Override
    public void showProgress() {
        view.showProgress();
    }

    @Override
    public void loadSelfProfile() {
        interactor.updateSelfProfile(selfListener);
    }
}

/*
 * Carries out comment actions against the REST service and relays each result to the caller's
 * callback. Every request reads the session from preferences and sends it with the app's version
 * name. A network success or failure is mapped onto the callback's methods. Posting has two
 * phases: a local placeholder is handed over at once, and the server's copy follows on success.
 * Refreshing the profile may first pick and save a random cached portrait when the user has no
 * image yet.
 */
package com.meltatia.afterschool.comments.interactor;

import android.content.Context;

import com.meltatia.afterschool.core.utils.model.SenderPortrait;
import com.meltatia.afterschool.core.utils.model.SenderPortraits;
import com.meltatia.afterschool.core.utils.model.User;
import com.meltatia.afterschool.core.utils.model.request.CommentRequest;
import com.meltatia.afterschool.core.utils.model.request.ObjectRequest;
import com.meltatia.afterschool.core.utils.model.request.SelfRequest;
import com.meltatia.afterschool.core.utils.model2.CommentItem;
import com.meltatia.afterschool.core.utils.model2.Like;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.networking.ApiClients;
import com.meltatia.afterschool.mvp.callbacks.AttachmentCallback;
import com.meltatia.afterschool.mvp.callbacks.NameCallback;
import com.meltatia.afterschool.mvp.callbacks.SaveCallback;
import com.meltatia.afterschool.mvp.callbacks.SessionCallback;

import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentInteractorImpl implements CommentInteractor {

    private static final String TAG = CommentInteractorImpl.class.getSimpleName();
    /**
     * Used only for preference and cache reads, which all happen before a request is sent; the
     * response handlers never touch it.
     */
    private Context mContext;

    public CommentInteractorImpl(Context context) {
        mContext = context;
    }

    @Override
    public void postComment2(String text, String confessionId, final AttachmentCallback callback) {

        // Show the comment locally before the server answers.
        final CommentItem pseudoComment = new CommentItem();
        pseudoComment.setText(text);
        // Every placeholder gets the same fixed comparison key, so placeholders cannot be told
        // apart by it.
        pseudoComment.setComparisonKey("1");
        pseudoComment.setImageUrl(AppPreferences.getUserImage(mContext));
        // onAttach runs synchronously before the network call starts, so the caller holds the
        // placeholder even if the request later fails.
        callback.onAttach(pseudoComment);

        final String session = AppPreferences.getSession(mContext);
        CommentRequest request = new CommentRequest(session, text, confessionId);
        ApiClients.getRestService().postComment(1, AppInfo.getVersionName(), request, new Callback<Activity2>() {
            @Override
            public void success(Activity2 activity, Response response) {
                handleComment(activity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure no onDetach follows, so this method never replaces the placeholder
                // from onAttach.
                callback.onFailure();
            }

            void handleComment(Activity2 activity, Response response) {
                // The server's Activity2 is converted to a CommentItem and passed to onDetach,
                // which pairs with the earlier onAttach call.
                callback.onDetach(toCommentItem(activity));
            }
        });
    }

    @Override
    public void likeComment2(String commentId, final SessionCallback callback) {

        final String session = AppPreferences.getSession(mContext);
        // The request names the user by session rather than by any separate id.
        ObjectRequest request = new ObjectRequest.Builder()
                .setSession(session)
                .setActions("like")
                .setItems(commentId)
                .build();
        // On success the server's Like object goes straight to onSession; a failure passes no
        // error detail, only a call to onFailure.
        ApiClients.getRestService().likeComment(1, AppInfo.getVersionName(), request, new Callback<Like>() {
            @Override
            public void success(Like like, Response response) {
               handleLike(like, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure();
            }

            void handleLike(Like like, Response response) {
                callback.onSession(like);
            }
        });
    }

    @Override
    public void deleteComment2(String commentId, final NameCallback callback) {

        final String session = AppPreferences.getSession(mContext);
        // Unlike the like request, this one sets comments and no actions or items.
        ObjectRequest request = new ObjectRequest.Builder()
                .setSession(session)
                .setComments(commentId)
                .build();
        // The service answers with a plain string, which is forwarded unchanged as the success
        // result.
        ApiClients.getRestService().deleteComment(1, AppInfo.getVersionName(), request, new Callback<String>() {
            @Override
            public void success(String deletedItem, Response response) {
                handleDelete(deletedItem, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure();
            }

            void handleDelete(String deletedItem, Response response) {
                // onNameError is reached only after a successful response and receives the string
                // the server returned.
                callback.onNameError(deletedItem);
            }
        });
    }

    @Override
    public void updateSelfProfile(final SaveCallback callback) {

        final String session = AppPreferences.getSession(mContext);
        final String name = getUserName();
        String image = AppPreferences.getUserImage(mContext);
        // A portrait is chosen only when no image is stored; once one is saved, later calls reuse
        // it.
        if (null == image) {
            List<SenderPortrait> portraits = loadSenderPortraits();
            Random random = new Random();
            // A missing cache or an empty list leaves image null, and that null is still passed to
            // setUserImage and to the request.
            if (portraits != null && !portraits.isEmpty()) {
                // nextInt(size) yields an index from 0 to size minus 1; with 5 cached portraits
                // the index is 0 through 4.
                int rand = random.nextInt(portraits.size());
                image = portraits.get(rand).getURL();
            }
            // The choice is saved before the request is sent, whether or not the request then
            // succeeds.
            AppPreferences.setUserImage(mContext, image);
        }
        SelfRequest request = new SelfRequest.Builder().withAliasAndPortrait(session, name, image).build();
        ApiClients.getRestService().self(1, AppInfo.getVersionName(), request, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                handleSelf(user, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure();
            }

            void handleSelf(User user, Response response) {
                // The returned User is not used; only the fact of success is signalled.
                callback.onSuccess();
            }
        });
    }

    /**
     * Maps to a CommentItem POJO, which is used in UI
     */
    private CommentItem toCommentItem(Activity2 activity) {
        return new CommentItem(activity);
    }

    /**
     * Loads sender portraits from cache.
     * @return  List of SenderPortrait.
     */
    private List<SenderPortrait> loadSenderPortraits() {
        SenderPortraits senderPortraits = CacheLoader.getObject(mContext, "senderportraits_cache", SenderPortraits.class);
        // Returns null rather than an empty list when nothing is cached under this key;
        // updateSelfProfile checks for both cases.
        return senderPortraits != null ? senderPortraits.getSenderPortraits() : null;
    }

    /**
     * Retrieves the stored username.
     * @return  Username, or "Anonymous" if none is stored.
     */
    private String getUserName() {
        // Falls back to Anonymous only when the key is absent; a stored value is returned as is.
        return CacheLoader.contains(mContext, "username") ?
                CacheLoader.getString(mContext, "username") : "Anonymous";
    }
}

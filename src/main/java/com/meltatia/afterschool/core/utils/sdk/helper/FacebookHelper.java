/*
 * Logs in through the Facebook SDK and loads the signed-in user's profile, profile picture and
 * profile-pictures album photos, reporting each stage to a FacebookProfileCallback. getInstance
 * must run once before the other static methods, because the private constructor initializes the
 * SDK and creates the shared static CallbackManager that registerLoginCallback and
 * onActivityResult use. loadProfile sends a batch of two Graph requests. The me request parses the
 * user and then chains into loadProfilePicture, while the albums request finds the
 * profile-pictures album and chains into a photos request. The two chains run independently, so
 * photo and profile callbacks can arrive in either order, and onError can fire once for each
 * failing request.
 */
package com.meltatia.afterschool.core.utils.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.facebook.GraphRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.model.api.ProfileAlbums;
import com.meltatia.afterschool.core.utils.model.api.ProfileItem;
import com.meltatia.afterschool.core.utils.model.api.ProfileSource;
import com.meltatia.afterschool.core.utils.model.api.ShareTarget;
import com.meltatia.afterschool.core.utils.model.api.SourceList;
import com.meltatia.afterschool.core.utils.model.api.UserWrapper;
import com.meltatia.afterschool.core.utils.networking.http.HttpTask;
import com.meltatia.afterschool.core.utils.sdk.callback.FacebookProfileCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FacebookHelper {

    private static final String TAG = FacebookHelper.class.getSimpleName();

    /**
     * Replaced on every getInstance call, even when the instance already exists.
     */
    private static Context mContext;

    private static FacebookHelper instance;

    /**
     * Static and created only by the constructor, so it stays null until the first getInstance
     * call.
     */
    private static CallbackManager callbackManager;

    /**
     * Creates the single instance lazily on the first call, so the SDK is initialized once; later
     * calls only swap the stored context.
     */
    public static FacebookHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookHelper(context);
        }
        mContext = context;
        return instance;
    }

    private FacebookHelper(Context context) {
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Login results reach this callback only after onActivityResult forwards the activity result
     * to the same callbackManager.
     */
    public static void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    /**
     * Must be called from the hosting activity's onActivityResult so that the LoginManager
     * callback registered above fires.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the SDK's read-permission login; the outcome comes back through onActivityResult and
     * the registered login callback.
     */
    public static void logInWithPermissions(Activity activity, List<String> permissions) {
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /**
     * Sends the requests that retrieve the profile and the album photos
     */
    public static void loadProfile(
        final LoginResult token,
        final FacebookProfileCallback callback
    ) {
        // The batch holds the me request and the albums request; their own callbacks drive all
        // further loading.
        GraphRequestBatch batch = new GraphRequestBatch(buildProfileRequests(token, callback));

        // Progress covers only the two batched requests; the follow-up picture and photo fetches
        // are not counted.
        batch.addCallback(new GraphRequestBatch.OnProgressCallback() {
            @Override
            public void onBatchProgress(GraphRequestBatch requests, long current, long max) {
                callback.onProgress(current, max);
            }

            @Override
            public void onBatchCompleted(GraphRequestBatch requests) {

            }
        });

        // Returns at once; every result is delivered later on the callback.
        batch.executeAsync();
    }

    public static void loadProfilePicture(
        final LoginResult token,
        final ShareTarget profile,
        final FacebookProfileCallback callback
    ) {
        // The picture request uses the user id from the login token, not from the parsed profile.
        String url = String.format("https://graph.facebook.com/%s/picture?width=640&height=640", token.getAccessToken().getUserId());

        // Three fetches run in a chain, each started from the previous one's onFetched. Every
        // failure and every short response falls back to onProfileLoaded without a picture path,
        // so the callback gets either onProfileLoaded or onProfilePictureLoaded.
        final HttpTask task = new HttpTask(new HttpTask.OnFetchListener() {
            @Override
            public void onFetched(String json) {
                // With no underscore in the first response there is no second piece, and loading
                // stops with the bare profile; for a response a_b_c, pieces[1] is b.
                String[] pieces = json.split("_");
                if (pieces.length < 2) {
                    callback.onProfileLoaded(token, profile);
                } else {
                    // The second piece is appended to the site's base address to form the next URL
                    // to fetch.
                    String url = "https://facebook.com/" + pieces[1];
                    HttpTask task1 = new HttpTask(new HttpTask.OnFetchListener() {
                        @Override
                        public void onFetched(String json) {
                            HttpTask task2 = new HttpTask(new HttpTask.OnFetchListener() {
                                @Override
                                public void onFetched(String json) {
                                    // The third response is split on dots and needs at least seven
                                    // parts; with six or fewer, pieces is empty and the bare
                                    // profile is reported. parts[6] came from the same dot split,
                                    // so it holds no dots and the second split leaves it whole.
                                    String[] parts = json.split("\\.");
                                    String[] pieces = parts.length > 6 ? parts[6].split("\\.") : new String[0];
                                    if (pieces.length > 0) {
                                        // Everything before the first ampersand becomes the path;
                                        // for example, abc&d gives abc.
                                        String[] data = pieces[0].split("&");
                                        callback.onProfilePictureLoaded(token, profile, data[0]);
                                    } else {
                                        callback.onProfileLoaded(token, profile);
                                    }
                                }

                                @Override
                                public void onFetchFailed() {
                                    callback.onProfileLoaded(token, profile);
                                }
                            });

                            // The whole second response body is handed to the third task as its
                            // single parameter.
                            String[] params2 = {json};
                            // A task goes through AsyncTaskInstrumentation when it is an AsyncTask
                            // and through its own execute otherwise; the same dispatch is repeated
                            // for every task in this file.
                            if (!(task2 instanceof AsyncTask)) {
                                task2.execute(params2);
                            } else {
                                AsyncTaskInstrumentation.execute((AsyncTask) task2, params2);
                            }
                        }

                        @Override
                        public void onFetchFailed() {
                            callback.onProfileLoaded(token, profile);

                        }
                    });

                    String[] params1 = {url};
                    if (!(task1 instanceof AsyncTask)) {
                        task1.execute(params1);
                    } else {
                        AsyncTaskInstrumentation.execute((AsyncTask) task1, params1);
                    }
                }
            }

            @Override
            public void onFetchFailed() {
                callback.onProfileLoaded(token, profile);
            }
        });

        String[] params = {url};
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    /**
     * Builds the two requests for loadProfile's batch, the me request first and then the me/albums
     * request.
     */
    private static Collection<GraphRequest> buildProfileRequests(final LoginResult token, final FacebookProfileCallback callback) {
        GraphRequest.GraphJSONObjectCallback meRequestCallback = new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A failed me request ends this chain with onError, and no picture load is
                // attempted.
                if (response.getError() != null) {
                    callback.onError();
                } else {
                    Gson gson = new Gson();
                    // gson is a new non-null Gson, so the instanceof test is always true and the
                    // GsonInstrumentation calls are what run; the JSONObject is re-serialized so
                    // it can be parsed into UserWrapper.
                    String json = gson instanceof Gson ? GsonInstrumentation.toJson((Gson) gson, object) : gson.toJson(object);
                    LogUtils.logInfo(TAG, "MeResponse: " + json);
                    ShareTarget me = (gson instanceof Gson ? GsonInstrumentation.fromJson((Gson) gson, json, UserWrapper.class) : gson.fromJson(json, UserWrapper.class)).getUserInfo();
                    // The parsed profile is passed on, and the picture chain decides which profile
                    // callback fires.
                    loadProfilePicture(token, me, callback);
                }
            }
        };

        GraphRequest meRequest = GraphRequest.newMeRequest(token.getAccessToken(), meRequestCallback);

        GraphRequest.Callback requestCallback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    callback.onError();
                } else {
                    // A null parse, or a result with no profile-pictures album, ends this chain
                    // with no callback at all.
                    ProfileAlbums albums = ObjectPrinter.fromJson(response.getRawResponse(), ProfileAlbums.class);
                    ProfileItem item = albums != null ? albums.getProfilePicturesAlbum() : null;

                    if (item != null) {
                        String id = item.getId();
                        // Locale.ENGLISH keeps the path independent of the device locale; an id of
                        // 123 gives /123/photos.
                        String path = String.format(Locale.ENGLISH, "/%s/photos", id);
                        GraphRequest.newGraphPathRequest(token.getAccessToken(), path, new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                if (response.getError() != null) {
                                    callback.onError();
                                } else {
                                    // A null SourceList also ends the chain silently, so
                                    // onPhotosLoaded may never be called.
                                    SourceList list = ObjectPrinter.fromJson(response.getRawResponse(), SourceList.class);
                                    if (list != null) {
                                        List<String> imageUrls = new ArrayList<>(list.getSources().size());
                                        int index = 0;
                                        // The first source is dropped: three sources deliver two
                                        // URLs, and a single source delivers an empty list, though
                                        // onPhotosLoaded still runs.
                                        for (ProfileSource item : list.getSources()) {
                                            // Skip the first image
                                            if (index == 0) {
                                                index++;
                                                continue;
                                            }
                                            imageUrls.add(item.getSource());
                                            index++;
                                        }

                                        callback.onPhotosLoaded(imageUrls);
                                    }
                                }
                            }
                        }).executeAsync();
                    }
                }
            }
        };

        GraphRequest request = GraphRequest.newGraphPathRequest(token.getAccessToken(), "me/albums", requestCallback);


        return Arrays.asList(meRequest, request);
    }

}

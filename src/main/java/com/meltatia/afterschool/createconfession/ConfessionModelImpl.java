/*
 * Implements the confession data layer over the shared REST service, stored preferences and the
 * cache. GIF search and confession creation are asynchronous Retrofit calls, and each passes its
 * success or failure on to the caller's callback. The identity getters read synchronously from
 * local storage. The Context given at construction is used for every preference and cache read, so
 * it must stay usable for as long as this object is.
 */
package com.meltatia.afterschool.createconfession;

import android.content.Context;
import android.util.Log;

import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.request.payload.RequestBody;
import com.meltatia.afterschool.core.utils.request.payload.RequestItem;
import com.meltatia.afterschool.core.utils.networking.ApiClients;
import com.meltatia.afterschool.mvp.callbacks.RosterCallback;
import com.meltatia.afterschool.mvp.callbacks.StudentListCallback;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfessionModelImpl implements ConfessionModel {

    /**
     * Held for the lifetime of this object; every AppPreferences and CacheLoader call here reads
     * through it.
     */
    private Context context;

    private final static String TAG = ConfessionModelImpl.class.getSimpleName();

    public ConfessionModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void searchGifs(String query, final RosterCallback callback) {
        // Both requests in this class pass 1 and the app version name first. The returned list of
        // strings goes to onRoster unchanged, and any RetrofitError becomes a bare onRosterError
        // with no details.
        ApiClients
                .getRestService()
                .getGifs(1, AppInfo.getVersionName(), query, new Callback<List<String>>() {
                    @Override
                    public void success(List<String> o, Response response) {
                        onGifsLoaded(o, response);
                    }

                    public void onGifsLoaded(List<String> o, Response response) {
                        callback.onRoster(o);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onRosterError();
                    }
                });
    }

    @Override
    public void createConfession(String image, String confession, boolean guyTest,
                                 final StudentListCallback callback) {
        // Session and strip id are read on each call rather than at construction, so values
        // changed in preferences since then are picked up.
        String session = AppPreferences.getSession(context);
        String strip = AppPreferences.getStripId(context);
        RequestItem confessionRequestItem = new RequestItem.Builder()
                .setType("confession").setText(confession).withImage().build();
        RequestItem imageRequestItem = new RequestItem.Builder()
                .setStyle("image").setAddress("0").setType("image").setUrl(image).build();
        // The image item comes first and the confession item, built withImage, second, and both
        // are sent as create requests in a single body.
        RequestItem[] createRequests = new RequestItem[]{imageRequestItem, confessionRequestItem};
        RequestBody requestBody = new RequestBody.Builder().setSession(session)
                .setStrip(strip).setCreateRequests(createRequests).build();
        // Tracked before the request is sent, so it is recorded whether or not the creation later
        // succeeds.
        Analytics.trackSavageModeUsed(guyTest);
        ApiClients
                .getRestService()
                .createObject(1, AppInfo.getVersionName(), requestBody, new Callback<List<Activity2>>() {
                    @Override
                    public void success(List<Activity2> o, Response response) {
                        onConfessionCreated(o, response);
                    }

                    public void onConfessionCreated(List<Activity2> o, Response response) {
                        callback.onStudentList(o);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failure is tracked first, then only the error's string form reaches the
                        // callback.
                        Analytics.confessionFailed();
                        callback.onStudentError(error.toString() + "");
                        Log.i(TAG, "Confession failure");
                    }
                });
    }

    @Override
    public String getUserId() {
        // Returns whatever AppPreferences.getHighSchool holds for this context.
        return AppPreferences.getHighSchool(context);
    }

    @Override
    public String getDisplayName() {
        return getStoredUsername();
    }

    private String getStoredUsername() {
        // Falls back to "Anonymous" when the cache has no "username" key.
        return CacheLoader.contains(context, "username") ? CacheLoader.getString(context, "username") : "Anonymous";
    }

}

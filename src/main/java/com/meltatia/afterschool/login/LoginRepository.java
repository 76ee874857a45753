/*
 * Backs the login presenter with network calls and local storage. School searches and user
 * registration go through the REST service asynchronously and report back through the callbacks
 * they are given. The school's details, user id, session and logged-in flag are written to
 * AppPreferences. registerUser stores the session that saveGraduationYear later reads, so
 * registration must succeed first for the year request to carry it.
 */
package com.meltatia.afterschool.login;

import android.content.Context;
import android.location.Location;

import com.meltatia.afterschool.core.utils.model.request.SchoolSearchRequest;
import com.meltatia.afterschool.core.utils.model.request.StudentVerifyRequest;
import com.meltatia.afterschool.core.utils.model.request.UserRequest;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.DeviceInfo;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.model.GeoPoint;
import com.meltatia.afterschool.core.utils.model.School;
import com.meltatia.afterschool.core.utils.model.User;
import com.meltatia.afterschool.core.utils.networking.ApiClients;
import com.meltatia.afterschool.mvp.callbacks.GroupCallback;
import com.meltatia.afterschool.mvp.callbacks.ImageCallback;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginRepository implements LoginDataSource {

    private static final String TAG = LoginRepository.class.getSimpleName();
    private School selectedSchool;
    private Context mContext;

    public LoginRepository(Context context) {
        mContext = context;
    }

    public void loadSchools(Location location, final String query, final GroupCallback callback) {

        String latitude, longitude;

        // One- and two-character queries trigger no search
        if (query.length() == 2 || query.length() == 1) return;

        // The early return above leaves the callback uncalled, so the presenter keeps showing its
        // previous list. An empty query, as sent on the first location fix, passes through and
        // searches by coordinates alone. The query must not be null, since length() is called on
        // it.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

        SchoolSearchRequest request = new SchoolSearchRequest();
        request.setType("all");
        request.setLat(latitude);
        request.setLng(longitude);

        // Perform location search based on search query
        if (query.length() >= 3) {
            // For example, "ab" returns above with no request, while "abc" is sent as the search
            // term together with the coordinates.
            request.setSearch(query);
        }

        // The result arrives later through Retrofit's callback: success hands the list on
        // unchanged, and failure passes on the error's text.
        ApiClients.getRestService().schoolSearch(1, AppInfo.getVersionName(), request, new Callback<List<School>>() {
            @Override
            public void success(List<School> schools, Response response) {
                callback.onSchools(schools);
            }

            @Override
            public void failure(RetrofitError error) {
               callback.onGroupError(error.toString());
            }
        });

        // The location is cached under the "gps" key right after the request is issued, before its
        // result is known.
        String gps = new GeoPoint(location).toString();
        CacheLoader.putString(mContext, "gps", gps);
    }

    @Override
    public void saveSelectedSchool(School school) {
        this.selectedSchool = school;

        AppPreferences.setHighSchool(mContext, school.name);
        AppPreferences.setShortSchoolName(mContext, school.shortName);
        AppPreferences.setSchoolUrl(mContext, school.background);
        AppPreferences.setSchoolLogo(mContext, school.logo);
    }

    @Override
    public void registerUser(final School school, final ImageCallback callback) {
        // Registration sends the device's Android id, the school name, the platform and the device
        // model; the same id and name go to analytics first.
        String deviceId = AppInfo.getAndroidId(mContext);
        String school_name = school.name;
        String platform = DeviceInfo.getPlatformName();
        String deviceModel = DeviceInfo.getDeviceModel();

        Analytics.trackAddingUser(deviceId, school.name);
        Analytics.trackDeviceModel(deviceModel);

        UserRequest request = new UserRequest(deviceId, school_name, platform, deviceModel);
        ApiClients.getRestService().addUser(1, AppInfo.getVersionName(), request, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // A null body counts as a failure, just like a network error.
                if (user != null) {
                    AppPreferences.setUserId(mContext, user.userId);
                    AppPreferences.setSession(mContext, user.session);
                    // An empty highSchool falls back to college. The presenter's onImage handler
                    // then calls saveSelectedSchool, whose setHighSchool overwrites this value
                    // with school.name.
                    String schoolName = user.highSchool.equals("") ? user.college : user.highSchool;
                    AppPreferences.setHighSchool(mContext, schoolName);
                    callback.onImage(school);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.logError(TAG, error.getMessage());
                callback.onFailure();
            }
        });
    }

    /**
     * Save the graduation year.
     * @param year the graduation year the user chose.
     */
    @Override
    public void saveGraduationYear(String year) {
        // The session saved by registerUser is sent with the year.
        String session = AppPreferences.getSession(mContext);
        StudentVerifyRequest request = new StudentVerifyRequest.Builder()
                .setSession(session)
                .setMode("saveGraduationYear")
                .setGraduationYear(year)
                .build();
        ApiClients.getRestService().sendClassYearForGraduation(1, AppInfo.getVersionName(), request, new Callback<String>() {
            @Override
            public void success(String s, Response response) {

            }

            // A failure is only logged; the caller is never told, because this method takes no
            // callback.
            @Override
            public void failure(RetrofitError error) {
                LogUtils.logError(TAG, error.getMessage());
            }
        });
    }

    @Override
    public void setUserLoggedIn() {
        // This is a local flag only and does not wait for the graduation year request.
        AppPreferences.setUserLoggedIn(mContext);
    }
}

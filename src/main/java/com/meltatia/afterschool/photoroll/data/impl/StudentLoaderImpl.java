/*
 * Supplies a StudentList to a StudentCallback from one of three sources, checked in order. The
 * first is a bundled raw JSON resource, used while useLocalData is set. The second is a cached
 * copy under the students_cache key, used if it is present, non-empty and unexpired. Otherwise a
 * Retrofit request is built from the stored session and high school. A fresh server response is
 * stamped with a modified date and a six-hour expiry and written under that same key before
 * delivery, so later calls can take the cache path. A null body, a failed save or a network error
 * ends in onFailure.
 */
package com.meltatia.afterschool.photoroll.data.impl;

import android.content.Context;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model.request.StudentListRequest;
import com.meltatia.afterschool.core.utils.networking.ApiClients;
import com.meltatia.afterschool.core.utils.storage.EncryptionManager;
import com.meltatia.afterschool.mvp.callbacks.StudentCallback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the students list from local data, Retrofit, or cache.
 */
public class StudentLoaderImpl implements com.meltatia.afterschool.photoroll.data.StudentLoader {

    private static final String TAG = StudentLoaderImpl.class.getSimpleName();
    /**
     * This field is static and assigned only here, so in the shown code it stays true and every
     * call takes the bundled-resource branch; the cache and network steps below run only when it
     * is false.
     */
    private static boolean useLocalData = true;
    private Context mContext;

    /**
     * The context is kept for reading the raw resource, the private file store, the cache and the
     * stored preferences.
     */
    public StudentLoaderImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadStudents(final StudentCallback callback) {

        if (useLocalData) {
            // Load local data from the bundled raw resource.
            String studentJson = ObjectPrinter.readRawResource(mContext.getResources(), R.raw.students);
            StudentList studentList = ObjectPrinter.fromJson(studentJson, StudentList.class);
            // This branch answers synchronously, inside loadStudents, before it returns.
            callback.onStudent(studentList);
            return;
        }

        // Existence is checked first so that the cache is read only when the file is there;
        // otherwise studentList stays null.
        boolean containsStudentData = EncryptionManager.getPrivateFileStorage(mContext).exists("students_cache");
        StudentList studentList = null;

        if (containsStudentData) {
            studentList = CacheLoader.getObject(mContext, "students_cache", StudentList.class);
        }

        // A cached list is used only if it parsed, holds at least one student and is not expired;
        // for example, a cached list with zero students falls through to a fresh request.
        boolean isCacheValid = containsStudentData && studentList != null && studentList.getStudents().size() > 0
                && !studentList.isExpired();
        if (isCacheValid) {
            callback.onStudent(studentList);
            return;
        }

        // Otherwise, request new data from server.
        final String session = AppPreferences.getSession(mContext);
        final String highschool = AppPreferences.getHighSchool(mContext);

        StudentListRequest request = new StudentListRequest.Builder()
                .setSession(session)
                .setLocation(highschool)
                .build();

        // Retrofit runs the request asynchronously, so loadStudents returns at once and the answer
        // arrives later through success or failure.
        ApiClients.getRestService().getStudentList(1, AppInfo.getVersionName(), request, new Callback() {
            @Override
            public void success(Object object, Response response) {
                StudentList data = (StudentList) object;
                handleStudentList(data, response);
            }

            public void handleStudentList(StudentList data, Response response) {
                if (data != null) {
                    String now = DateUtils.formatNow(null);
                    data.setModifiedDate(now);

                    // Cached data expires after six hours
                    String expiry = DateUtils.addSeconds(now, 60 * 60 * 6);
                    data.setExpirationDate(expiry);

                    String json = data.toString();
                    // The key matches the one checked and read above, so this write is what the
                    // cache branch finds on a later call; data is delivered only if the write
                    // reports success.
                    boolean saved = CacheLoader.putString(mContext, "students_cache", json);

                    if (saved) {
                        callback.onStudent(data);
                        return;
                    }
                }
                // Otherwise, report the failure
                callback.onFailure();
            }

            @Override
            public void failure(RetrofitError error) {
                // Network, HTTP and conversion errors all arrive here as a RetrofitError; they are
                // logged under the class tag and reported as a plain failure.
                LogUtils.error(TAG, "downloadStudentList: " + error.getMessage());
                callback.onFailure();
            }
        });

    }
}

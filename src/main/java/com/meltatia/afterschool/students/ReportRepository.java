/*
 * Reports a student to the server and keeps a local cached list of reported student IDs under the
 * key "reported_students". reportStudent builds and signs a request and sends it asynchronously.
 * It then adds the ID to the cache straight away and passes the updated list to the callback's
 * onLogin; the network outcome arrives later through onSuccess or onFailure. getReportedIds reads
 * the same cache entry back, so reporting and listing share that one stored list.
 */
package com.meltatia.afterschool.students;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meltatia.afterschool.core.utils.config.HashUtils;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.custom.QueryUtils;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.request.ReportUserRequest;
import com.meltatia.afterschool.core.utils.networking.ApiClients;
import com.meltatia.afterschool.mvp.callbacks.LoginCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportRepository implements ReportDataSource {

    private static final String TAG = ReportRepository.class.getSimpleName();

    /**
     * Used for the session preference and for every cache read and write.
     */
    private Context mContext;

    public ReportRepository(Context context) {
        this.mContext = context;
    }

    @Override
    public void reportStudent(final Student student, String reason, final LoginCallback callback) {
        final String session = AppPreferences.getSession(mContext);
        final String studentID = student.getStudentId();
        // LinkedHashMap keeps insertion order (reason, Session, studentID), so the query string,
        // and therefore the MD5 signature, is built from the keys in a fixed order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", reason);
        params.put("Session", session);
        params.put("studentID", studentID);

        // The request is signed with a hash of the query string followed by a salt
        String unencodedKey = QueryUtils.toQueryString(params).concat("YOUR_REQUEST_SALT");
        String encodedKey = HashUtils.md5(unencodedKey);
        // The body carries the raw fields together with the signature computed from them.
        ReportUserRequest requestBody = new ReportUserRequest(session, studentID, reason, encodedKey);
        ApiClients.getRestService().reportUser(1, AppInfo.getVersionName(), requestBody,
                new Callback<String>() {
                    @Override
                    public void success(String result, Response response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onFailure();
                    }
                });

        // Runs right after the request is queued, without waiting for success or failure, so the
        // cache and the view update before the server answers.
        List<String> reportIds = addReportedStudent(student);
        callback.onLogin(reportIds);
    }

    @Override
    public List<String> getReportedIds() {
        return loadReportedIds();
    }

    /**
     * Appends the student's ID to the cached list and writes it back as JSON. It returns the
     * updated list, or null if the ID was already stored, in which case the cache is left
     * unchanged. When the key is missing or its value deserializes to null, a new one-element list
     * is written. Example: cache ["a1"] and student "b2" give ["a1","b2"]; reporting "a1" again
     * returns null.
     */
    private List<String> addReportedStudent(Student student) {
        List<String> reportedStudents = null;

        if (CacheLoader.contains(mContext, "reported_students")) {
            reportedStudents = CacheLoader.getObjectByType(this.mContext,
                    "reported_students", new TypeToken<List<String>>(){});

            String studentID = student.getStudentId();
            if (reportedStudents != null) {
                if (!reportedStudents.contains(studentID)) {
                    reportedStudents.add(studentID);
                    String serialized = ObjectPrinter.toJson(reportedStudents, new TypeToken<List<String>>(){});
                    CacheLoader.putString(mContext, "reported_students", serialized);
                } else {
                    reportedStudents = null;
                }
            } else {
                reportedStudents = new ArrayList<>();
                reportedStudents.add(studentID);
                String serialized = ObjectPrinter.toJson(reportedStudents, new TypeToken<List<String>>(){});
                CacheLoader.putString(mContext, "reported_students", serialized);
            }
        } else {
            String studentID = student.getStudentId();
            reportedStudents = new ArrayList<>();
            reportedStudents.add(studentID);
            String serialized = ObjectPrinter.toJson(reportedStudents, new TypeToken<List<String>>(){});
            CacheLoader.putString(mContext, "reported_students", serialized);
        }
        return reportedStudents;
    }

    /**
     * Returns the cached list of reported IDs, or null when the key is absent or its value
     * deserializes to null, so callers can receive null rather than an empty list.
     */
    private List<String> loadReportedIds() {
        List<String> reportedStudents = null;

        if (CacheLoader.contains(mContext, "reported_students")) {
            reportedStudents = CacheLoader.getObjectByType(this.mContext,
                    "reported_students", new TypeToken<List<String>>(){});

            if (reportedStudents == null) {
                reportedStudents = null;
            }
        }

        return reportedStudents;
    }
}

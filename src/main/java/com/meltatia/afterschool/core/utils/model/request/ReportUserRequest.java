/*
 * Four strings set once by the constructor, in the order session, student id, reason, hash, and
 * written by Gson under the annotated keys; toString renders the object through
 * ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

/**
 * Request body used to report a student.
 */
public class ReportUserRequest {
    @SerializedName("Session")
    private String session;
    /**
     * The key is "studentID" with a capital ID, while the field is studentId.
     */
    @SerializedName("studentID")
    private String studentId;
    @SerializedName("reason")
    private String reason;
    @SerializedName("hash")
    private String hash;

    public ReportUserRequest(String _session, String _studentId, String _reason, String _hash) {
        this.session = _session;
        this.studentId = _studentId;
        this.reason = _reason;
        this.hash = _hash;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return ObjectPrinter.toJson(this, ReportUserRequest.class);
    }
}

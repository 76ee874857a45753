/*
 * Holds an action request whose four string fields Gson maps from the JSON keys actionID,
 * studentID, m and showMatch. Getters expose the fields, and there are no setters or constructor.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;

public class ActionRequest {

    @SerializedName("actionID") private String actionId;
    @SerializedName("studentID") private String studentId;
    @SerializedName("m") private String method;
    @SerializedName("showMatch") private String showMatch;

    public String getActionId() {
        return actionId;
    }

    public String getMethod() {
        return method;
    }


    public String getShowMatch() {
        return showMatch;
    }

    public String getStudentId() {
        return studentId;
    }

}

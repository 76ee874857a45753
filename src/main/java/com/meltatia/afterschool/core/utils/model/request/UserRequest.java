/*
 * Request body identifying a phone by UUID together with its platform and device model, and
 * optionally a high school; Gson writes the fields under the annotated keys.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class UserRequest {
    @SerializedName("PhoneUUID")
    private String phoneUuid;
    @SerializedName("HighSchool")
    private String highSchool;
    @SerializedName("Platform")
    private String platform;
    @SerializedName("DeviceModel")
    private String deviceModel;

    /**
     * Leaves highSchool null; the four-argument constructor sets it.
     */
    public UserRequest(String phoneUUID, String platform, String deviceModel) {
        this.phoneUuid = phoneUUID;
        this.platform = platform;
        this.deviceModel = deviceModel;
    }

    public UserRequest(String phoneUUID, String highSchool, String platform, String deviceModel) {
        this.phoneUuid = phoneUUID;
        this.highSchool = highSchool;
        this.platform = platform;
        this.deviceModel = deviceModel;
    }
}

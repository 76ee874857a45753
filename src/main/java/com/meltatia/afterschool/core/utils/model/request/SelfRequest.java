/*
 * Request body of the user's own profile fields: the Builder offers grouped with* methods, each
 * setting the session plus one group of fields, and build copies all fifteen builder fields into
 * the request for Gson to write under the annotated keys. Several with* calls can be chained to
 * fill more groups in one request, and toString renders the result through ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model.request;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class SelfRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("FacebookToken")
    private String facebookToken;
    @SerializedName("FacebookUserID")
    private String facebookUserId;
    @SerializedName("Platform")
    private String platform;
    @SerializedName("DeviceModel")
    private String deviceModel;
    @SerializedName("Name")
    private String name;
    @SerializedName("Email")
    private String email;
    @SerializedName("Sex")
    private String sex;
    /**
     * Coordinates go out as strings under the short keys "lt" and "ln", and only withLocation
     * fills them.
     */
    @SerializedName("lt")
    private String lat;
    @SerializedName("ln")
    private String lng;
    @SerializedName("PhoneDeviceToken")
    private String phoneDeviceToken;
    @SerializedName("Alias")
    private String alias;
    @SerializedName("Portrait")
    private String portrait;
    @SerializedName("YearOfGraduation")
    private String yearOfGraduation;
    @SerializedName("PhoneNumber")
    private String phoneNumber;

    public SelfRequest(Builder builder) {
        this.session = builder.session;
        this.facebookToken = builder.facebookToken;
        this.facebookUserId = builder.facebookUserId;
        this.platform = builder.platform;
        this.deviceModel = builder.deviceModel;
        this.name = builder.name;
        this.email = builder.email;
        this.sex = builder.sex;
        this.lat = builder.lat;
        this.lng = builder.lng;
        this.phoneDeviceToken = builder.phoneDeviceToken;
        this.alias = builder.alias;
        this.portrait = builder.portrait;
        this.yearOfGraduation = builder.yearOfGraduation;
        this.phoneNumber = builder.phoneNumber;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return ObjectPrinter.toJson(this, SelfRequest.class);
    }

    public static class Builder {
        private String session;
        private String facebookToken;
        private String facebookUserId;
        private String platform;
        private String deviceModel;
        private String name;
        private String email;
        private String sex;
        private String lat;
        private String lng;
        private String phoneDeviceToken;
        private String alias;
        private String portrait;
        private String yearOfGraduation;
        private String phoneNumber;

        public Builder() {
        }

        /**
         * Sets session, alias and portrait; other fields keep whatever earlier calls stored.
         */
        public Builder withAliasAndPortrait(String session, String alias, String portrait) {
            this.session = session;
            this.alias = alias;
            this.portrait = portrait;
            return this;
        }

        /**
         * Reads both coordinates before assigning anything, so a null location throws
         * NullPointerException and leaves the builder untouched; String.valueOf turns a latitude
         * of 40.5 into "40.5".
         */
        public Builder withLocation(String session, Location location) {
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            this.session = session;
            this.lat = lat;
            this.lng = lng;
            return this;
        }

        /**
         * Sets nine fields at once, including the session; the parameter facebookUserID fills
         * facebookUserId, which Gson writes as "FacebookUserID".
         */
        public Builder withProfile(String session, String facebookToken, String facebookUserID, String platform,
                                   String deviceModel, String name, String email, String sex, String phoneDeviceToken) {
            this.session = session;
            this.facebookToken = facebookToken;
            this.facebookUserId = facebookUserID;
            this.platform = platform;
            this.deviceModel = deviceModel;
            this.name = name;
            this.email = email;
            this.sex = sex;
            this.phoneDeviceToken = phoneDeviceToken;
            return this;
        }

        /**
         * Like every with* method this overwrites session, so when calls are chained the session
         * passed last is the one sent.
         */
        public Builder withYearOfGraduation(String session, String yearOfGraduation) {
            this.session = session;
            this.yearOfGraduation = yearOfGraduation;
            return this;
        }

        public Builder withPhoneNumber(String session, String phoneNumber) {
            this.session = session;
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * Fields that no with* call touched stay null in the built request.
         */
        public SelfRequest build() {
            return new SelfRequest(this);
        }
    }
}

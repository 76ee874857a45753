/*
 * Request body for a student verification call, assembled through the nested Builder and mapped to
 * wire keys by Gson @SerializedName annotations. A caller creates a Builder, chains any of the ten
 * setters, then calls build(), whose constructor copies every builder field into this object,
 * which has no setters of its own. All values are strings, and any setter left uncalled leaves its
 * field null. toString delegates to ObjectPrinter.toJson with this class as the type.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class StudentVerifyRequest {

    @SerializedName("m")
    private String mode;

    @SerializedName("hs")
    private String highSchool;

    @SerializedName("idoriginal")
    private String originalId;

    @SerializedName("FacebookUserID")
    private String facebookUserId;

    @SerializedName("email")
    private String email;

    @SerializedName("id")
    private String userId;

    @SerializedName("aaip")
    private String appId;

    @SerializedName("Session")
    private String session;

    @SerializedName("url")
    private String profileUrl;

    @SerializedName("yearOfGraduation")
    private String graduationYear;

    /**
     * Copies the builder's fields at this moment; later setter calls on the same builder don't
     * reach this object, so one builder can produce several requests.
     */
    public StudentVerifyRequest(Builder builder) {
        this.mode = builder.mode;
        this.highSchool = builder.highSchool;
        this.originalId = builder.originalId;
        this.facebookUserId = builder.facebookUserId;
        this.email = builder.email;
        this.userId = builder.userId;
        this.appId = builder.appId;
        this.session = builder.session;
        this.profileUrl = builder.profileUrl;
        this.graduationYear = builder.graduationYear;
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, StudentVerifyRequest.class);
    }

    /**
     * Each setter returns the builder itself so calls can be chained, and calling a setter twice
     * keeps the last value.
     */
    public static class Builder {
        private String mode;
        private String highSchool;
        private String originalId;
        private String facebookUserId;
        private String email;
        private String userId;
        private String appId;
        private String session;
        private String profileUrl;
        private String graduationYear;

        public Builder() {

        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }
        public Builder setHighSchool(String highSchool) {
            this.highSchool = highSchool;
            return this;
        }
        public Builder setOriginalId(String originalId) {
            this.originalId = originalId;
            return this;
        }
        public Builder setFacebookUserId(String facebookUserId) {
            this.facebookUserId = facebookUserId;
            return this;
        }
        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
        public Builder setSession(String session) {
            this.session = session;
            return this;
        }
        public Builder setProfileUrl(String profileUrl) {
            this.profileUrl = profileUrl;
            return this;
        }
        public Builder setGraduationYear(String graduationYear) {
            this.graduationYear = graduationYear;
            return this;
        }

        /**
         * Each call creates a new request from the builder's current values.
         */
        public StudentVerifyRequest build() {
            return new StudentVerifyRequest(this);
        }
    }
}

/*
 * Request body of five strings gathered through the chaining Builder and copied into a new request
 * by build, for Gson to write under the annotated keys.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class VerificationRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("location")
    private String location;
    /**
     * message and member go out under the short keys "m" and "mbr", so a rename must keep these
     * annotations to send the same JSON.
     */
    @SerializedName("m")
    private String message;
    @SerializedName("mbr")
    private String member;
    @SerializedName("text")
    private String text;

    /**
     * Copies each value at construction, so setters called on the builder afterwards do not reach
     * this request, and any unset field is null.
     */
    public VerificationRequest(Builder builder) {
        this.session = builder.session;
        this.location = builder.location;
        this.message = builder.message;
        this.member = builder.member;
        this.text = builder.text;
    }

    public static class Builder {
        private String session;
        private String location;
        private String message;
        private String member;
        private String text;

        public Builder() {
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMember(String member) {
            this.member = member;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public VerificationRequest build() {
            return new VerificationRequest(this);
        }
    }
}

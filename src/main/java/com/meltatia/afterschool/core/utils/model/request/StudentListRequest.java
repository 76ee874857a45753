/*
 * Request body of a session and a location string, built through the chaining Builder; toString
 * renders it through ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class StudentListRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("location")
    private String location;

    public StudentListRequest(Builder builder) {
        // Copies a value only when it is non-null; a null builder value leaves the request field
        // at its initial null.
        if (builder.session != null) {
            this.session = builder.session;
        }
        if (builder.location != null) {
            this.location = builder.location;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return ObjectPrinter.toJson(this, StudentListRequest.class);
    }

    public static class Builder {
        private String session;
        private String location;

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

        /**
         * Each call returns a fresh request built from the builder's current values.
         */
        public StudentListRequest build() {
            return new StudentListRequest(this);
        }
    }
}

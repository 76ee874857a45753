/*
 * Request body of a session and a school string, assembled through the nested Builder, whose build
 * copies its values into a new request.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class SavageModeRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("school")
    private String school;

    public SavageModeRequest(Builder builder) {
        this.session = builder.session;
        this.school = builder.school;
    }

    public static class Builder {
        private String session;
        private String school;

        public Builder() {
        }

        /**
         * Returns the builder so calls can be chained before build.
         */
        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public SavageModeRequest build() {
            return new SavageModeRequest(this);
        }
    }
}

/*
 * Request body of a session, a location and a nested map of actions, assembled through the
 * chaining Builder and copied into the request by build.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DateActionsRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("location")
    private String location;
    /**
     * Outer keys map to inner string-to-string maps, so Gson writes a JSON object whose values are
     * themselves objects.
     */
    @SerializedName("actions")
    private HashMap<String, HashMap<String, String>> actions;

    public DateActionsRequest(Builder builder) {
        this.session = builder.session;
        this.location = builder.location;
        this.actions = builder.actions;
    }

    public static class Builder {
        private String session;
        private String location;
        private HashMap<String, HashMap<String, String>> actions;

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
         * Keeps the caller's map reference, not a copy, so later edits to that map appear in the
         * request.
         */
        public Builder setActions(HashMap<String, HashMap<String, String>> actions) {
            this.actions = actions;
            return this;
        }

        public DateActionsRequest build() {
            return new DateActionsRequest(this);
        }
    }
}

package com.meltatia.afterschool.core.utils.request.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for creating objects in one batch: the session, the strip the objects go into and
 * the items to create, in the order given.
 */
public class RequestBody {
    /**
     * "Session" is capitalized while "strip" and "create" are lowercase. The names must match the
     * server's exactly.
     */
    @SerializedName("Session")
    private String session;
    @SerializedName("strip")
    private String strip;
    @SerializedName("create")
    private RequestItem[] createRequests;

    public RequestBody(Builder builder) {
        this.session = builder.session;
        this.strip = builder.strip;
        // The array is kept as passed, not copied, so later changes to it show in the body.
        this.createRequests = builder.createRequests;
    }

    public static class Builder {
        private String session;
        private String strip;
        private RequestItem[] createRequests;

        public Builder() {
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setStrip(String strip) {
            this.strip = strip;
            return this;
        }

        /**
         * The array's order is the order in which the items are sent.
         */
        public Builder setCreateRequests(RequestItem[] createRequests) {
            this.createRequests = createRequests;
            return this;
        }

        /**
         * Nothing is checked; any field left unset stays null.
         */
        public RequestBody build() {
            return new RequestBody(this);
        }
    }
}

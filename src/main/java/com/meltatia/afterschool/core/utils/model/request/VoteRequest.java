/*
 * Request body carrying a session, two coordinates, a school, a poll, an item string and two
 * flags. It is built through the nested Builder and mapped to short wire keys by Gson
 * @SerializedName annotations. Coordinates travel as strings, and every string left unset stays
 * null. The class has no getters or toString, so its values are read only through reflection-based
 * serialization such as Gson's.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class VoteRequest {

    @SerializedName("Session")
    private String session;

    @SerializedName("lt")
    private String latitude;

    @SerializedName("ln")
    private String longitude;

    @SerializedName("school")
    private String school;

    @SerializedName("poll")
    private String poll;
    
    /**
     * Being primitives, remove and change can't be null; if their setters are never called they
     * hold false.
     */
    @SerializedName("remove")
    private boolean remove;

    @SerializedName("change")
    private boolean change;

    @SerializedName("items")
    private String items;

    /**
     * Copies the builder's current values; the builder stays usable, and later changes to it don't
     * affect this request.
     */
    public VoteRequest(Builder builder) {
        this.session = builder.session;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.school = builder.school;
        this.poll = builder.poll;
        this.remove = builder.remove;
        this.change = builder.change;
        this.items = builder.items;
    }

    public static class Builder {
        private String session;
        private String latitude;
        private String longitude;
        private String school;
        private String poll;
        private boolean remove;
        private boolean change;
        private String items;

        public Builder() {
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setSchool(String school) {
            this.school = school;
            return this;
        }

        public Builder setPoll(String poll) {
            this.poll = poll;
            return this;
        }

        public Builder setRemove(boolean remove) {
            this.remove = remove;
            return this;
        }

        public Builder setChange(boolean change) {
            this.change = change;
            return this;
        }

        public Builder setItems(String items) {
            this.items = items;
            return this;
        }

        /**
         * Creates a fresh request on each call from the values set so far.
         */
        public VoteRequest build() {
            return new VoteRequest(this);
        }
    }

}

/*
 * Request body of a session, location, version, after and before strings, coordinates, an items
 * string and an includePrevious string; the Builder gathers them through chained setters, and
 * build copies each into the request.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class StripRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("location")
    private String location;
    /**
     * "Version" is capitalised like "Session", while the other keys are lowercase or short.
     */
    @SerializedName("Version")
    private String version;
    @SerializedName("after")
    private String after;
    @SerializedName("before")
    private String before;
    /**
     * A boxed Double rather than a double, so an unset coordinate stays null instead of becoming
     * 0.0; the keys are "lt" and "ln".
     */
    @SerializedName("lt")
    private Double lat;
    @SerializedName("ln")
    private Double lng;
    @SerializedName("items")
    private String items;
    /**
     * Kept as a string, not a boolean, so the caller supplies the exact text sent.
     */
    @SerializedName("includePrevious")
    private String includePrevious;

    public StripRequest(Builder builder) {
        this.session = builder.session;
        this.location = builder.location;
        this.version = builder.version;
        this.after = builder.after;
        this.before = builder.before;
        this.lat = builder.lat;
        this.lng = builder.lng;
        this.items = builder.items;
        this.includePrevious = builder.includePrevious;
    }

    public static class Builder {
        private String session;
        private String location;
        private String version;
        private String after;
        private String before;
        private Double lat;
        private Double lng;
        private String items;
        private String includePrevious;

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

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setAfter(String after) {
            this.after = after;
            return this;
        }

        public Builder setBefore(String before) {
            this.before = before;
            return this;
        }

        /**
         * Accepts null, which clears a coordinate set earlier.
         */
        public Builder setLat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLng(Double lng) {
            this.lng = lng;
            return this;
        }

        /**
         * Takes one already-joined string, unlike ObjectRequest, whose items are a list; the
         * parameter itemList fills the "items" key.
         */
        public Builder setItems(String itemList) {
            this.items = itemList;
            return this;
        }

        public Builder setIncludePrevious(String includePrevious) {
            this.includePrevious = includePrevious;
            return this;
        }

        public StripRequest build() {
            return new StripRequest(this);
        }
    }
}

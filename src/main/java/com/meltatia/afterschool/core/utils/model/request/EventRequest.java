/*
 * Request body for event calls: a Builder collects strings and int values through chained setters,
 * build hands the builder to the constructor, and the constructor copies every builder field into
 * the matching request field, which Gson writes under the annotated keys. A builder field that was
 * never assigned passes on its default, which is null for strings, 0 for ints and false for the
 * boolean.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class EventRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("event")
    private String event;
    /**
     * This is separate from "location" below: an int under "locations", set through setLocations.
     */
    @SerializedName("locations")
    private int locations;
    @SerializedName("listRandomEvents")
    private int listRandomEvents;
    @SerializedName("location")
    private String location;
    @SerializedName("time")
    private String time;
    @SerializedName("address")
    private String address;
    /**
     * The Java names use camel case while the JSON keys "image_url", "location_id" and
     * "date_action_id" use underscores, as the annotations set them.
     */
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * create, join, leave and attending are ints, so they still hold 0 when never assigned, unlike
     * the string fields, which stay null.
     */
    @SerializedName("create")
    private int create;
    @SerializedName("join")
    private int join;
    @SerializedName("leave")
    private int leave;
    @SerializedName("school")
    private String school;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("location_id")
    private String locationId;
    @SerializedName("attending")
    private int attending;
    /**
     * A primitive boolean, so it holds false unless assigned.
     */
    @SerializedName("prototypes")
    private boolean prototypes;
    @SerializedName("date_action_id")
    private String dateActionId;

    /**
     * Copies all eighteen fields; the order here differs from the declaration order but has no
     * effect, since each assignment is independent.
     */
    public EventRequest(Builder builder) {
        this.session = builder.session;
        this.school = builder.school;
        this.create = builder.create;
        this.join = builder.join;
        this.attending = builder.attending;
        this.leave = builder.leave;
        this.event = builder.event;
        this.locations = builder.locations;
        this.listRandomEvents = builder.listRandomEvents;
        this.location = builder.location;
        this.time = builder.time;
        this.address = builder.address;
        this.imageUrl = builder.imageUrl;
        this.locationId = builder.locationId;
        this.name = builder.name;
        this.description = builder.description;
        this.prototypes = builder.prototypes;
        this.dateActionId = builder.dateActionId;
    }

    public static class Builder {
        private String session;
        private String school;
        private String event;
        private int locations;
        private int listRandomEvents;
        private int create;
        private int join;
        private int attending;
        private int leave;
        private String location;
        private String time;
        private String address;
        private String imageUrl;
        private String locationId;
        private String name;
        private String description;
        private String dateActionId;
        private boolean prototypes;

        public Builder() {
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setSchool(String school) {
            this.school = school;
            return this;
        }

        /**
         * Stores the int as given with no range check, so any int, including a negative one,
         * reaches the request.
         */
        public Builder setCreate(int create) {
            this.create = create;
            return this;
        }

        /**
         * Takes an int for the "locations" key; setLocation takes the String for "location".
         */
        public Builder setLocations(int locations) {
            this.locations = locations;
            return this;
        }

        public Builder setDateActionId(String dateActionId) {
            this.dateActionId = dateActionId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLocationId(String locationId) {
            this.locationId = locationId;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setTime(String time) {
            this.time = time;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        /**
         * Each call makes a new EventRequest from the builder's current values, so one builder can
         * produce several requests.
         */
        public EventRequest build() {
            return new EventRequest(this);
        }
    }
}

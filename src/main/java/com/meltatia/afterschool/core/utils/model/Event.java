/*
 * Models an event with descriptive, timing, image, location and attendance data mapped from JSON
 * keys, and built in code through its nested Builder. The Builder collects values through chained
 * setters, and build passes it to the Event constructor, which copies every field across. The
 * Builder has setters for only some fields, so in a code-built event the rest keep defaults such
 * as null, 0 or false. Event itself has getters for only a subset of its fields.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.List;

public class Event {

    @SerializedName("Description") private String mDescription;
    @SerializedName("Name") private String mName;
    @SerializedName("DisplayName") private String displayName;
    @SerializedName("ItemID") private String itemId;
    @SerializedName("Created") private String created;
    @SerializedName("StartTime") private String startTime;
    /**
     * Primitive, so it reads as 0 when absent from the JSON, and it is always 0 when built in code
     * because the Builder has no setter for it.
     */
    @SerializedName("AttendeeCount") private int attendeeCount;
    @SerializedName("Image") private String image;
    @SerializedName("ImageURL") private String imageUrl;
    @SerializedName("DateActionID") private String dateActionId;
    @SerializedName("LocationID") private String locationId;
    @SerializedName("Address") private String address;
    /**
     * Nested place object, kept separately from the locationId and address strings.
     */
    @SerializedName("Location") private Place location;
    @SerializedName("ID") private String id;
    @SerializedName("Type") private String type;
    /**
     * attendeeCount is a separate value and is not derived from this list.
     */
    @SerializedName("Attending") private List<Student> attending;
    /**
     * hasHost and hosting are independent flags; only hosting can be set through the Builder.
     */
    @SerializedName("HasHost") private boolean hasHost;
    @SerializedName("Hosting") private boolean hosting;

    /**
     * Copies each field from the builder; reference fields such as location and attending point to
     * the same objects the builder holds, not to copies.
     */
    public Event(Builder builder) {
        mDescription = builder.mDescription;
        mName = builder.mName;
        displayName = builder.displayName;
        itemId = builder.itemId;
        created = builder.created;
        startTime = builder.startTime;
        attendeeCount = builder.attendeeCount;
        image = builder.image;
        imageUrl = builder.imageUrl;
        dateActionId = builder.dateActionId;
        locationId = builder.locationId;
        address = builder.address;
        location = builder.location;
        id = builder.id;
        type = builder.type;
        attending = builder.attending;
        hasHost = builder.hasHost;
        hosting = builder.hosting;
    }

    public String getAddress() {
        return address;
    }

    public String getDateActionId() {
        return dateActionId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Place getLocation() {
        return location;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getName() {
        return mName;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, Event.class);
    }

    /**
     * Mutable accumulator for Event; each setter returns the same builder so calls can be chained.
     * Fields without setters, such as created, id, type and attending, stay at their defaults.
     */
    public static class Builder {

        private String mDescription;
        private String mName;
        private String displayName;
        private String itemId;
        private String created;
        private String startTime;
        private int attendeeCount;
        private String image;
        private String imageUrl;
        private String dateActionId;
        private String locationId;
        private String address;
        private Place location;
        private String id;
        private String type;
        private List<Student> attending;
        private boolean hasHost;
        private boolean hosting;

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setDateActionId(String dateActionId) {
            this.dateActionId = dateActionId;
            return this;
        }

        public Builder setHosting(boolean hosting) {
            this.hosting = hosting;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setLocation(Place location) {
            this.location = location;
            return this;
        }

        public Builder setLocationId(String locationId) {
            this.locationId = locationId;
            return this;
        }

        public Builder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * Each call makes a new Event from the builder's current values, so one builder can
         * produce several events, and later setter calls don't change events already built.
         */
        public Event build() {
            return new Event(this);
        }

    }

}

/*
 * Request body of a session, an actions string and two string lists; the Builder's varargs setters
 * turn their arguments into lists, and build copies everything into the request.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ObjectRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("items")
    private List<String> items;
    @SerializedName("comments")
    private List<String> comments;
    @SerializedName("actions")
    private String actions;

    public ObjectRequest(Builder builder) {
        this.session = builder.session;
        this.actions = builder.actions;
        this.items = builder.items;
        this.comments = builder.comments;
    }

    public static class Builder {
        private String session;
        private String actions;
        private List<String> items;
        private List<String> comments;

        public Builder() {
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setActions(String actions) {
            this.actions = actions;
            return this;
        }

        // Used to compile item list
        public Builder setItems(String... items) {
            // Arrays.asList gives a fixed-size list backed by the varargs array: setItems("a",
            // "b") yields [a, b], setItems() yields an empty list, and a null array throws
            // NullPointerException.
            this.items = Arrays.asList(items);
            return this;
        }

        public Builder setComments(String... comments) {
            // Uses the same conversion as setItems, so the list cannot grow or shrink afterwards.
            this.comments = Arrays.asList(comments);
            return this;
        }

        public ObjectRequest build() {
            return new ObjectRequest(this);
        }
    }
}

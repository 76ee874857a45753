/*
 * Holds one item of a creation batch. Callers set on a Builder only the fields their object type
 * needs and build a RequestItem, whose private fields have no setters. Gson then writes it under
 * the lower-case names given.
 */
package com.meltatia.afterschool.core.utils.request.payload;

import com.google.gson.annotations.SerializedName;

/**
 * One object to create in a RequestBody batch. Unset fields stay null and Gson leaves them out.
 */
public class RequestItem {
    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;
    @SerializedName("style")
    private String style;
    @SerializedName("address")
    private String address;
    @SerializedName("url")
    private String url;
    /**
     * 1 when the item is sent together with an image item of the same batch, else 0.
     */
    @SerializedName("withImage")
    private int withImage;

    /**
     * Copies the builder's current values, so later setter calls on the same Builder leave items
     * already built unchanged, and one Builder can produce several variants.
     */
    public RequestItem(Builder builder) {
        this.type = builder.type;
        this.text = builder.text;
        this.style = builder.style;
        this.address = builder.address;
        this.url = builder.url;
        this.withImage = builder.withImage;
    }

    public static class Builder {
        private String type;
        private String text;
        private String style;
        private String address;
        private String url;
        /**
         * As a primitive int this defaults to 0 and, unlike the string fields, is always written:
         * 0 unless withImage() was called.
         */
        private int withImage;

        public Builder() {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setStyle(String style) {
            this.style = style;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Takes no argument and has no counterpart that clears it. Once called, every item this
         * builder builds carries 1.
         */
        public Builder withImage() {
            this.withImage = 1;
            return this;
        }

        public RequestItem build() {
            return new RequestItem(this);
        }
    }
}

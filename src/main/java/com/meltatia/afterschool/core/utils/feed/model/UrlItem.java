package com.meltatia.afterschool.core.utils.feed.model;

/**
 * An "image" object: an id other objects point at and the image's URL.
 */
public class UrlItem extends Item {

    public UrlItem(Item item) {
        super(item);
    }

    public String getURL() {
        return url;
    }
}

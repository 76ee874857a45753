package com.meltatia.afterschool.core.utils.feed.model;

/**
 * A "confession" object: its text, review metadata and the id of the image object it shows.
 */
public class DetailedItem extends Item {

    public DetailedItem(Item item) {
        super(item);
    }

    /**
     * The image object's id, not a URL. Find the UrlItem with that id to get the address.
     */
    public String getImage() {
        return image;
    }
}

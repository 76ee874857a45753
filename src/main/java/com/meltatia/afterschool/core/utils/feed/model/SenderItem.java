package com.meltatia.afterschool.core.utils.feed.model;

/**
 * A "shoutout" object: its text and the ids of the sending user and of its profile and mood
 * image objects.
 */
public class SenderItem extends Item {

    public SenderItem(Item item) {
        super(item);
    }

    /**
     * All three are ids, not names or URLs. Resolve them through the NamedItem and UrlItem objects
     * of the same page.
     */
    public String getUser() {
        return user;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public String getMoodImage() {
        return moodImage;
    }
}

package com.meltatia.afterschool.core.utils.feed.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.model2.ActionRestrictions;

import java.util.List;

/**
 * One object of a feed page as Gson reads it from "Objects". Every object type shares this class
 * and "Type" tells them apart; the typed wrappers (TimedItem, DetailedItem, UrlItem, SenderItem,
 * NamedItem, SummaryItem, TextItem) copy an Item and expose the fields of their type.
 */
public class Item {

    /**
     * Every field is a string, even flags and numbers. Compare flags such as Owned with "1" as
     * text.
     */
    @SerializedName("ID")
    protected String id;

    @SerializedName("Type")
    protected String type;

    @SerializedName("Text")
    protected String text;

    @SerializedName("Prompt")
    protected String prompt;

    /**
     * "1" when the object belongs to the current user.
     */
    @SerializedName("Owned")
    protected String owned;

    @SerializedName("Metadata")
    protected ActionRestrictions metadata;

    /**
     * Id of the image object a confession shows.
     */
    @SerializedName("Image")
    protected String image;

    @SerializedName("URL")
    protected String url;

    /**
     * User id of a shout-out's sender, and the ids of its profile and mood image objects.
     */
    @SerializedName("User")
    protected String user;

    @SerializedName("SenderImage")
    protected String senderImage;

    @SerializedName("MoodImage")
    protected String moodImage;

    /**
     * In a user object this is the user's id, which is the same id a shout-out's User field refers
     * to.
     */
    @SerializedName("UserID")
    protected String userId;

    @SerializedName("Name")
    protected String name;

    @SerializedName("Username")
    protected String username;

    @SerializedName("Grade")
    protected String grade;

    @SerializedName("Locked")
    protected String locked;

    /**
     * Kept as text, so sorting by it compares characters, not numbers, unless parsed first.
     */
    @SerializedName("SortOrder")
    protected String sortOrder;

    /**
     * The activities of a strip, or the options of a poll.
     */
    @SerializedName("Items")
    protected List<Activity2> items;

    /**
     * Required because the copy constructor removes the implicit default one. Gson creates
     * instances through it.
     */
    public Item() {
    }

    /**
     * Copies every field of another item, so a wrapper can be built from what Gson read. Lists
     * are shared, not copied.
     */
    public Item(Item other) {
        // A field added to Item must be copied here too, or every wrapper loses it.
        this.id = other.id;
        this.type = other.type;
        this.text = other.text;
        this.prompt = other.prompt;
        this.owned = other.owned;
        this.metadata = other.metadata;
        this.image = other.image;
        this.url = other.url;
        this.user = other.user;
        this.senderImage = other.senderImage;
        this.moodImage = other.moodImage;
        this.userId = other.userId;
        this.name = other.name;
        this.username = other.username;
        this.grade = other.grade;
        this.locked = other.locked;
        this.sortOrder = other.sortOrder;
        // Because the list is shared, changes through a wrapper's list, such as
        // TimedItem.updateUnreadCounts, also show in the original item.
        this.items = other.items;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getOwned() {
        return owned;
    }

    public ActionRestrictions getMetadata() {
        return metadata;
    }
}

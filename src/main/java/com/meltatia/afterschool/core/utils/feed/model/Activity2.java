package com.meltatia.afterschool.core.utils.feed.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.model.Student;

import java.util.List;

/**
 * One activity as the server sends it: an entry of a strip (or a poll's option, or a comment)
 * that names the object it shows by id and type, with its own item id, time, likes and comments.
 */
public class Activity2 {

    /**
     * Id of the object this activity shows; type is that object's type.
     */
    @SerializedName("ID")
    public String id;

    @SerializedName("Type")
    public String type;

    /**
     * The activity's own id, used for likes and links.
     */
    @SerializedName("ItemID")
    public String itemId;

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("Created")
    public String created;

    /**
     * A decimal count sent as a string.
     */
    @SerializedName("LikeCount")
    public String likeCount;

    @SerializedName("UserLikeAction")
    public String userLikeAction;

    @SerializedName("UserLikeAmount")
    public String userLikeAmount;

    @SerializedName("PosterName")
    public String posterName;

    @SerializedName("Text")
    public String text;

    @SerializedName("PortraitImage")
    public String portraitImage;

    /**
     * "1" when the activity belongs to the current user.
     */
    @SerializedName("Owned")
    public String owned;

    /**
     * Comments are Activity2 objects read the same way. The field is null when the key is absent.
     */
    @SerializedName("Comments")
    public List<Activity2> comments;

    /**
     * The object itself, when the server sends it along with the activity.
     */
    @SerializedName("Object")
    public Item item;

    /**
     * student1 and student2 use lowercase keys, unlike the capitalized keys around them. JSON
     * names must match exactly.
     */
    @SerializedName("student1")
    public Student student1;

    @SerializedName("student2")
    public Student student2;

    /**
     * Object lets Gson keep each vote in whatever JSON shape it arrives: maps, strings, or numbers
     * as Double.
     */
    @SerializedName("UserVotes")
    public List<Object> userVotes;

    /**
     * An int, unlike the string counts above. A missing key leaves 0, and a value that is not a
     * number fails the whole parse.
     */
    @SerializedName("VoteCount")
    public int voteCount;

    /**
     * Comments newer than the last seen time, set by TimedItem.updateUnreadCounts.
     */
    private transient int unreadCount;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Still text. Parse it before comparing or adding counts.
     */
    public String getLikeCount() {
        return likeCount;
    }

    public String getUserLikeAction() {
        return userLikeAction;
    }

    public String getUserLikeAmount() {
        return userLikeAmount;
    }

    public String getOwned() {
        return owned;
    }

    /**
     * Named after the JSON key "Object", while the field is item. It is null when the server sends
     * no object.
     */
    public Item getObject() {
        return item;
    }

    public Student getStudent1() {
        return student1;
    }

    public Student getStudent2() {
        return student2;
    }

    public List<Object> getUserVotes() {
        return userVotes;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}

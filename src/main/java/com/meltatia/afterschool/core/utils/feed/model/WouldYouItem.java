package com.meltatia.afterschool.core.utils.feed.model;

import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model2.CommentItem;

import java.util.List;

/**
 * A "would you" card of the feed: a student paired with a date action, under an item id made of
 * the student id and the action id. Flag one asks for the match reveal when bound, flag two marks
 * the card answered and flag three marks the match as shown.
 */
public class WouldYouItem {

    /**
     * Public fields, also assigned directly by callers besides their setters.
     */
    public Student student1;
    public String itemId;

    private DateAction dateAction;
    private String posterName;
    private String key;
    private String created;
    private String author;
    private List<CommentItem> comments;

    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;

    /**
     * The builder sets only poster name, item id, key, created, author and flag one. Student, date
     * action and comments start null, and flags two and three start false, until set or copied.
     */
    public WouldYouItem(Builder builder) {
        this.posterName = builder.posterName;
        this.itemId = builder.itemId;
        this.key = builder.key;
        this.created = builder.created;
        this.author = builder.author;
        this.flagOne = builder.flagOne;
    }

    public Student getStudent1() {
        return student1;
    }

    public void setStudent1(Student student1) {
        this.student1 = student1;
    }

    public DateAction getDateAction() {
        return dateAction;
    }

    public void setDateAction(DateAction dateAction) {
        this.dateAction = dateAction;
    }

    /**
     * There is no setter. Comments arrive only through copyFrom and are null otherwise.
     */
    public List<CommentItem> getComments() {
        return comments;
    }

    public boolean isFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    /**
     * Flag two has no getter here. Its value only travels along through copyFrom.
     */
    public void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean isFlagThree() {
        return flagThree;
    }

    public void setFlagThree(boolean flagThree) {
        this.flagThree = flagThree;
    }

    /**
     * A null item id on either side gives false.
     */
    public boolean hasSameItemId(WouldYouItem other) {
        // Only item ids are compared, so cards that differ in flags, student or comments still
        // match.
        return other != null && itemId != null && itemId.equals(other.itemId);
    }

    /**
     * Copies field by field; the comments list is shared with the other item.
     */
    public void copyFrom(WouldYouItem other) {
        // Overwrites every field, flags included, while this object stays the same instance.
        // Anything holding a reference to it sees the new data. A null other throws.
        this.student1 = other.student1;
        this.itemId = other.itemId;
        this.dateAction = other.dateAction;
        this.posterName = other.posterName;
        this.key = other.key;
        this.created = other.created;
        this.author = other.author;
        this.comments = other.comments;
        this.flagOne = other.flagOne;
        this.flagTwo = other.flagTwo;
        this.flagThree = other.flagThree;
    }

    /**
     * Unset builder fields become null or false in the built item.
     */
    public static class Builder {
        private String posterName;
        private String itemId;
        private String key;
        private String created;
        private String author;
        private boolean flagOne;

        public Builder() {
        }

        public Builder withPosterName(String posterName) {
            this.posterName = posterName;
            return this;
        }

        public Builder withItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder withCreated(String created) {
            this.created = created;
            return this;
        }

        public Builder withAuthor(String author) {
            this.author = author;
            return this;
        }

        /**
         * Only the exact string "1" sets flag one.
         */
        public Builder withFlagOne(String showMatch) {
            // null, "0" and "true" all leave flag one false.
            this.flagOne = "1".equals(showMatch);
            return this;
        }

        public WouldYouItem build() {
            return new WouldYouItem(this);
        }
    }
}

/*
 * Models one activity thread between a source and a target Student, with its title, key, id,
 * position, like action and comment children sorted by score. ThreadBuilder collects the values,
 * for example through fill from an Activity2, and build hands the builder to the constructor,
 * which copies its fields and marks the item valid only when both students are present. After
 * that, setters, copyFrom and addOrReplaceChild change the item in place, and the children list is
 * kept by reference rather than copied.
 */
package com.meltatia.afterschool.core.utils.model2;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.model.Student;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShipItem {

    private Student source;
    private Student target;

    private String title;
    private String key;
    private String itemId;
    private int position;
    private String likeAction;
    /**
     * Set from the constructor's null check and overridden only by setValid or copyFrom; setSource
     * and setTarget do not recompute it.
     */
    private boolean valid;

    private List<CommentItem> children;

    public ShipItem(ThreadBuilder builder) {
        this.source = builder.source;
        this.target = builder.target;
        this.title = builder.title;
        this.key = builder.key;
        this.position = builder.position;
        this.likeAction = builder.likeAction;
        this.children = builder.children;
        this.itemId = builder.itemId;

        // If either student is null, for example one never set on the builder, the item starts
        // invalid.
        this.valid = (source != null && target != null);
    }

    public void setValid(boolean isValid) {
        this.valid = isValid;
    }

    public Student getSource() { return source; }
    public Student getTarget() {
        return target;
    }
    public List<CommentItem> getChildren() {
        return children;
    }
    public String getTitle() {
        return title;
    }
    public boolean isValid() {
        return valid;
    }
    public String getKey() { return key; }
    public String getID() { return itemId; }
    public int getPosition() {
        return position;
    }
    public String getLikeAction() { return likeAction; }

    public void setChildren(List<CommentItem> comments) {
        this.children = comments;
    }
    public void setSource(Student source) {
        this.source = source;
    }
    public void setTarget(Student target) { this.target = target; }

    /**
     * Returns false for a null argument; otherwise items match by key alone through String.equals,
     * whatever their other fields hold.
     */
    public boolean hasSameKey(ShipItem other) {
        if (other == null) {
            return false;
        }
        return key.equals(other.key);
    }

    /**
     * Shallow copy: every field, valid included, is taken from other, and children ends up
     * referring to the same list object as other's.
     */
    public void copyFrom(ShipItem other) {
        valid = other.isValid();
        source = other.getSource();
        target = other.getTarget();
        title = other.getTitle();
        key = other.getKey();
        itemId = other.getID();
        position = other.getPosition();
        likeAction = other.getLikeAction();
        children = other.getChildren();

    }

    /****************************************************************************************
     * ThreadBuilder
     *
     */
    public static class ThreadBuilder {

        /**
         * Mirrors ShipItem's fields except valid, which ShipItem computes itself.
         */
        private Student source;
        private Student target;

        private String title;
        private String key;
        private String itemId;
        private int position;
        private String likeAction;

        private List<CommentItem> children;

        public ThreadBuilder() {
            super();
        }

        /**
         * Maps created to title, itemId to key, likeCount to position and the user's like action
         * to likeAction. likeCount must be a decimal integer string or parsing throws.
         */
        public ThreadBuilder fill(Activity2 activity) {
            // Each setter returns this, so the chain runs in order; if setPosition throws on
            // likeCount, the later setters never run and the builder is left partly filled.
            setSource(activity.getStudent1())
                    .setTarget(activity.getStudent2())
                    .setTitle(activity.created)
                    .setKey(activity.itemId)
                    .setPosition(activity.likeCount)
                    .setLikeAction(activity.userLikeAction)
                    .setChildren(activity.comments)
                    .setItemIdFrom(activity);
            return this;
        }

        public ThreadBuilder setSource(Student source) {
            this.source = source;
            return this;
        }
        public ThreadBuilder setTarget(Student target) {
            this.target = target;
            return this;
        }
        public ThreadBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        public ThreadBuilder setKey(String key) {
            this.key = key;
            return this;
        }
        public ThreadBuilder setItemIdFrom(Activity2 activity) {
            this.itemId = activity.id != null ? activity.id : null;
            return this;
        }
        public ThreadBuilder setPosition(String count1InString) {
            // "12" gives 12; a null or non-numeric string throws NumberFormatException and
            // position keeps its earlier value.
            this.position = Integer.parseInt(count1InString);
            return this;
        }

        public ThreadBuilder setLikeAction(String likeAction) {
            this.likeAction = likeAction;
            return this;
        }

        public ThreadBuilder setChildren(List<Activity2> list) {
            // Every child built here gets category "0"; a null or empty list leaves children null
            // rather than empty.
            this.children = buildChildren(list, "0");
            return this;
        }
        public ThreadBuilder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        /**
         * Building twice from one builder gives items that share the same children list object.
         */
        public ShipItem build() {
            return new ShipItem(this);
        }

        /**
         * Wraps each activity in a CommentItem, assigns it the given category when that
         * category is not null, and sorts the result by descending score.
         *
         * @param activityComments The activities to wrap.
         * @param filterCategory The category given to every child, or null to leave it unset.
         * @return the sorted children, or null if the given list is null or empty.
         */
        private List<CommentItem> buildChildren(List<Activity2> activityComments, String filterCategory) {

            List<CommentItem> children = null;
            int size = 0;
            if (activityComments != null && (size = activityComments.size()) > 0) {
                // place packaged comments into children via CommentItem
                children = new ArrayList<>(size);
                CommentItem child;
                for (Activity2 activity : activityComments) {
                    child = new CommentItem(activity);
                    if (filterCategory != null)
                        child.setCategory(filterCategory);
                    children.add(child);
                }
                // Example: scores "3", "10" and "7" sort to 10, 7, 3; Collections.sort is stable,
                // so equal scores keep their input order.
                Collections.sort(children, new Comparator() {
                    @Override
                    public int compare(Object o, Object t1) {
                        return compareByOrder((CommentItem)o, (CommentItem)t1);
                    }

                    /**
                     * Orders items by descending score.
                     *
                     * @param commentItem The first item to compare.
                     * @param otherItem The second item to compare.
                     * @return 1 if the first item has the lower score, -1 if it has the higher
                     * score, 0 if both scores are equal.
                     */
                    public int compareByOrder(CommentItem commentItem, CommentItem otherItem) {

                        // Comparing parsed ints keeps the order numeric, where string order would
                        // put "10" before "7"; a score that is not a decimal int makes the sort
                        // throw.
                        int commentItemOrder = Integer.parseInt(commentItem.score);
                        int otherItemOrder = Integer.parseInt(otherItem.score);

                        if (commentItemOrder < otherItemOrder) {
                            return 1;
                        } else if (commentItemOrder > otherItemOrder) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            return children;
        }
    } // ThreadBuilder

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, ShipItem.class);
    }

    /**
     * Puts the comment at the index of each child that isSameAs it; a non-empty list with no match
     * stays unchanged and the comment is not added. An empty list gets it appended, and a null
     * list is replaced by a new ArrayList holding only it.
     */
    public void addOrReplaceChild(CommentItem aComment) {
        int len;
        if (children != null && (len = children.size()) > 0) {
            CommentItem candidate;
            for (int i = 0; i < len; i++) {
                candidate = children.get(i);
                if (candidate.isSameAs(aComment)) {
                    // Removing then inserting at i keeps the size at len, so the loop bound stays
                    // correct and no later index shifts.
                    children.remove(i);
                    children.add(i, aComment);
                }
            }
        } else if (children != null) {
            children.add(aComment);
        } else { // children == null make sure it's initiated and add the comment
            children = new ArrayList<>();
            children.add(aComment);
        }
    }
}

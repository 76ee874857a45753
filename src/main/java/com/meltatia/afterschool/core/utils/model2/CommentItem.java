/*
 * Single comment, filled either field by field through setters or copied from an Activity2 entry,
 * and matched against another comment by its text and comparisonKey. ConfessionItem and Poll build
 * lists of these and use isSameAs to replace matching entries in place.
 */
package com.meltatia.afterschool.core.utils.model2;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;

public class CommentItem {

    public String text;
    public String score;
    public String category;
    public String id;
    public String type;
    public String comparisonKey;
    public String imageUrl;
    public String createdAt;

    public CommentItem() {
    }

    /**
     * A null activity leaves every field null. The activity's owned value becomes comparisonKey,
     * and likeCount becomes score.
     */
    public CommentItem(Activity2 activity) {
        if (activity != null) {
            this.text = activity.text;
            this.createdAt = activity.created;
            this.score = activity.likeCount;
            this.imageUrl = activity.portraitImage;
            this.id = activity.id;
            this.type = activity.type;
            this.comparisonKey = activity.owned;
            if (this.imageUrl != null) {
                this.imageUrl = this.imageUrl.replace("\\", "");
            }
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setComparisonKey(String comparisonKey) {
        this.comparisonKey = comparisonKey;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns false for a null argument, but this item's text and comparisonKey must be non-null,
     * or the equals calls throw NullPointerException.
     */
    public boolean isSameAs(CommentItem another) {
        return another != null && this.text.equals(another.text) &&
                this.comparisonKey.equals(another.comparisonKey);
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, CommentItem.class);
    }
}

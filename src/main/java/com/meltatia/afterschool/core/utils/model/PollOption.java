/*
 * Represents one poll choice with an id, text, vote count, extras and a float score. It is built
 * either from a feed activity plus its text item or from a PollOptionData record.
 */
package com.meltatia.afterschool.core.utils.model;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.feed.model.TextItem;

import java.util.List;

public class PollOption {

    private String id;
    private String itemId;
    private String mText;
    private int count;
    private List<Object> extras;
    private float score;

    /**
     * Takes id, item id, vote count and user votes from the activity and the text from the text
     * item; score stays 0.
     */
    @SuppressWarnings("unchecked")
    public PollOption(Activity2 activity, TextItem texter) {
        this.id = activity.getId();
        this.itemId = activity.getItemId();
        this.count = activity.getVoteCount();
        this.mText = texter.getText();
        this.extras = activity.getUserVotes();
    }

    public PollOption(PollOptionData data) {
        this.itemId = data.getItemId();
        this.mText = data.getText();
        // A null score becomes 0; otherwise the string is parsed, so 2.5 gives 2.5f and a
        // non-numeric value throws NumberFormatException.
        this.score = data.getScore() != null ? Float.parseFloat(data.getScore()) : 0;
        // Raises count from its default 0 to 1; id and extras stay null on this path.
        this.count++;
    }

    public String getItemId() {
        return itemId;
    }

    public String getText() {
        return mText;
    }

    public int getCount() {
        return count;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, PollOption.class);
    }

}

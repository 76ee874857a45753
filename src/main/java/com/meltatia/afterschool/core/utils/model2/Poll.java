/*
 * Poll model with a question, answer options carrying vote counts, and a list of CommentItem
 * options. It is created through the Builder, from a SummaryItem plus an Activity2, or empty.
 * computePercentages sums the answers' counts into totalVotes and writes each answer's share back
 * into it. addOption merges a single comment into the options, while copyFrom takes over most of
 * another poll's state.
 */
package com.meltatia.afterschool.core.utils.model2;

import com.meltatia.afterschool.core.utils.model.PollOption;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.feed.model.SummaryItem;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Poll {

    private String questionId;
    private String title;
    private String prompt;
    private boolean locked;
    private int sortOrder;
    private List<PollOption> answers;
    /**
     * selected is set only by copyFrom, and totalVotes only by computePercentages and copyFrom.
     */
    private boolean selected;
    private boolean featured;
    private int backgroundColor;
    private String description;
    private boolean flagged;
    private List<CommentItem> options;
    private int totalVotes;
    private String startColor;
    private String endColor;

    public Poll() {

    }

    /**
     * Copies every builder field; the builder has no selected or totalVotes, so a built poll
     * starts unselected with 0 votes.
     */
    public Poll(Builder builder) {
        this.questionId = builder.questionId;
        this.title = builder.title;
        this.prompt = builder.prompt;
        this.locked = builder.locked;
        this.sortOrder = builder.sortOrder;
        this.answers = builder.answers;
        this.featured = builder.featured;
        this.backgroundColor = builder.backgroundColor;
        this.description = builder.description;
        this.flagged = builder.flagged;
        this.options = builder.options;
        this.startColor = builder.startColor;
        this.endColor = builder.endColor;
    }

    /**
     * Mixes the two sources: id, prompt, lock state, order and flag come from input, and the title
     * comes from the activity's item id. locked and flagged are true only for the string "1". A
     * non-numeric sort order throws NumberFormatException, while a null one gives 0.
     */
    public Poll(SummaryItem input, Activity2 activity) {
        this.questionId = input.getId();
        this.title = activity.getItemId();
        this.prompt = input.getPrompt();
        this.locked = input.getLocked() != null && input.getLocked().equals("1");
        this.sortOrder = input.getSortOrder() != null ? Integer.parseInt(input.getSortOrder()) : 0;
        this.flagged = input.getOwned() != null && input.getOwned().equals("1");
    }

    public String getId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getPrompt() {
        return prompt;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean isFeatured) {
        this.featured = isFeatured;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Returns the stored list itself, so scores written by computePercentages and edits by callers
     * are seen through it.
     */
    public List<PollOption> getAnswers() {
        return answers;
    }

    public void setAnswers(List<PollOption> answers) {
        this.answers = answers;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public List<CommentItem> getOptions() {
        return options;
    }

    public void setOptions(List<CommentItem> options) {
        this.options = options;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String color) {
        this.endColor = color;
    }

    /**
     * Takes over every field except startColor and endColor, and shares answers and options with
     * the other poll instead of copying them; a null argument throws NullPointerException.
     */
    public void copyFrom(Poll another) {
        this.questionId = another.getId();
        this.title = another.getTitle();
        this.prompt = another.getPrompt();
        this.locked = another.isLocked();
        this.sortOrder = another.getSortOrder();
        this.answers = another.getAnswers();
        this.featured = another.isFeatured();
        this.selected = another.isSelected();
        this.backgroundColor = another.getBackgroundColor();
        this.description = another.getDescription();
        this.flagged = another.isFlagged();
        this.options = another.getOptions();
        this.totalVotes = another.getTotalVotes();
    }

    /**
     * Null gives false, but this poll's title must be non-null.
     */
    public boolean hasSameTitle(Poll another) {
        if (another == null) {
            return false;
        } else {
            return this.title.equals(another.getTitle());
        }
    }

    /**
     * Returns early with totalVotes untouched when answers is null or empty. Counts 1 and 3 give
     * totalVotes 4 and scores 0.25 and 0.75. If every count is 0, the float division 0/0 makes
     * each score NaN rather than throwing.
     */
    public void computePercentages() {
        if (CollectionUtils.isNullOrEmpty(answers)) {
            return;
        }

        totalVotes = 0;
        for (PollOption opt: answers) {
            totalVotes += opt.getCount();
        }

        for (PollOption opt: answers) {
            float score = (float)opt.getCount()/totalVotes;
            opt.setScore(score);
        }
    }

    /**
     * Same rule as ConfessionItem.addOption: matching entries in a non-empty list are replaced at
     * their index and an unmatched option is dropped, while an empty or null list gets the option
     * appended.
     */
    public void addOption(CommentItem option) {
        if (options != null && options.size() > 0) {
            int size = options.size();
            for (int i = 0; i < size; i++) {
                if (options.get(i).isSameAs(option)) {
                    options.remove(i);
                    options.add(i, option);
                }
            }
        } else {
            if (options != null) {
                options.add(option);
            } else {
                options = new ArrayList<>();
                options.add(option);
            }
        }
    }

    public boolean hasOptions() {
        return !CollectionUtils.isNullOrEmpty(options);
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, Poll.class);
    }

    /**
     * Each setter returns this, and build() creates a new Poll from the current values, so one
     * builder can produce several polls.
     */
    public static class Builder {
        private String questionId;
        private String title;
        private String prompt;
        private boolean locked;
        private int sortOrder;
        private List<PollOption> answers;
        private boolean featured;
        private String description;
        private int backgroundColor;
        private boolean flagged;
        private List<CommentItem> options;
        private String startColor;
        private String endColor;

        public Builder() {

        }
        public Builder setQuestionId(String questionId) {
            this.questionId = questionId;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }
        public Builder setLocked(boolean locked) {
            this.locked = locked;
            return this;
        }
        public Builder setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }
        public Builder setAnswers(List<PollOption> answers) {
            this.answers = answers;
            return this;
        }
        public Builder setFeatured(boolean featured) {
            this.featured = featured;
            return this;
        }
        /**
         * Sets the same backgroundColor field that Poll.setBackgroundColor sets.
         */
        public Builder setBackgroundColor2(int color) {
            this.backgroundColor = color;
            return this;
        }
        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }
        /**
         * Converts the activity's comments to CommentItems tagged with category "#FF0000"; a null
         * activity or comment list leaves options null.
         */
        public Builder setOptionsFrom(Activity2 activity) {
            this.options = buildOptions(activity, "#FF0000");
            return this;
        }
        public Builder setStartColor(String color) {
            this.startColor = color;
            return this;
        }
        public Builder setEndColor(String color) {
            this.endColor = color;
            return this;
        }

        public Poll build() {
            return new Poll(this);
        }

        /**
         * Unlike ConfessionItem's option loading, this keeps the comments in their original order
         * without sorting by score.
         */
        private List<CommentItem> buildOptions(Activity2 activity, String category) {
            if (activity == null || activity.comments == null) {
                return null;
            }

            List<CommentItem> options;

            List<Activity2> comments = activity.comments;
            options = new ArrayList<>(comments.size());
            for (Activity2 item : comments) {
                CommentItem commentItem = new CommentItem(item);
                if (category != null) {
                    commentItem.setCategory(category);
                }
                options.add(commentItem);
            }

            return options;
        }
    }
}

package com.meltatia.afterschool.core.utils.feed.model;

import java.util.List;

/**
 * A "poll" object: its prompt, lock state ("1" locked, "0" open), sort order and its options as
 * activities.
 */
public class SummaryItem extends Item {

    public SummaryItem(Item item) {
        super(item);
    }

    /**
     * The lock state stays text. Compare it with "1", not as a boolean.
     */
    public String getLocked() {
        return locked;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * This is the same list object as the copied item's.
     */
    public List<Activity2> getItems() {
        return items;
    }
}

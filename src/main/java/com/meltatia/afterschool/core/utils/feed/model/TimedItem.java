package com.meltatia.afterschool.core.utils.feed.model;

import com.meltatia.afterschool.core.utils.custom.DateUtils;

import org.joda.time.DateTime;

import java.util.List;

/**
 * The "strip" object of a feed page: the page's activities in display order, each naming the
 * object it shows by id and type.
 */
public class TimedItem extends Item {

    public TimedItem(Item item) {
        super(item);
    }

    public List<Activity2> getItems() {
        return items;
    }

    /**
     * The newest created time among the strip's activities, or null when none has one.
     */
    public DateTime getLatestCreated() {
        DateTime latest = null;
        if (items != null) {
            for (Activity2 activity : items) {
                // Activities without a time are skipped rather than treated as the oldest.
                if (activity.created == null) {
                    continue;
                }
                DateTime created = DateUtils.parseDateTime2(null, activity.created);
                // isAfter is strict, so among equal times the first one found is kept.
                if (latest == null || created.isAfter(latest)) {
                    latest = created;
                }
            }
        }
        return latest;
    }

    /**
     * Sets each activity's unread count to the number of its comments created after lastSeen.
     */
    public void updateUnreadCounts(DateTime lastSeen) {
        // Without items, there is nothing to update and no count is reset.
        if (items == null) {
            return;
        }
        for (Activity2 activity : items) {
            // Counts are rebuilt on every call, so calling again with a later lastSeen lowers
            // them.
            int unread = 0;
            if (activity.comments != null) {
                for (Activity2 comment : activity.comments) {
                    // Comments without a time never count as unread. Joda treats a null lastSeen
                    // as now, so only comments dated later than now would count.
                    if (comment.created != null
                            && DateUtils.parseDateTime2(null, comment.created).isAfter(lastSeen)) {
                        unread++;
                    }
                }
            }
            // Strictly after: a comment created exactly at lastSeen counts as read.
            activity.setUnreadCount(unread);
        }
    }
}

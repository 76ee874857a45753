package com.meltatia.afterschool.core.utils.custom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Emptiness checks, de-duplication and random picks for lists.
 */
public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Same as isNullOrEmpty: a null collection counts as empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return isNullOrEmpty(collection);
    }

    /** The items without repeats, in the order each first appears. */
    public static <T> List<T> distinct(List<T> items) {
        // LinkedHashSet drops repeats by equals and keeps the first-seen order: [b, a, b, c] gives
        // [b, a, c]. A null list throws.
        return new ArrayList<>(new LinkedHashSet<>(items));
    }

    /** One item picked at random; null for a null or empty list. */
    public static <T> T pickItem(List<T> items) {
        if (isNullOrEmpty(items)) {
            return null;
        }
        // The index range is passed as 0 to size - 1, so a one-item list passes 0 and 0.
        return items.get(RandomUtils.randomInt(0, items.size() - 1));
    }

    /** Same as pickItem. */
    public static <T> T pickRandom(List<T> items) {
        return pickItem(items);
    }

    /** Same as pickItem. */
    public static <T> T randomElement(List<T> items) {
        return pickItem(items);
    }

    /** Same as pickItem. */
    public static <T> T randomItem(List<T> items) {
        return pickItem(items);
    }
}

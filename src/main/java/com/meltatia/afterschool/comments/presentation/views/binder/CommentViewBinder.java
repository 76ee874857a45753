/*
 * Declares hooks for binding feed items into a list. Four of them take an int position together
 * with the item to bind. The other one receives the confession view holder directly.
 */
package com.meltatia.afterschool.comments.presentation.views.binder;

import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;

/**
 * Contract for binding UI elements for dependency-requiring elements.
 */
public interface CommentViewBinder {
    void bindAvatar(int atPosition, ShipItem ship);
    void bindMediaAttachment(int atPosition, ShoutOutItem shoutOut);
    void bindConfession(ConfessionVH itemHolder);
    void bindCommentCounter(int atPosition, ConfessionItem item);
    void bindAuthorBadge(int atPosition, Poll poll);
}

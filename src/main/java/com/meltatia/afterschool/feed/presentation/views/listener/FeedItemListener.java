/*
 * Declares callbacks for events on feed rows: header, footer, menu, like, comment, share, report
 * and hide clicks. It also declares requests to open settings, top posts, confessions, polls,
 * shout-outs, ships and attachments. Methods that open a specific row take its view holder along
 * with the item.
 */
package com.meltatia.afterschool.feed.presentation.views.listener;

import android.view.View;

import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;

public interface FeedItemListener {
    void openSettings();

    void showTopPosts(NotificationList notificationList);

    /**
     * Same signatures as FeedItemView.showShipStudents and updateShipStudents.
     */
    void showShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder);

    void updateShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder);

    void onHeaderClicked();

    void onFooterClicked();

    void onMenuOpened();

    void onLikeClicked();

    void onCommentClicked();

    void onShareClicked();

    void onReportClicked();

    /**
     * The flag is true when the student is picked for a new ship, false for a shout-out.
     */
    void showStudents(StudentList likes, boolean isMale);

    /**
     * Overloaded: this form carries no holder, and the next one passes the row's ConfessionVH as
     * well.
     */
    void openConfession(ConfessionItem item);

    void openConfession(ConfessionItem item, ConfessionVH holder);

    void onHideClicked();

    void openPoll(Poll poll, PollVH votePollHolder);

    void openShoutOut(ShoutOutItem shoutOutItem, ShoutOutVH holder);

    /**
     * Matches FeedItemView.onAttachmentClicked argument for argument.
     */
    void openAttachment(int position, View convertView);

    void openShip(ShipItem shipItem, ShipVH holder);
}

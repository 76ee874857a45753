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

/**
 * Callbacks from feed rows back to their host; the no-argument click handlers carry no item, so
 * the host must already know which row is active.
 */
public interface FeedItemListener {
    void openSettings();

    void showNotifications(NotificationList notificationList);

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
     * isMale is passed alongside the list so the likes view does not derive it from the students.
     */
    void showLikes(StudentList likes, boolean isMale);

    void openConfession(ConfessionItem item);

    void showConfession(ConfessionItem item, ConfessionVH holder);

    void onHideClicked();

    void showPoll(Poll poll, PollVH votePollHolder);

    void showShoutOut(ShoutOutItem shoutOutItem, ShoutOutVH holder);

    void bindViewAt(int position, View convertView);

    void showShip(ShipItem shipItem, ShipVH holder);
}

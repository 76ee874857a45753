package com.meltatia.afterschool.feed.presentation.views;

import android.view.View;

import com.meltatia.afterschool.core.utils.model.Place;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.FeedPage;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.feed.model.WouldYouItem;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;

import java.util.List;

/**
 * Contract for drawing individual feed rows; bind and unbind come in pairs per holder type, so a
 * holder released by unbind can be reused for another position.
 */
public interface FeedItemView {
    void showEmptyView();

    void showHeader();

    void hideHeader();

    void showFooter();

    void hideFooter();

    void showCommentBox();

    void hideCommentBox();

    void showLikeBar();

    void hideLikeBar();

    void showShareBar();

    void hideShareBar();

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setFooterText(String text);

    void bindViewAt(int position, View convertView);

    void bindPoll(PollVH pollVH, int position);

    void unbindPoll(PollVH pollVH, int position);

    void bindConfession(ConfessionVH holder, int position);

    void unbindConfession(ConfessionVH holder, int position);

    void showShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder);

    void setConfessionFlag(String confessionId, ConfessionVH holder, boolean liked);

    void bindShoutOutAt(ShoutOutVH holder, int position);

    void updateShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder);

    void showStudents(StudentList studentList);

    void updateStudents(StudentList studentList);

    void showToast(String text);

    /**
     * isUpdate tells whether the page should be merged into what is shown or replace it.
     */
    void showFeedPage(FeedPage feedPage, boolean isUpdate);

    void showPlace(Place place);

    void onItemClicked(View v);

    void showWouldYouItem(int position, WouldYouItem wouldYouItem);

    void showShoutOut(ShoutOutItem shoutOutItem, ShoutOutVH holder);

    void showConfession(ConfessionItem item, ConfessionVH holder);

    void onItemTagged(Object object);

    void showShip(ShipItem item, ShipVH holder);

    void openShoutOut(ShoutOutItem item);

    /**
     * Carries every active filter in one call so the view can show the result and the filter state
     * together.
     */
    void showFilteredFeed(FeedPage feedPage, boolean isSearch, boolean isFilterMe, boolean isFilterMale, boolean isFilterFemale, List<String> schoolLists, List<String> tagLists, String sortBy);

    void showShipMessage(ShipItem item, String content);

    void showPoll(Poll poll, PollVH holder);

    void openPoll(Poll poll);

    void unbindShoutOut(ShoutOutVH holder, int position);

    void sharePoll(Poll poll);

    void updatePoll(Poll poll, PollVH holder);

    void bindShoutOutHolder(ShoutOutVH holder);

}

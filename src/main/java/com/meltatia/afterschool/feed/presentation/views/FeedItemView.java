/*
 * Declares what a feed item view offers: showing and hiding its header, footer, comment box and
 * like bar, setting its texts, binding and unbinding poll, confession and shout-out holders by
 * adapter position, and reacting to clicks on items. Ship and student data arrive as StudentList
 * values. Whole pages arrive through addFeedPage or showFeed.
 */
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

    void showEmptyState();

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setFooterText(String text);

    /**
     * Same parameters as FeedItemListener.openAttachment, so a click can be forwarded with the
     * position and view unchanged.
     */
    void onAttachmentClicked(int position, View convertView);

    /**
     * Bind and unbind take the same holder and position pair, so callers can undo a bind for the
     * exact row they bound.
     */
    void bindPoll(PollVH pollVH, int position);

    void unbindPoll(PollVH pollVH, int position);

    void bindConfession(ConfessionVH holder, int position);

    void unbindConfession(ConfessionVH holder, int position);

    /**
     * showShipStudents and updateShipStudents take identical arguments, and FeedItemListener
     * declares both with the same signatures.
     */
    void showShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder);

    void setConfessionFlag(String confessionId, ConfessionVH holder, boolean liked);

    void bindShoutOut(ShoutOutVH holder, int position);

    void updateShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder);

    void showStudentList(StudentList studentList);

    void showStudentListSelected(StudentList studentList);

    void showToast(String text);

    /**
     * isUpdate tells whether the page goes below what is shown (true) or on top of it.
     */
    void addFeedPage(FeedPage feedPage, boolean isUpdate);

    void openMap(Place place);

    void onItemClicked(View v);

    /**
     * Takes the same position and item pair as FeedView.bindWouldYouItem.
     */
    void updateWouldYouAt(int position, WouldYouItem wouldYouItem);

    void onShoutOutClicked(ShoutOutItem shoutOutItem, ShoutOutVH holder);

    void onConfessionClicked(ConfessionItem item, ConfessionVH holder);

    void onItemTagged(Object object);

    void onShipClicked(ShipItem item, ShipVH holder);

    void onShoutOutPosted(ShoutOutItem item);

    /**
     * Besides the page, it receives four separate boolean content flags, a word list, a list of
     * reported ids and the user name, all as parameters rather than from state on this interface.
     */
    void showFeed(FeedPage page, boolean profanity, boolean gross, boolean sexual, boolean drugs, List<String> words, List<String> reportedIds, String userName);

    void setShipPortrait(ShipItem item, String content);

    void setPendingShips(List<ShipItem> ships);

    void onPollClicked(Poll poll, PollVH holder);

    void onPollAdded(Poll poll);

    void unbindShoutOut(ShoutOutVH holder, int position);

    void onAskQuestion(Poll poll);

    void onPollUpdated(Poll poll, PollVH holder);

    void applySenderPortrait(ShoutOutVH holder);

}

/*
 * Declares what the feed screen offers to its collaborators: getters and setters for school,
 * campus and user names, toggles for loading, retry, settings and empty states, click and Facebook
 * login entry points, and actions on poll, ship, shout-out and confession items. Many methods
 * share a name and shape with FeedPresenter. The item actions take a view holder instead of a
 * Callback2, so the row to update travels with the call. The data loaders that keep a Callback2
 * parameter (students, notifications, moods, date plans, date actions, feed pages) keep the
 * presenter's callback style.
 */
package com.meltatia.afterschool.feed.presentation.presenter;

import android.location.Location;
import android.view.View;

import com.facebook.login.LoginResult;
import com.meltatia.afterschool.core.base.callback.Callback2;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.DatePlan;
import com.meltatia.afterschool.core.utils.model.Event;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.Place;
import com.meltatia.afterschool.core.utils.model.Student;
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

public interface FeedView {
    FeedState getFeedState();

    String getSchoolName();

    String getCampusName();

    String getUserName();

    void reportShoutout(ShoutOutItem item);

    void setSchoolName(String schoolName);

    void setCampusName(String campusName);

    /**
     * The parameter is named before, like the argument of FeedPresenter.loadProfile; setAvatarUrl
     * below likewise takes after, matching loadAvatarProfile.
     */
    void setStudentId(String before);

    void setAvatarUrl(String after);

    void setUserBio(String question);

    void loadFeed();

    void showToast(String content);

    void showEmptyState();

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showErrorDialog();

    void showRetryButton();

    void hideRetryButton();

    void showSettingsPrompt();

    void hideSettingsPrompt();

    void onViewClicked(View view);

    void onFacebookLogin(LoginResult loginResult);

    /**
     * The exception type is written fully qualified because it is not among the imports; only
     * LoginResult is imported from the Facebook SDK.
     */
    void onFacebookError(com.facebook.FacebookException error);

    void createConfession();

    void setHiddenTags(List<String> hiddenTags);

    void bindViewAt(int position, View view);

    List<Student> filterItems(List<Student> students, boolean randomizeByGender, boolean eliminatePrevious);

    /**
     * Takes a post id, the row's holder and a flag; FeedItemView.setConfessionFlag has the same
     * three parameter types.
     */
    void setConfessionLiked(String postId, ConfessionVH holder, boolean shouldUpdateLiked);

    void loadStudents(Callback2<StudentList> callback);

    void loadNotifications(Callback2<NotificationList> callback);

    /**
     * Mirrors FeedPresenter.loadPage, including the varargs list of item types.
     */
    void loadFeedPage(Callback2<FeedPage> feedCallback, int... type);

    void loadMoods(Callback2<Moods> callback);

    void showPlace(Place place);

    void togglePollLike(Poll poll, PollVH holder);

    /**
     * Unlike FeedPresenter.votePoll, no callback is passed, so the PollVH is the only target
     * handed over for the outcome; loadPollOptions below follows the same pattern.
     */
    void votePoll(Poll poll, List<String> options, PollVH holder);

    void reportConfession(ConfessionItem item);

    void loadPollOptions(Poll poll, List<String> options, PollVH holder);

    void likeShip(ShipItem shipItem, ShipVH holder);

    void showShip(ShipItem shipItem, ShipVH holder);

    void updateShipLikes(ShipItem shipItem, ShipVH holder);

    void toggleShoutOutLike(ShoutOutItem shoutOutItem, ShoutOutVH holder);

    void showShoutOut(ShoutOutItem shoutOutItem, ShoutOutVH holder);

    void showConfession(ConfessionItem confessionItem, ConfessionVH holder);

    void refreshConfession(ConfessionItem confessionItem, ConfessionVH holder);

    void toggleConfessionLike(ConfessionItem confessionItem, ConfessionVH holder);

    /**
     * Takes a post id where FeedPresenter.loadShipsFor takes a callback, so nothing comes back to
     * the caller from here.
     */
    void loadShips(Student student, String postId);

    void bindShoutOutHolder(ShoutOutVH holder);

    void reportPoll(Poll poll);

    void showPoll(Poll poll);

    void setLocation(Location location);

    void updateDateAction(DateAction dateAction, Student me, boolean forceShowDialog);

    /**
     * Returns its answer synchronously, like FeedPresenter.canPerformDateAction, though the String
     * parameter carries a different name there.
     */
    boolean canPerformDateAction(DateAction dateAction, String currentLocation);

    void loadShipDetails(ShipItem shipItem, Student student);

    /**
     * Only the event is passed; FeedPresenter.loadEvent also needs a Callback2 of String, which
     * this signature does not expose.
     */
    void loadEvent(Event event);

    void loadDatePlan(String postId, Callback2<DatePlan> callback);

    void refreshPoll(Poll poll, PollVH holder);

    void bindWouldYouItem(int position, WouldYouItem wouldYouItem);

    void refreshShip(ShipItem shipItem, ShipVH holder);

    /**
     * Takes the same four values as FeedPresenter.fetchShoutOuts, without its callback.
     */
    void loadShoutOuts(String text, Student student, String imageUrl, String mention);

    void loadDateActions(Callback2<DateActionList> callback);
}

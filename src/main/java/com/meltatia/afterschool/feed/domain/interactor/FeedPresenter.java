package com.meltatia.afterschool.feed.domain.interactor;

import android.location.Location;

import com.facebook.login.g;
import com.meltatia.afterschool.core.base.callback.Callback2;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.DatePlan;
import com.meltatia.afterschool.core.utils.model.Event;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.PollOptionData;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model.api.ShareTarget;
import com.meltatia.afterschool.core.utils.model2.FeedPage;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.mvp.callbacks.ChatCallback;
import com.meltatia.afterschool.mvp.callbacks.ContentCallback;
import com.meltatia.afterschool.mvp.callbacks.ProfileCallback;

import java.util.List;

/**
 * Presenter contract for the feed screen; each asynchronous load reports its result through the
 * Callback2 passed in rather than returning a value.
 */
public interface FeedPresenter {
    void loadFeed();

    void refreshFeed();

    /**
     * The login result type comes from the Facebook SDK; the school name is sent with it, and the
     * callback carries no payload, only success or failure.
     */
    void loginWithFacebook(g loginResult, String schoolName, Callback2<Void> callback);

    /**
     * The varargs types select which item kinds the page holds; passing none is allowed by the
     * signature, so implementations must handle an empty array.
     */
    void loadFeedPage(Callback2<FeedPage> feedPageCallback, int... types);

    void loadDateActions(Callback2<DateActionList> callback);

    void createShip(Student student, Callback2<ShipItem> callback);

    /**
     * Takes both the existing ship and the student, so the update is applied to that item rather
     * than creating a new one as createShip does.
     */
    void updateShip(ShipItem shipItem, Student student, Callback2<ShipItem> callback);

    void loadStudents(Callback2<StudentList> callback);

    void loadMoods(Callback2<Moods> callback);

    void loadNotifications(Callback2<NotificationList> callback);

    void loadShips(Callback2<List<ShipItem>> callback);

    void sendEvent(Event event, Callback2<String> callback);

    void loadDatePlan(String studentId, Callback2<DatePlan> callback);

    String getStudentId();

    FeedState getFeedState();

    String getSchoolName();

    String getCampusName();

    String getUserName();

    String getAvatarUrl();

    String getUserBio();

    void saveSetting(String schoolName, String campusName);

    void setLocation(Location location);

    void setSchoolName(String schoolName);

    void setCampusName(String campusName);

    void setTags(List<String> tags);

    void setHiddenTags(List<String> hiddenTags);

    /**
     * Likes are passed as a String, not a number, so callers must format the count before calling.
     */
    void updatePost(String originalPostId, String likes, String title, boolean isKeepAno);

    void loadActivities(String mainStudent, Student student, String postId, String mostPerson, Callback2<List<Activity2>> callback);

    void requestStudentInfo(String studentId, Callback2<String> callback);

    void performDateAction(DateAction dateAction, Student me, boolean forceShowDialog);

    /**
     * Synchronous check, separate from performDateAction, so the UI can decide before calling it;
     * the location is a plain string here.
     */
    boolean canPerformDateAction(DateAction dateAction, String currentLocation);

    void loadProfile(String studentId, ProfileCallback profileCallback);

    void setChatCallback(ChatCallback chatCallback);

    void setContentCallback(ContentCallback contentCallback);

    void loadPostActivities(String postId, Callback2<List<Activity2>> callback);

    /**
     * changePollVote and votePoll take the same inputs but report differently: the change yields
     * no payload, a vote yields the updated option data.
     */
    void changePollVote(Poll poll, List<String> options, Callback2<Void> callback);

    void shareWithFacebook(g loginResult, ShareTarget targetApp, String shareMessage);

    void votePoll(Poll poll, List<String> options, Callback2<List<PollOptionData>> callback);

    void loadOtherProfile(String studentId, ProfileCallback profileCallback);

    /**
     * Same signature as FeedView.filterItems; the two flags switch between the no-one case and
     * search filtering.
     */
    List<Student> filterItems(List<Student> students, boolean isNoOne, boolean isSearch);

}

package com.meltatia.afterschool.feed.domain.interactor;

import android.location.Location;

import com.facebook.login.LoginResult;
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
     * The login result type comes from the Facebook SDK; the picture url is sent with it, and the
     * callback carries no payload, only success or failure.
     */
    void savePicture(LoginResult loginResult, String pictureUrl, Callback2<Void> callback);

    /**
     * The varargs ids select which items the page holds; passing none is allowed by the
     * signature, so implementations must handle an empty array.
     */
    void loadPage(Callback2<FeedPage> feedPageCallback, int... ids);

    void loadDateActions(Callback2<DateActionList> callback);

    void loadShipsFor(Student student, Callback2<ShipItem> callback);

    /**
     * Takes both the existing ship and the student, so the update is applied to that item rather
     * than creating a new one as loadShipsFor does.
     */
    void loadShip(ShipItem shipItem, Student student, Callback2<ShipItem> callback);

    void loadStudents(Callback2<StudentList> callback);

    void loadMoods(Callback2<Moods> callback);

    void loadNotifications(Callback2<NotificationList> callback);

    void loadShipItems(Callback2<List<ShipItem>> callback);

    void loadEvent(Event event, Callback2<String> callback);

    void loadDatePlan(String dateActionId, Callback2<DatePlan> callback);

    String getStudentId();

    FeedState getFeedState();

    String getSchoolName();

    String getCampusName();

    String getUserName();

    String getAvatarUrl();

    String getSchoolId();

    void saveSetting(String itemId, String key);

    void setLocation(Location location);

    void setSchoolName(String schoolName);

    void setCampusName(String campusName);

    void setTags(List<String> tags);

    void setHiddenTags(List<String> hiddenTags);

    /**
     * The last flag tells like from unlike; callers decide it from the current state.
     */
    void updatePost(String text, String itemId, String key, boolean liked);

    void fetchShoutOuts(String text, Student student, String imageUrl, String mention, Callback2<List<Activity2>> callback);

    void downloadAsset(String url, Callback2<String> callback);

    void updateDateAction(DateAction dateAction, Student me, boolean forceShowDialog);

    /**
     * Synchronous check, separate from updateDateAction, so the UI can decide before calling it;
     * the student is given by id here.
     */
    boolean canPerformDateAction(DateAction dateAction, String studentId);

    void loadProfile(String before, ProfileCallback profileCallback);

    void loadChat(ChatCallback chatCallback);

    void loadContent(ContentCallback contentCallback);

    void loadUserBio(String question, Callback2<List<Activity2>> callback);

    /**
     * votePoll and loadPollOptions take the same inputs but report differently: a vote yields no
     * payload, added options yield the updated option data.
     */
    void votePoll(Poll poll, List<String> options, Callback2<Void> callback);

    void saveProfile(LoginResult loginResult, ShareTarget targetApp, String shareMessage);

    void loadPollOptions(Poll poll, List<String> options, Callback2<List<PollOptionData>> callback);

    void loadAvatarProfile(String after, ProfileCallback profileCallback);

    /**
     * Same signature as FeedView.filterItems; the two flags are StudentSelector's.
     */
    List<Student> filterItems(List<Student> students, boolean randomizeByGender, boolean eliminatePrevious);

}

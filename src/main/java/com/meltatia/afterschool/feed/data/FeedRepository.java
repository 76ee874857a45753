package com.meltatia.afterschool.feed.data;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.login.LoginResult;
import com.google.gson.reflect.TypeToken;
import com.meltatia.afterschool.core.base.callback.Callback2;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.DeviceInfo;
import com.meltatia.afterschool.core.utils.custom.DiskImageCache;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.custom.StudentSelector;
import com.meltatia.afterschool.core.utils.database.SessionStats;
import com.meltatia.afterschool.core.utils.database.StudentDecision;
import com.meltatia.afterschool.core.utils.database.StudentStats;
import com.meltatia.afterschool.core.utils.database.StudentStatsProperties;
import com.meltatia.afterschool.core.utils.database.StudentDecisionTable;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.DatePlan;
import com.meltatia.afterschool.core.utils.model.Event;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.GeoPoint;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.PollOptionData;
import com.meltatia.afterschool.core.utils.model.PollResponse;
import com.meltatia.afterschool.core.utils.model.SenderPortraits;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model.VerificationAge;
import com.meltatia.afterschool.core.utils.model.api.ShareTarget;
import com.meltatia.afterschool.core.utils.model.request.AddOptionsRequest;
import com.meltatia.afterschool.core.utils.model.request.DateActionsRequest;
import com.meltatia.afterschool.core.utils.model.request.EventRequest;
import com.meltatia.afterschool.core.utils.model.request.FeaturesRequest;
import com.meltatia.afterschool.core.utils.model.request.ObjectRequest;
import com.meltatia.afterschool.core.utils.model.request.SavageModeRequest;
import com.meltatia.afterschool.core.utils.model.request.ScreenshotRequest;
import com.meltatia.afterschool.core.utils.model.request.SelfRequest;
import com.meltatia.afterschool.core.utils.model.request.ShipRequest;
import com.meltatia.afterschool.core.utils.model.request.StripRequest;
import com.meltatia.afterschool.core.utils.model.request.StudentListRequest;
import com.meltatia.afterschool.core.utils.model.request.StudentVerifyRequest;
import com.meltatia.afterschool.core.utils.model.request.VoteRequest;
import com.meltatia.afterschool.core.utils.model2.AppConfig;
import com.meltatia.afterschool.core.utils.model2.FeedPage;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.networking.ApiClients;
import com.meltatia.afterschool.core.utils.request.payload.RequestBody;
import com.meltatia.afterschool.core.utils.request.payload.RequestItem;
import com.meltatia.afterschool.feed.domain.interactor.FeedPresenter;
import com.meltatia.afterschool.settings.SettingsRepository;
import com.meltatia.afterschool.mvp.callbacks.ChatCallback;
import com.meltatia.afterschool.mvp.callbacks.ContentCallback;
import com.meltatia.afterschool.mvp.callbacks.ProfileCallback;
import com.raizlabs.android.dbflow.d.a.d_2;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.joda.time.DateTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The feed's data layer, backed by the REST and cloud services, the private file cache and app
 * preferences. Each load answers through the callback passed in: handleResult (or the callback's
 * own result method) on success, onComplete on failure.
 */
public class FeedRepository implements FeedPresenter {

    private static final String TAG = FeedRepository.class.getSimpleName();

    private Context mContext;
    private Location location;
    private List<String> photos;

    public FeedRepository(Context context) {
        mContext = context;
    }

    /**
     * Refreshes the sender portraits in the cache; nothing is reported back, the feed reads them
     * from there.
     */
    @Override
    public void loadFeed() {
        ApiClients.getCloudService().getSenderPortraits(new LoggingCallback<SenderPortraits>() {
            @Override
            public void success(SenderPortraits senderPortraits, Response response) {
                if (senderPortraits != null) {
                    // The modified and expiration dates are both set to the download time.
                    String now = DateUtils.formatNow(null);
                    senderPortraits.setModifiedDate(now);
                    senderPortraits.setExpirationDate(now);
                    // A null answer or a failure leaves the cached portraits as they were.
                    CacheLoader.putString(mContext, "senderportraits_cache", senderPortraits.toString());
                }
            }
        });
    }

    /**
     * Refreshes the features config ahead of a strip load: it is cached under "features" and its
     * crisis texts go to the preferences.
     */
    @Override
    public void refreshFeed() {
        // The config cached here is also read by loadNotifications and getVerificationAge. A
        // failed refresh leaves them on the copy from the last success.
        ApiClients.getRestService().getSetupFeatures(1, AppInfo.getVersionName(), new FeaturesRequest(), new LoggingCallback<String>() {
            @Override
            public void success(String json, Response response) {
                AppConfig features = ObjectPrinter.fromJson(json, AppConfig.class);
                if (features != null) {
                    // The raw JSON is cached, not a re-serialised copy. An answer that parses to
                    // null leaves the cache and the preferences as they were.
                    CacheLoader.putString(mContext, "features", json);
                    // A field missing from the config keeps the value stored before.
                    if (features.getCrisisText() != null) {
                        AppPreferences.setCrisisText(mContext, features.getCrisisText());
                    }
                    if (features.getCrisisMessage() != null) {
                        AppPreferences.setCrisisMessage(mContext, features.getCrisisMessage());
                    }
                    if (features.getCrisisFontSize() != null) {
                        // A bad font size is only logged, and the crisis texts above stay saved.
                        try {
                            AppPreferences.setCrisisFontSize(mContext, Float.parseFloat(features.getCrisisFontSize()));
                        } catch (NumberFormatException e) {
                            LogUtils.logError(TAG, e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the Facebook profile picture for verification; a success marks the user verified.
     */
    @Override
    public void savePicture(LoginResult loginResult, String pictureUrl, final Callback2<Void> callback) {
        StudentVerifyRequest request = new StudentVerifyRequest.Builder()
                .setSession(getSession())
                .setMode("verifyFacebook")
                .setHighSchool(AppPreferences.getHighSchool(mContext))
                .setFacebookUserId(loginResult.getAccessToken().getUserId())
                .setEmail(AppPreferences.getFacebookEmail(mContext))
                .setProfileUrl(pictureUrl)
                .build();
        ApiClients.getRestService().verifyStudent(1, AppInfo.getVersionName(), request, new Callback<String>() {
            @Override
            public void success(String result, Response response) {
                AppPreferences.setUserVerified(mContext, true);
                Analytics.userVerifiedThroughFacebook();
                // The result type is Void, so null is passed.
                callback.handleResult(null);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, the verified flag stays as it was.
                LogUtils.logError(TAG, error.getMessage());
                Analytics.userNotVerifiedThroughFacebook();
                callback.onComplete();
            }
        });
    }

    /**
     * Loads the strip holding the given item ids.
     */
    @Override
    public void loadPage(final Callback2<FeedPage> feedPageCallback, int... itemIds) {
        // The ids are joined with commas. Ids 3 and 17 give "3,17", and no ids give "".
        List<String> ids = new ArrayList<>(itemIds.length);
        for (int id : itemIds) {
            ids.add(String.valueOf(id));
        }
        StripRequest request = buildStripRequest()
                .setItems(TextUtils.join(",", ids))
                .build();
        ApiClients.getRestService().getStrip(1, AppInfo.getVersionName(), request, forward(feedPageCallback));
    }

    /**
     * Downloads the date actions and caches them under "dateactions_cache".
     */
    @Override
    public void loadDateActions(final Callback2<DateActionList> callback) {
        DateActionsRequest request = new DateActionsRequest.Builder()
                .setSession(getSession())
                .setLocation(getLocationString())
                .build();
        ApiClients.getRestService().getDateActions(1, AppInfo.getVersionName(), request, new CachedDownload<DateActionList>("dateactions_cache", callback) {
            @Override
            void stamp(DateActionList dateActions, String now) {
                dateActions.setModifiedDate(now);
                dateActions.setExpirationDate(now);
            }
        });
    }

    /**
     * Creates a ship with the given student on one side.
     */
    @Override
    public void loadShipsFor(Student student, final Callback2<ShipItem> callback) {
        ShipRequest request = new ShipRequest.Builder()
                .setSession(getSession())
                .setSchool(AppPreferences.getHighSchool(mContext))
                .setCreate(1)
                .setStudent1(student.getStudentId())
                .build();
        ApiClients.getRestService().createShipObjectWithStudent(1, AppInfo.getVersionName(), request, forwardShip(callback));
    }

    /**
     * Sets the given student as the second one of the ship.
     */
    @Override
    public void loadShip(ShipItem shipItem, Student student, final Callback2<ShipItem> callback) {
        // A ship with no source sends a null first student.
        ShipRequest request = new ShipRequest.Builder()
                .setSession(getSession())
                .setSchool(AppPreferences.getHighSchool(mContext))
                .setEdit(1)
                .setRelationship(shipItem.getID())
                .setStudent1(shipItem.getSource() != null ? shipItem.getSource().getStudentId() : null)
                .setStudent2(student.getStudentId())
                .build();
        ApiClients.getRestService().setSecondStudentOnShipObject(1, AppInfo.getVersionName(), request, forwardShip(callback));
    }

    /**
     * Downloads the school's students and caches them under "students_cache".
     */
    @Override
    public void loadStudents(final Callback2<StudentList> callback) {
        StudentListRequest request = new StudentListRequest.Builder()
                .setSession(getSession())
                .setLocation(getLocationString())
                .build();
        ApiClients.getRestService().getStudentList(1, AppInfo.getVersionName(), request, new CachedDownload<StudentList>("students_cache", callback) {
            @Override
            void stamp(StudentList students, String now) {
                students.setModifiedDate(now);
                students.setExpirationDate(now);
            }
        });
    }

    /**
     * Downloads the moods file and caches it under "moods".
     */
    @Override
    public void loadMoods(final Callback2<Moods> callback) {
        ApiClients.getCloudService().getMoods(new CachedDownload<Moods>("moods", callback) {
            @Override
            void stamp(Moods moods, String now) {
                moods.setModifiedDate(now);
                moods.setExpirationDate(now);
            }
        });
    }

    /**
     * Downloads the savage mode top posts and caches them under "savage_mode_top_posts". The
     * features config decides whether they come from the cloud file or from the server.
     */
    @Override
    public void loadNotifications(final Callback2<NotificationList> callback) {
        // The same callback serves both sources, so either answer is stamped and cached under the
        // one key.
        Callback<NotificationList> topPostsCallback = new CachedDownload<NotificationList>("savage_mode_top_posts", callback) {
            @Override
            void stamp(NotificationList topPosts, String now) {
                topPosts.setModifiedDate(now);
                topPosts.setExpirationDate(now);
            }
        };
        AppConfig features = CacheLoader.getObject(mContext, "features", AppConfig.class);
        // Reads the config that refreshFeed caches. Only a value of 1 picks the cloud file. A
        // missing cache or any other value uses the server.
        if (features != null && features.getUseSavageFile() == 1) {
            ApiClients.getCloudService().getSavageModeTopPosts(topPostsCallback);
        } else {
            SavageModeRequest request = new SavageModeRequest.Builder()
                    .setSession(getSession())
                    .build();
            ApiClients.getRestService().getSavageModeTopPosts("topPosts", request, topPostsCallback);
        }
    }

    /**
     * Loads the ships the user can still complete.
     */
    @Override
    public void loadShipItems(final Callback2<List<ShipItem>> callback) {
        ShipRequest request = new ShipRequest.Builder()
                .setSession(getSession())
                .setSchool(AppPreferences.getHighSchool(mContext))
                .build();
        ApiClients.getRestService().getAvailableShipsObjects(1, AppInfo.getVersionName(), request, new ResultCallback<List<Activity2>, List<ShipItem>>(callback) {
            @Override
            public void success(List<Activity2> activities, Response response) {
                // A null list is handed on as an empty list, not as onComplete.
                List<ShipItem> ships = new ArrayList<>();
                if (activities != null) {
                    for (Activity2 activity : activities) {
                        ships.add(new ShipItem.ThreadBuilder().fill(activity).build());
                    }
                }
                callback.handleResult(ships);
            }
        });
    }

    /**
     * Creates the event; the server's answer is passed on as it came.
     */
    @Override
    public void loadEvent(Event event, final Callback2<String> callback) {
        EventRequest request = new EventRequest.Builder()
                .setSession(getSession())
                .setSchool(AppPreferences.getHighSchool(mContext))
                .setCreate(1)
                .setDateActionId(event.getDateActionId())
                .setName(event.getName())
                .setDescription(event.getDescription())
                .setLocationId(event.getLocationId())
                .setImageUrl(event.getImageUrl())
                .setTime(event.getStartTime())
                .setAddress(event.getAddress())
                .setLocation(getLocationString())
                .build();
        ApiClients.getRestService().createEvent(1, AppInfo.getVersionName(), request, forward(callback));
    }

    /**
     * Loads the places where the given date action can happen.
     */
    @Override
    public void loadDatePlan(String dateActionId, final Callback2<DatePlan> callback) {
        EventRequest request = new EventRequest.Builder()
                .setSession(getSession())
                .setSchool(AppPreferences.getHighSchool(mContext))
                .setLocations(1)
                .setDateActionId(dateActionId)
                .setLocation(getLocationString())
                .build();
        ApiClients.getRestService().getPossibleLocationsForEventForDateActionWithID(1, AppInfo.getVersionName(), request, forward(callback));
    }

    /**
     * The user's own portrait, shown while the feed loads.
     */
    @Override
    public String getStudentId() {
        return AppPreferences.getUserImage(mContext);
    }

    /**
     * The content filters the settings screen stores; a switch never saved reads as off.
     */
    @Override
    public FeedState getFeedState() {
        return new SettingsRepository(mContext).getFeedState();
    }

    /**
     * The filter words the settings screen stores, comma separated, or "" when none are.
     */
    @Override
    public String getSchoolName() {
        return new SettingsRepository(mContext).getWordFilter();
    }

    /**
     * The app password the settings screen stores, or "" when none is set.
     */
    @Override
    public String getCampusName() {
        return new SettingsRepository(mContext).getAppPassword();
    }

    @Override
    public String getUserName() {
        return CacheLoader.contains(mContext, "username") ? CacheLoader.getString(mContext, "username") : "Anonymous";
    }

    /**
     * The school logo shown in the top bar.
     */
    @Override
    public String getAvatarUrl() {
        return AppPreferences.getSchoolLogo(mContext);
    }

    /**
     * The school name shown in the top bar.
     */
    @Override
    public String getSchoolId() {
        return AppPreferences.getHighSchool(mContext);
    }

    /**
     * Reports the item and remembers its id, so the feed hides it from then on.
     */
    @Override
    public void saveSetting(String itemId, String key) {
        // Stored before the request, so the item stays hidden even when the report fails. loadChat
        // hands these ids on with each strip.
        AppPreferences.addReportedPost(mContext, itemId);
        ObjectRequest request = new ObjectRequest.Builder()
                .setSession(getSession())
                .setItems(itemId)
                .build();
        ApiClients.getRestService().reportObject(1, AppInfo.getVersionName(), request, ignoreResult());
    }

    /**
     * Keeps the location for later requests, caches it under "gps" and sends it to the server.
     */
    @Override
    public void setLocation(Location location) {
        // Kept in memory for this instance. getGeoPoint prefers it to the cached string.
        this.location = location;
        // getGeoPoint reads this string back with ObjectPrinter.fromJson, so GeoPoint's toString
        // must stay readable by it.
        CacheLoader.putString(mContext, "gps", new GeoPoint(location).toString());
        Analytics.setLocation(location);
        SelfRequest request = new SelfRequest.Builder()
                .withLocation(getSession(), location)
                .build();
        sendSelf(request);
    }

    /**
     * Sends the graduation year the user picked.
     */
    @Override
    public void setSchoolName(String year) {
        Analytics.trackClassYearPushPermissions(year);
        SelfRequest request = new SelfRequest.Builder()
                .withYearOfGraduation(getSession(), year)
                .build();
        sendSelf(request);
    }

    /**
     * Sends the phone number the user entered for would-you matches.
     */
    @Override
    public void setCampusName(String phoneNumber) {
        SelfRequest request = new SelfRequest.Builder()
                .withPhoneNumber(getSession(), phoneNumber)
                .build();
        sendSelf(request);
    }

    /**
     * Keeps the photos of the user's Facebook albums.
     */
    @Override
    public void setTags(List<String> photos) {
        this.photos = photos;
    }

    /**
     * Reports a screenshot taken while the given confessions were on screen.
     */
    @Override
    public void setHiddenTags(List<String> confessionIds) {
        ScreenshotRequest request = new ScreenshotRequest(getSession(), confessionIds);
        ApiClients.getRestService().reportScreenShot(1, AppInfo.getVersionName(), request, ignoreResult());
    }

    /**
     * Likes or unlikes the item with the given id.
     */
    @Override
    public void updatePost(String text, String itemId, String key, boolean liked) {
        ObjectRequest request = new ObjectRequest.Builder()
                .setSession(getSession())
                .setActions(liked ? "like" : "unlike")
                .setItems(itemId)
                .build();
        ApiClients.getRestService().likeObject(1, AppInfo.getVersionName(), request, ignoreResult());
    }

    /**
     * Posts a shout-out with the given text to the student, together with the sender portrait as
     * its image. A failed post answers with a null list, so the post is still shown locally.
     */
    @Override
    public void fetchShoutOuts(String text, Student student, String imageUrl, String mention, final Callback2<List<Activity2>> callback) {
        RequestItem imageRequestItem = new RequestItem.Builder()
                .setStyle("image").setAddress("0").setType("image").setUrl(imageUrl).build();
        RequestItem shoutOutRequestItem = new RequestItem.Builder()
                .setType("shoutout").setText(text).setAddress(student.getStudentId()).withImage().build();
        RequestItem[] createRequests = new RequestItem[]{imageRequestItem, shoutOutRequestItem};
        createObjects(createRequests, new Callback<List<Activity2>>() {
            @Override
            public void success(List<Activity2> activities, Response response) {
                callback.handleResult(activities);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.logError(TAG, error.getMessage());
                callback.handleResult(null);
            }
        });
    }

    /**
     * Resolves a confession's media to a file in the disk cache, downloading it off the main
     * thread. The path is reported on the main thread; onComplete means the download failed.
     */
    @Override
    public void downloadAsset(final String url, final Callback2<String> callback) {
        // The handler is bound to the main looper, so the result or onComplete always arrives on
        // the main thread, whichever thread called this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A new thread is started for every call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null on an IOException and when cacheUrl returns null. Both cases end in
                // onComplete.
                String path = null;
                try {
                    path = new DiskImageCache().cacheUrl(url);
                } catch (IOException e) {
                    LogUtils.logError(TAG, e.getMessage());
                }
                final String cachedPath = path;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cachedPath != null) {
                            callback.handleResult(cachedPath);
                        } else {
                            callback.onComplete();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Records the user's would-you answer: as a decision row, in the answer counts by gender and
     * by student, and on the server.
     */
    @Override
    public void updateDateAction(DateAction dateAction, Student student, boolean yes) {
        StudentDecision decision = new StudentDecision();
        decision.studentId = student.getStudentId();
        decision.actionId = dateAction.getActionId();
        decision.decision = yes ? "1" : "0";
        decision.timestamp = DateTime.now();
        // canPerformDateAction looks for this row. Once it is saved, the student and action pair
        // counts as answered.
        decision.save();

        // The counts live in a single row, and the first one found is used. When the table is
        // empty, a new row is created and then saved below.
        SessionStats stats = new Select().from(SessionStats.class).querySingle();
        if (stats == null) {
            stats = new SessionStats();
        }
        // Any student who is not female is counted as male.
        if (student.isFemale()) {
            if (yes) {
                stats.yesFemales++;
            } else {
                stats.noFemales++;
            }
        } else if (yes) {
            stats.yesMales++;
        } else {
            stats.noMales++;
        }
        stats.save();

        // The student id must parse as an int, both here and below. A non-numeric id throws at
        // this point, after the decision row and the session counts are already saved.
        StudentStats counts = new Select().from(StudentStats.class)
                .where(d_2.AJ().a(StudentStatsProperties.STUDENT_ID.eS(Integer.parseInt(student.getStudentId()))))
                .querySingle();
        if (counts == null) {
            counts = new StudentStats();
            counts.studentId = Integer.parseInt(student.getStudentId());
        }
        if (yes) {
            counts.yesCount++;
        } else {
            counts.noCount++;
        }
        counts.save();

        // Sent as {actionId: {studentId: decision}}. For example, a yes on action "a7" for student
        // "42" is {"a7": {"42": "1"}}.
        HashMap<String, String> answers = new HashMap<>();
        answers.put(student.getStudentId(), decision.decision);
        HashMap<String, HashMap<String, String>> actions = new HashMap<>();
        actions.put(dateAction.getActionId(), answers);
        DateActionsRequest request = new DateActionsRequest.Builder()
                .setSession(getSession())
                .setLocation(getLocationString())
                .setActions(actions)
                .build();
        ApiClients.getRestService().postDateActionsWithDecisionsBatch(1, AppInfo.getVersionName(), request, ignoreResult());
    }

    /**
     * True while the user has not yet answered this date action for this student.
     */
    @Override
    public boolean canPerformDateAction(DateAction dateAction, String studentId) {
        StudentDecision decision = new Select().from(StudentDecision.class)
                .where(d_2.AJ()
                        .a(StudentDecisionTable.studentIdProperty.eq(studentId))
                        .a(StudentDecisionTable.actionIdProperty.eq(dateAction.getActionId())))
                .querySingle();
        // Any saved row, whether yes or no, counts as answered.
        return decision == null;
    }

    /**
     * Loads the page of items older than the given time; it goes below the feed.
     */
    @Override
    public void loadProfile(String before, final ProfileCallback profileCallback) {
        StripRequest request = buildStripRequest()
                .setBefore(before)
                .build();
        ApiClients.getRestService().getOldStrip(1, AppInfo.getVersionName(), request, new Callback<FeedPage>() {
            @Override
            public void success(FeedPage page, Response response) {
                // true marks the page as the older one. loadAvatarProfile passes false for the
                // newer page.
                profileCallback.onFeedPage(page, true);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.logError(TAG, error.getMessage());
                profileCallback.onComplete();
            }
        });
    }

    /**
     * Loads the strip. The flag passed along tells whether the user is verified, and the reported
     * ids are hidden from the feed.
     */
    @Override
    public void loadChat(final ChatCallback chatCallback) {
        StripRequest request = buildStripRequest().build();
        ApiClients.getRestService().getStrip(1, AppInfo.getVersionName(), request, new Callback<FeedPage>() {
            @Override
            public void success(FeedPage page, Response response) {
                // The verified flag and the reported ids are read when the page arrives, not when
                // the request was made.
                chatCallback.onChat(page, AppPreferences.isUserVerified(mContext), AppPreferences.getReportedPosts(mContext));
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.logError(TAG, error.getMessage());
                chatCallback.onComplete();
            }
        });
    }

    /**
     * Loads the user's content filters, passed on with the verification ages of the features
     * config, the filter words and the user name.
     */
    @Override
    public void loadContent(final ContentCallback contentCallback) {
        ApiClients.getRestService().getSettings(getSession(), new LoggingCallback<FeedState>() {
            @Override
            public void success(FeedState state, Response response) {
                // A failure is only logged, so contentCallback gets no call at all.
                contentCallback.onContent(state, getVerificationAge(), getFilterWords(), getUserName());
            }
        });
    }

    /**
     * Posts a question to the school, created as a poll.
     */
    @Override
    public void loadUserBio(String question, final Callback2<List<Activity2>> callback) {
        RequestItem pollRequestItem = new RequestItem.Builder()
                .setType("poll").setText(question).build();
        createObjects(new RequestItem[]{pollRequestItem}, forward(callback));
    }

    /**
     * Votes for the given options of the poll.
     */
    @Override
    public void votePoll(Poll poll, List<String> options, final Callback2<Void> callback) {
        GeoPoint geoPoint = getGeoPoint();
        // Latitude and longitude are sent as null when no location is known. The options are
        // joined with commas, so "4" and "9" give "4,9".
        VoteRequest request = new VoteRequest.Builder()
                .setSession(getSession())
                .setLatitude(geoPoint != null ? String.valueOf(geoPoint.getLatitude()) : null)
                .setLongitude(geoPoint != null ? String.valueOf(geoPoint.getLongitude()) : null)
                .setSchool(AppPreferences.getHighSchool(mContext))
                .setPoll(poll.getId())
                .setItems(TextUtils.join(",", options))
                .build();
        ApiClients.getRestService().voteForOptions(1, AppInfo.getVersionName(), request, new ResultCallback<String, Void>(callback) {
            @Override
            public void success(String result, Response response) {
                callback.handleResult(null);
            }
        });
    }

    /**
     * Saves the Facebook profile to the preferences and sends it to the server.
     */
    @Override
    public void saveProfile(LoginResult loginResult, ShareTarget profile, String pictureUrl) {
        String facebookUserId = loginResult.getAccessToken().getUserId();
        String facebookToken = loginResult.getAccessToken().getToken();
        Analytics.trackFacebookLogin(loginResult.getAccessToken());
        AppPreferences.setFacebookId(mContext, facebookUserId);
        AppPreferences.setFacebookToken(mContext, facebookToken);
        if (profile != null) {
            AppPreferences.setFacebookName(mContext, profile.getName());
            // the name a scanned licence is checked against in the settings
            CacheLoader.putString(mContext, "name", profile.getName());
            AppPreferences.setFacebookEmail(mContext, profile.getEmail());
            AppPreferences.setFacebookGender(mContext, profile.getGender());
        }
        // Reads name, email and gender back from the preferences, so it must come after they are
        // written above. With a null profile, it sends the values stored at an earlier login.
        SelfRequest request = new SelfRequest.Builder()
                .withProfile(getSession(), facebookToken, facebookUserId, DeviceInfo.getPlatformName(),
                        DeviceInfo.getDeviceModel(), AppPreferences.getFacebookName(mContext),
                        AppPreferences.getFacebookEmail(mContext), AppPreferences.getFacebookGender(mContext),
                        AppPreferences.getGcmToken(mContext))
                .build();
        sendSelf(request);
    }

    /**
     * Adds the given text answers as options of the poll.
     */
    @Override
    public void loadPollOptions(Poll poll, List<String> options, final Callback2<List<PollOptionData>> callback) {
        // The options go as one JSON array string, such as ["Yes","No"]. The TypeToken keeps the
        // element type for the conversion.
        AddOptionsRequest request = new AddOptionsRequest.Builder()
                .setSession(getSession())
                .setMode("addOptions")
                .setPoll(poll.getId())
                .setChoiceTypes("text")
                .setChoices(ObjectPrinter.toJson(options, new TypeToken<List<String>>() {
                }))
                .build();
        ApiClients.getRestService().addOptionsToPollItem(1, AppInfo.getVersionName(), request, new ResultCallback<PollResponse, List<PollOptionData>>(callback) {
            @Override
            public void success(PollResponse pollResponse, Response response) {
                // An empty answer is handed on as null, not as onComplete.
                callback.handleResult(pollResponse != null ? pollResponse.getItems() : null);
            }
        });
    }

    /**
     * Loads the page of items newer than the given time; it goes on top of the feed.
     */
    @Override
    public void loadAvatarProfile(String after, final ProfileCallback profileCallback) {
        StripRequest request = buildStripRequest()
                .setAfter(after)
                .build();
        ApiClients.getRestService().getNewStrip(1, AppInfo.getVersionName(), request, new Callback<FeedPage>() {
            @Override
            public void success(FeedPage page, Response response) {
                profileCallback.onFeedPage(page, false);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.logError(TAG, error.getMessage());
                profileCallback.onComplete();
            }
        });
    }

    /**
     * Orders the students for the would-you cards through StudentSelector.
     */
    @Override
    public List<Student> filterItems(List<Student> students, boolean randomizeByGender, boolean eliminatePrevious) {
        return StudentSelector.selectStudents(mContext, students, randomizeByGender, eliminatePrevious);
    }

    /**
     * The session is read from the preferences for every request, so a new session applies from
     * the next request on.
     */
    private String getSession() {
        return AppPreferences.getSession(mContext);
    }

    /**
     * The last location as the GeoPoint JSON cached under "gps", or null when none is known.
     */
    private String getLocationString() {
        return CacheLoader.contains(mContext, "gps") ? CacheLoader.getString(mContext, "gps") : null;
    }

    private GeoPoint getGeoPoint() {
        // A location set on this instance wins over the cached "gps" value.
        if (location != null) {
            return new GeoPoint(location);
        }
        String gps = getLocationString();
        return gps != null ? ObjectPrinter.fromJson(gps, GeoPoint.class) : null;
    }

    private StripRequest.Builder buildStripRequest() {
        StripRequest.Builder builder = new StripRequest.Builder()
                .setSession(getSession())
                .setVersion(AppInfo.getVersionName())
                .setLocation(getLocationString());
        GeoPoint geoPoint = getGeoPoint();
        // Lat and lng are sent only when a location is known. The location string above is set
        // even when it is null.
        if (geoPoint != null) {
            builder.setLat(geoPoint.getLatitude()).setLng(geoPoint.getLongitude());
        }
        return builder;
    }

    private void createObjects(RequestItem[] createRequests, Callback<List<Activity2>> callback) {
        RequestBody requestBody = new RequestBody.Builder()
                .setSession(getSession())
                .setStrip(AppPreferences.getStripId(mContext))
                .setCreateRequests(createRequests)
                .build();
        ApiClients.getRestService().createObject(1, AppInfo.getVersionName(), requestBody, callback);
    }

    private void sendSelf(SelfRequest request) {
        // The caller hears nothing back, and a failure is only logged.
        ApiClients.getRestService().self(1, AppInfo.getVersionName(), request, ignoreResult());
    }

    /**
     * Hands the result on as it came; a failure completes the callback.
     */
    private <T> Callback<T> forward(final Callback2<T> callback) {
        return new ResultCallback<T, T>(callback) {
            @Override
            public void success(T result, Response response) {
                callback.handleResult(result);
            }
        };
    }

    /**
     * For requests whose answer is not needed; a failure is only logged.
     */
    private <T> Callback<T> ignoreResult() {
        return new LoggingCallback<T>() {
            @Override
            public void success(T result, Response response) {
            }
        };
    }

    /**
     * Hands on the ship the server answered with; an empty answer or a failure completes the
     * callback.
     */
    private Callback<Activity2> forwardShip(final Callback2<ShipItem> callback) {
        return new ResultCallback<Activity2, ShipItem>(callback) {
            @Override
            public void success(Activity2 activity, Response response) {
                if (activity != null) {
                    callback.handleResult(new ShipItem.ThreadBuilder().fill(activity).build());
                } else {
                    callback.onComplete();
                }
            }
        };
    }

    /**
     * The verification ages of the cached features config; an age missing there counts as 0.
     */
    private VerificationAge getVerificationAge() {
        AppConfig features = CacheLoader.getObject(mContext, "features", AppConfig.class);
        int maxAge = 0;
        int age = 0;
        if (features != null) {
            // Both values are parsed inside one try. A max age of "17" and an age of "x" give 17
            // and 0. A bad max age means the age is never parsed, so it also stays 0.
            try {
                if (features.getVerificationMaxAge() != null) maxAge = Integer.parseInt(features.getVerificationMaxAge());
                if (features.getVerificationAge() != null) age = Integer.parseInt(features.getVerificationAge());
            } catch (NumberFormatException e) {
                LogUtils.logError(TAG, e.getMessage());
            }
        }
        return new VerificationAge(maxAge, age);
    }

    /**
     * The filter words as a list the adapter may change.
     */
    private List<String> getFilterWords() {
        // getSchoolName returns the stored filter words.
        String filterWords = getSchoolName();
        List<String> words = new ArrayList<>();
        // "".split(",") gives one empty word, so an empty setting has to be turned into an empty
        // list here.
        if (!filterWords.isEmpty()) {
            // Copied into an ArrayList because Arrays.asList is fixed-size. split drops trailing
            // empty words: "a,b," gives [a, b].
            words.addAll(Arrays.asList(filterWords.split(",")));
        }
        return words;
    }

    /**
     * A request whose failure is only logged.
     */
    private abstract class LoggingCallback<T> implements Callback<T> {
        @Override
        public void failure(RetrofitError error) {
            LogUtils.logError(TAG, error.getMessage());
        }
    }

    /**
     * A request answered through a Callback2 of R: a failure is logged and completes the callback.
     */
    private abstract class ResultCallback<T, R> extends LoggingCallback<T> {
        final Callback2<R> callback;

        ResultCallback(Callback2<R> callback) {
            this.callback = callback;
        }

        @Override
        public void failure(RetrofitError error) {
            super.failure(error);
            // The error is logged first, then the caller is told the load ended without a result.
            callback.onComplete();
        }
    }

    /**
     * A download stamped with the current time as its modified and expiration date, cached under
     * the key and handed on; an empty answer or a failure completes the callback.
     */
    private abstract class CachedDownload<T> extends ResultCallback<T, T> {
        private final String key;

        CachedDownload(String key, Callback2<T> callback) {
            super(callback);
            this.key = key;
        }

        /**
         * Sets the download's modified and expiration date to now.
         */
        abstract void stamp(T download, String now);

        @Override
        public void success(T download, Response response) {
            // A null answer completes the callback without touching the cache, so the earlier copy
            // stays.
            if (download == null) {
                callback.onComplete();
                return;
            }
            // Stamped before caching, so the stored copy carries the dates.
            stamp(download, DateUtils.formatNow(null));
            CacheLoader.putString(mContext, key, download.toString());
            callback.handleResult(download);
        }
    }
}

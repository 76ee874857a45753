/*
 * Declares the HTTP endpoints of the backend as a Retrofit 1 interface, so a RestAdapter can
 * generate an implementation and no request code is written by hand. Most endpoints appear in up
 * to three shapes: an older form that passes session and paging values as query parameters, a form
 * that sends a request object as the JSON body, and an Observable form of the body call. The body
 * forms add the android and version values as query parameters. Many methods share one path and
 * differ only in the body they send and the type the reply is parsed into.
 */
package com.meltatia.afterschool.core.utils.networking.services;

import com.meltatia.afterschool.core.utils.model.ContactsVerificationResponse;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.DatePlan;
import com.meltatia.afterschool.core.utils.model.DecisionsBatchResponse;
import com.meltatia.afterschool.core.utils.model.Event;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.PollResponse;
import com.meltatia.afterschool.core.utils.model.School;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model.User;
import com.meltatia.afterschool.core.utils.model.request.AddOptionsRequest;
import com.meltatia.afterschool.core.utils.model.request.CommentRequest;
import com.meltatia.afterschool.core.utils.model.request.DateActionsRequest;
import com.meltatia.afterschool.core.utils.model.request.DumpRequest;
import com.meltatia.afterschool.core.utils.model.request.EventRequest;
import com.meltatia.afterschool.core.utils.model.request.FeaturesRequest;
import com.meltatia.afterschool.core.utils.model.request.ObjectRequest;
import com.meltatia.afterschool.core.utils.model.request.ReportUserRequest;
import com.meltatia.afterschool.core.utils.model.request.SavageModeRequest;
import com.meltatia.afterschool.core.utils.model.request.ScreenshotRequest;
import com.meltatia.afterschool.core.utils.model.request.SchoolSearchRequest;
import com.meltatia.afterschool.core.utils.model.request.SelfRequest;
import com.meltatia.afterschool.core.utils.model.request.ShipRequest;
import com.meltatia.afterschool.core.utils.model.request.StripRequest;
import com.meltatia.afterschool.core.utils.model.request.StudentListRequest;
import com.meltatia.afterschool.core.utils.model.request.StudentVerifyRequest;
import com.meltatia.afterschool.core.utils.model.request.UserRequest;
import com.meltatia.afterschool.core.utils.model.request.VerificationRequest;
import com.meltatia.afterschool.core.utils.model.request.VoteRequest;
import com.meltatia.afterschool.core.utils.model2.FeedPage;
import com.meltatia.afterschool.core.utils.model2.Like;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.request.payload.RequestBody;

import rx.Observable;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Retrofit checks each method when the adapter builds the proxy, so every method must either
 * return void with a Callback as its last parameter, or return an Observable and take no Callback.
 * A void method runs asynchronously and reports through Callback.success or Callback.failure; an
 * Observable method sends its request only when subscribed and reports failures through onError.
 */
public interface RestService {
    /**
     * All the event methods post to the same path with the same query parameters, so the
     * EventRequest body is the only part of the request that tells them apart. A new event action
     * needs the right fields set on that request, not a new path.
     */
    @POST("/event.php")
    void createEvent(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<String> callback);

    @POST("/event.php")
    void joinEventWithId(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<String> callback);

    @POST("/event.php")
    void leaveEventWithId(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<String> callback);

    /**
     * getAllEvents, getAttendingEvents, getPrototypeEvent and getRandomEventSuggestions all expect
     * a JSON array that parses to a List of Event. The methods above them keep the raw String
     * reply, which the caller must parse itself.
     */
    @POST("/event.php")
    void getAllEvents(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<List<Event>> callback);

    @POST("/event.php")
    void getAttendingEvents(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<List<Event>> callback);

    @POST("/event.php")
    void getPrototypeEvent(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<List<Event>> callback);

    @POST("/event.php")
    void getWhoIsGoingWithEventId(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<String> callback);

    @POST("/event.php")
    void getRandomEventSuggestions(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<List<Event>> callback);

    @POST("/event.php")
    void getEventWithId(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<String> callback);

    /**
     * Same path as the other event calls, but the reply is parsed into a single DatePlan object,
     * so the body must ask for an action whose answer has that shape.
     */
    @POST("/event.php")
    void getPossibleLocationsForEventForDateActionWithID(
            @Query("android") int android,
            @Query("version") String version,
            @Body EventRequest eventRequest,
            Callback<DatePlan> callback);

    /**
     * Builds a GET with the session and location as query parameters. For example, session abc and
     * location x give /strip.php?Session=abc&location=x, and the reply is parsed as one FeedPage.
     */
    @GET("/strip.php")
    void getStrip(
            @Query("Session") String session,
            @Query("location") String location,
            Callback<FeedPage> callback);

    /**
     * Pages backwards in the feed. The before value is a cursor sent next to the session, and
     * getNewStrip below does the same with after to fetch newer items.
     */
    @GET("/strip.php")
    void getOldStrip(
            @Query("before") String before,
            @Query("Session") String session,
            Callback<FeedPage> callback);


    @GET("/strip.php")
    void getNewStrip(
            @Query("after") String after,
            @Query("Session") String session,
            Callback<FeedPage> callback);

    /**
     * The body forms of the three strip calls post the same StripRequest to the same path. Only
     * the StripRequest contents tell a first load from an older or newer page, since the method
     * name never reaches the server.
     */
    @POST("/strip.php")
    void getStrip(
            @Query("android") int android,
            @Query("version") String version,
            @Body StripRequest stripRequest,
            Callback<FeedPage> callback);

    @POST("/strip.php")
    void getOldStrip(
            @Query("android") int android,
            @Query("version") String version,
            @Body StripRequest stripRequest,
            Callback<FeedPage> callback);

    @POST("/strip.php")
    void getNewStrip(
            @Query("android") int android,
            @Query("version") String version,
            @Body StripRequest stripRequest,
            Callback<FeedPage> callback);


    /**
     * Observable versions of the strip calls. Nothing is sent until a subscriber attaches, and
     * subscribing twice sends the request twice.
     */
    @POST("/strip.php")
    Observable<FeedPage> getStrip(
            @Query("android") int android,
            @Query("version") String version,
            @Body StripRequest stripRequest);

    @POST("/strip.php")
    Observable<FeedPage> getOldStrip(
            @Query("android") int android,
            @Query("version") String version,
            @Body StripRequest stripRequest);

    @POST("/strip.php")
    Observable<FeedPage> getNewStrip(
            @Query("android") int android,
            @Query("version") String version,
            @Body StripRequest stripRequest);

    /**
     * The path already carries actions=like in its query string, and the actions parameter is
     * appended after it. Items and Session travel as query parameters, and no body is sent.
     */
    @POST("/like.php?actions=like")
    void likeObject(
            @Query("actions") String actions,
            @Query("Session") String session,
            @Query("items") String items,
            Callback<String> callback);

    /**
     * The body form of liking an object posts an ObjectRequest and keeps the raw String reply,
     * while likeComment below posts the same body type to the same path but parses the reply as a
     * Like.
     */
    @POST("/like.php")
    void likeObject(
            @Query("android") int android,
            @Query("version") String version,
            @Body ObjectRequest objectRequest,
            Callback<String> callback);

    @POST("/like.php")
    void likeComment(
            @Query("android") int android,
            @Query("version") String version,
            @Body ObjectRequest objectRequest,
            Callback<Like> callback);

    /**
     * A posted comment comes back parsed as an Activity2, so the caller receives the stored
     * comment rather than a status string.
     */
    @POST("/comment.php")
    void postComment(
            @Query("android") int android,
            @Query("version") String version,
            @Body CommentRequest commentRequest,
            Callback<Activity2> callback);

    @POST("/reportUser.php")
    void reportUser(
            @Query("android") int android,
            @Query("version") String version,
            @Body ReportUserRequest request,
            Callback<String> callback);

    /**
     * reportObject and deleteComment send identical requests to the same path with an
     * ObjectRequest body. Only the fields set on that body separate a report from a deletion.
     */
    @POST("/report.php")
    void reportObject(
            @Query("android") int android,
            @Query("version") String version,
            @Body ObjectRequest objectRequest,
            Callback<String> callback);

    @POST("/report.php")
    void deleteComment(
            @Query("android") int android,
            @Query("version") String version,
            @Body ObjectRequest objectRequest,
            Callback<String> callback);

    /**
     * Sends only the items query parameter, with no android, version or session value and no body.
     */
    @POST("/report.php")
    void reportPost(
            @Query("items") String items,
            Callback<String> callback);

    @POST("/screenshot.php")
    void reportScreenShot(
            @Query("android") int android,
            @Query("version") String version,
            @Body ScreenshotRequest screenshotRequest,
            Callback<String> callback);

    /**
     * The m=textToGifs parameter is fixed in the path, and the three parameters are appended after
     * it. For example, android 1 and text hi give
     * /gifs.php?m=textToGifs&android=1&version=...&text=hi. The reply must be a JSON array of
     * strings.
     */
    @GET("/gifs.php?m=textToGifs")
    void getGifs(
            @Query("android") int android,
            @Query("version") String version,
            @Query("text") String text,
            Callback<List<String>> callback);

    /**
     * Sends a prepared RequestBody as the body and expects a list of created Activity2 items back,
     * one call for a whole batch.
     */
    @POST("/createObjectBatch.php")
    void createObject(
            @Query("android") int android,
            @Query("version") String version,
            @Body RequestBody requestBody,
            Callback<List<Activity2>> callback);

    /**
     * Form-encoded variant of createObject: each map entry becomes a separate form field instead
     * of a JSON body. FormUrlEncoded cannot be combined with a Body parameter, which is why it is
     * a separate overload.
     */
    @FormUrlEncoded
    @POST("/createObjectBatch.php")
    void createObject(
            @Query("android") int android,
            @Query("version") String version,
            @FieldMap Map<String, Object> objectPropertiesWithValues,
            Callback<List<Activity2>> callback);

    /**
     * Every entry of the map is appended as its own query parameter, so the caller decides all of
     * the names. The reply is parsed as the current User.
     */
    @POST("/self.php")
    void self(
            @QueryMap Map<String, String> deviceToken,
            Callback<User> callback);

    /**
     * The body form of self, with the android and version query parameters. The Observable
     * overload below sends the same request.
     */
    @POST("/self.php")
    void self(
            @Query("android") int android,
            @Query("version") String version,
            @Body SelfRequest SelfRequest,
            Callback<User> callback);

    @POST("/self.php")
    Observable<User> self(
            @Query("android") int android,
            @Query("version") String version,
            @Body SelfRequest SelfRequest);

    /**
     * Posts a FeaturesRequest and hands back the raw reply as a String in both the callback and
     * the Observable form. The caller parses it.
     */
    @POST("/setupFeatures.php")
    void getSetupFeatures(
            @Query("android") int android,
            @Query("version") String version,
            @Body FeaturesRequest objectRequest,
            Callback<String> callback);

    @POST("/setupFeatures.php")
    Observable<String> getSetupFeatures(
            @Query("android") int android,
            @Query("version") String version,
            @Body FeaturesRequest objectRequest);

    /**
     * Callback form and the Observable form below are both parsed as a List of Activity2.
     */
    @POST("/ship.php")
    void getAvailableShipsObjects(
            @Query("android") int android,
            @Query("version") String version,
            @Body ShipRequest shipRequest,
            Callback<List<Activity2>> callback);

    @POST("/ship.php")
    Observable<List<Activity2>> getAvailableShipsObjects(
            @Query("android") int android,
            @Query("version") String version,
            @Body ShipRequest shipRequest);

    /**
     * Both ship mutations post a ShipRequest to the same path and parse the reply as a single
     * Activity2. They differ only in what the caller puts in the request, and each has an
     * Observable twin below.
     */
    @POST("/ship.php")
    void setSecondStudentOnShipObject(
            @Query("android") int android,
            @Query("version") String version,
            @Body ShipRequest shipRequest,
            Callback<Activity2> callback);

    @POST("/ship.php")
    void createShipObjectWithStudent(
            @Query("android") int android,
            @Query("version") String version,
            @Body ShipRequest shipRequest,
            Callback<Activity2> callback);

    @POST("/ship.php")
    Observable<Activity2> setSecondStudentOnShipObject(
            @Query("android") int android,
            @Query("version") String version,
            @Body ShipRequest shipRequest);

    @POST("/ship.php")
    Observable<Activity2> createShipObjectWithStudent(
            @Query("android") int android,
            @Query("version") String version,
            @Body ShipRequest shipRequest);

    /**
     * The two getSavageModeTopPosts overloads post the same body type but parse differently. This
     * one keeps the raw String, while the one that takes an m query value parses the reply as a
     * NotificationList.
     */
    @POST("/savageMode.php")
    void getSavageModeTopPosts(
            @Query("android") int android,
            @Query("version") String version,
            @Body SavageModeRequest savageModeRequest,
            Callback<String> callback);

    @POST("/savageMode.php")
    void getSavageModeTopPosts(
            @Query("m") String m,
            @Body SavageModeRequest savageModeRequest,
            Callback<NotificationList> callback);

    /**
     * getDateActions and postDateActionsWithDecisionsBatch share a path and a body type. The first
     * reads a DateActionList and the second reads a DecisionsBatchResponse, so the body must
     * request the action whose reply matches the chosen method.
     */
    @POST("/dateActions.php")
    Observable<DateActionList> getDateActions(
            @Query("android") int android,
            @Query("version") String version,
            @Body DateActionsRequest dateActionsRequest);

    @POST("/dateActions.php")
    void getDateActions(
            @Query("android") int android,
            @Query("version") String version,
            @Body DateActionsRequest dateActionsRequest,
            Callback<DateActionList> callback);

    @POST("/dateActions.php")
    Observable<DecisionsBatchResponse> postDateActionsWithDecisionsBatch(
            @Query("android") int android,
            @Query("version") String version,
            @Body DateActionsRequest dateActionsRequest);

    @POST("/dateActions.php")
    void postDateActionsWithDecisionsBatch(
            @Query("android") int android,
            @Query("version") String version,
            @Body DateActionsRequest dateActionsRequest,
            Callback<DecisionsBatchResponse> callback);

    /**
     * The type=all parameter is fixed in the path, and every entry of options is added after it.
     * Different map entries change the search without a new method.
     */
    @GET("/schools.php?type=all")
    void schoolSearch(
            @QueryMap
            Map<String, String> options,
            Callback<List<School>> callback);

    /**
     * Parsed as a List of School, like the callback form above.
     */
    @GET("/schools.php?type=all")
    Observable<List<School>> schoolSearch(
            @QueryMap
            Map<String, String> options);

    /**
     * Posts a SchoolSearchRequest instead of query options. The reply is parsed into the same List
     * of School as the GET forms.
     */
    @POST("/schools.php")
    void schoolSearch(
            @Query("android") int android,
            @Query("version") String version,
            @Body SchoolSearchRequest schoolSearchRequest,
            Callback<List<School>> callback);

    /**
     * Older GET form of student verification, with every value passed as a query parameter,
     * including the session and both id values.
     */
    @GET("/studentVerify.php")
    void verifyStudent(
            @Query("m") String m,
            @Query("hs") String hs,
            @Query("idoriginal") String idOriginal,
            @Query("id") String id,
            @Query("Session") String session,
            Callback<String> callback);

    @POST("/studentVerify.php")
    void verifyStudent(
            @Query("android") int android,
            @Query("version") String version,
            @Body StudentVerifyRequest studentVerifyRequest,
            Callback<String> callback);

    @POST("/studentVerify.php")
    Observable<String> verifyStudent(
            @Query("android") int android,
            @Query("version") String version,
            @Body StudentVerifyRequest studentVerifyRequest);

    /**
     * As with self, every map entry becomes a query parameter. The reply is parsed as the created
     * or updated User.
     */
    @POST("/adduser.php")
    void addUser(
            @QueryMap Map<String, String> deviceTokenAndUserId,
            Callback<User> callback);

    @POST("/adduser.php")
    void addUser(
            @Query("android") int android,
            @Query("version") String version,
            @Body UserRequest userRequest,
            Callback<User> callback);

    @POST("/adduser.php")
    Observable<User> addUser(
            @Query("android") int android,
            @Query("version") String version,
            @Body UserRequest userRequest);

    /**
     * Posts a StudentListRequest and parses the reply as one StudentList, in both the callback and
     * the Observable form.
     */
    @POST("/studentList.php")
    void getStudentList(
            @Query("android") int android,
            @Query("version") String version,
            @Body StudentListRequest studentListRequest,
            Callback<StudentList> callback);

    @POST("/studentList.php")
    Observable<StudentList> getStudentList(
            @Query("android") int android,
            @Query("version") String version,
            @Body StudentListRequest studentListRequest);

    /**
     * Only the session is sent. The reply is parsed as a FeedState even though the path is the
     * settings endpoint.
     */
    @GET("/settings.php")
    void getSettings(@Query("Session") String session, Callback<FeedState> callback);

    /**
     * The contact verification calls reuse the student verification path. Which step runs depends
     * on the VerificationRequest or StudentVerifyRequest body, and only this pair parses its reply
     * into a ContactsVerificationResponse. The other calls return a raw String.
     */
    @POST("/studentVerify.php")
    void getStudentsForContactsVerification(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest,
            Callback<ContactsVerificationResponse> callback);

    @POST("/studentVerify.php")
    Observable<ContactsVerificationResponse> getStudentsForContactsVerification(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest);

    @POST("/studentVerify.php")
    void postLocalContactSelectedForVerificationWithName(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest,
            Callback<String> callback);

    @POST("/studentVerify.php")
    Observable<String> postLocalContactSelectedForVerificationWithName(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest);

    /**
     * Observable forms of the remaining contact verification steps. Their callback forms come
     * after them in the same order, and each pair sends identical requests.
     */
    @POST("/studentVerify.php")
    Observable<String> setCustomContactVerificationTextMessage(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest);

    @POST("/studentVerify.php")
    Observable<String> postLocalContactsWithContacts(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest);

    @POST("/studentVerify.php")
    Observable<String> sendClassYearForGraduation(
            @Query("android") int android,
            @Query("version") String version,
            @Body StudentVerifyRequest studentVerifyRequest);

    @POST("/studentVerify.php")
    Observable<String> verifyAccountWithContacts(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest);

    @POST("/studentVerify.php")
    void setCustomContactVerificationTextMessage(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest,
            Callback<String> callback);

    @POST("/studentVerify.php")
    void postLocalContactsWithContacts(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest,
            Callback<String> callback);

    @POST("/studentVerify.php")
    void sendClassYearForGraduation(
            @Query("android") int android,
            @Query("version") String version,
            @Body StudentVerifyRequest studentVerifyRequest,
            Callback<String> callback);

    @POST("/studentVerify.php")
    void verifyAccountWithContacts(
            @Query("android") int android,
            @Query("version") String version,
            @Body VerificationRequest verificationRequest,
            Callback<String> callback);

    /**
     * Posts a VoteRequest and returns the raw String reply. The Observable twin sends the same
     * request when subscribed.
     */
    @POST("/vote.php")
    void voteForOptions(
            @Query("android") int android,
            @Query("version") String version,
            @Body VoteRequest voteRequest,
            Callback<String> callback);

    @POST("/vote.php")
    Observable<String> voteForOptions(
            @Query("android") int android,
            @Query("version") String version,
            @Body VoteRequest voteRequest);

    /**
     * Adding poll options parses the reply as a PollResponse, unlike voting, which keeps the raw
     * string.
     */
    @POST("/poll.php")
    void addOptionsToPollItem(
            @Query("android") int android,
            @Query("version") String version,
            @Body AddOptionsRequest addOptionsRequest,
            Callback<PollResponse> callback);

    @POST("/poll.php")
    Observable<PollResponse> addOptionsToPollItem(
            @Query("android") int android,
            @Query("version") String version,
            @Body AddOptionsRequest addOptionsRequest);

    /**
     * Posts a DumpRequest as the body without the android and version query parameters that most
     * other calls carry.
     */
    @POST("/dump.php")
    void dump(@Body DumpRequest dumpRequest, Callback<String> callback);

    @GET("/dump.php")
    void dump(@Body Callback<String> callback);
}

/*
 * Turns app events into Amplitude calls. Each public static method either logs an event name
 * alone, or builds a JSONObject of properties from its arguments and then logs the event with it.
 * Only trackDeviceModel sets a user property through Identify instead. Property building sits in a
 * try whose catch only logs the JSONException through LogUtils. The logEvent call comes after that
 * try, so the event is still sent with whatever properties were added before a failure. No state
 * is kept between calls beyond the TAG constant, so the methods can be called in any order.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.pm.PackageManager;
import android.location.Location;

import com.facebook.AccessToken;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method records one analytics event through Amplitude.getInstance(). The string literals are the
 * event and property names, so changing one changes what gets recorded.
 */
public class Analytics {

    /**
     * Log tag passed to LogUtils.logError when building a property object fails.
     */
    private static final String TAG = Analytics.class.getSimpleName();

    public static void firstAppOpened() {
        com.amplitude.api.Amplitude.getInstance().logEvent("First App Opened");
    }

    public static void schoolListShown() {
        com.amplitude.api.Amplitude.getInstance().logEvent("School List Shown");
    }

    public static void trackDeviceModel(String deviceModel) {
        // This method sends no event name. The DeviceModel value is wrapped in an Identify and
        // passed to identify(...).
        com.amplitude.api.Identify superProperties = new com.amplitude.api.Identify()
                .set("DeviceModel", deviceModel);
        com.amplitude.api.Amplitude.getInstance().identify(superProperties);
    }

    public static void trackAddingUser(String uuid, String schoolName) {
        JSONObject params = new JSONObject();
        try {
            // With Android's org.json, put with a null value removes the key instead of throwing,
            // so a null uuid or schoolName just leaves that property out of the Adding User event.
            params.put("UUID", uuid);
            params.put("SchoolName", schoolName);
        } catch (JSONException e) {
            // org.json throws JSONException from put only for a null key or a NaN or infinite
            // number. With these literal keys and string values this branch is not reached in
            // practice; it only logs and falls through to logEvent.
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("Adding User", params);
    }

    public static void trackPermissionResults(String[] permissions, int[] grantResults) {
        if (permissions != null) {
            JSONObject properties = new JSONObject();
            int len = permissions.length;
            // grantResults is read at the same index as permissions, so the two arrays are
            // expected to line up entry for entry. An empty permissions array still sends the
            // finished event, with an empty property object.
            for (int i = 0; i < len; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                try {
                    // A permission named twice overwrites its earlier entry, so only the last
                    // result for that name is recorded. Any code other than PERMISSION_GRANTED
                    // (0), such as PERMISSION_DENIED (-1), is recorded as denied.
                    properties.put(permission, grantResult == PackageManager.PERMISSION_GRANTED ? "permission granted" : "permission denied");
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e.getMessage());
                }
            }
            com.amplitude.api.Amplitude.getInstance().logEvent("Permission flow finished with following permissions", properties);
        } else {
            // A null permissions array is treated as a cancelled flow and logged under its own
            // event name with no properties.
            com.amplitude.api.Amplitude.getInstance().logEvent("Permissions was cancelled");
        }
    }

    public static void trackPermissionGranted(String permission) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Permission", permission);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        // Same single Permission property as trackPermissionDenied; the two methods differ only in
        // the event name.
        com.amplitude.api.Amplitude.getInstance().logEvent("Permission granted", properties);
    }

    public static void trackPermissionDenied(String permission) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Permission", permission);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("Permission Denied", properties);
    }

    public static void schoolVerificationRequested() {
        com.amplitude.api.Amplitude.getInstance().logEvent("School verification requested");
    }

    public static void trackFacebookLogin(AccessToken facebookAccessToken) {
        JSONObject params = new JSONObject();
        try {
            // Requires a non-null token. A null facebookAccessToken makes getUserId throw a
            // NullPointerException, which the JSONException catch does not handle, so it leaves
            // this method and no event is sent.
            params.put("FacebookUserID", facebookAccessToken.getUserId());
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("Facebook Login Success", params);
    }

    public static void userVerifiedThroughFacebook() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User Verified through Facebook");
    }

    public static void userNotVerifiedThroughFacebook() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User was not verified through facebook");
    }

    public static void trackClassYearPushPermissions(String yearOfGraduation) {
        JSONObject params = new JSONObject();
        try {
            // The year is sent as a string property, so it is recorded as text rather than as a
            // number.
            params.put("YearOfGraduation", yearOfGraduation);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User set push permissions with class year", params);
    }

    public static void setLocation(Location location) {
        com.amplitude.api.Amplitude.getInstance().logEvent("Location found");
    }

    public static void userRefreshingFromTop() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User refreshing from top of list");
    }

    public static void userRefreshingByScrolling() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User refreshing by scrolling down");
    }

    public static void trackSessionEnd(int objectsSeen) {
        JSONObject params = new JSONObject();
        try {
            // objectsSeen goes in as a JSON number, unlike the string-valued properties in most
            // other events here.
            params.put("objectsSeen", objectsSeen);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("Session ending", params);
    }

    public static void onCreateConfessionFragmentLayoutClicked() {
        com.amplitude.api.Amplitude.getInstance().logEvent("Create confession fragment layout clicked");
    }

    public static void confessionCreateRequested() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User wants to create a confession");
    }

    public static void savePressed() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User pressed SAVE button");
    }

    public static void trackSavageModeUsed(boolean isSavage) {
        JSONObject params = new JSONObject();
        try {
            // The event name marks a created confession and the boolean tells whether savage mode
            // was on for it. For example, true yields {"Used savage mode": true}.
            params.put("Used savage mode", isSavage);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User's confession was created", params);
    }

    public static void confessionFailed() {
        com.amplitude.api.Amplitude.getInstance().logEvent("Confession failed to create");
    }

    public static void trackInteraction(String interactionType, String page){
        JSONObject params = new JSONObject();
        try{
            params.put("interaction_type", interactionType);
        }catch(JSONException e){
            LogUtils.logError(TAG, e.getMessage());
        }
        // The caller-supplied page string becomes the event name itself, and interactionType is
        // the only property. Each distinct page therefore produces its own event type.
        com.amplitude.api.Amplitude.getInstance().logEvent(page, params);
    }

    public static void startedTypingConfession() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User started typing confession");
    }

    public static void cancelledConfession() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User cancelled confession");
    }

    public static void savagePressed() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User pressed savage button");
    }

    public static void tigerTutorialSeen() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User now seeing create post tiger tutorial");
    }

    public static void savageTigerSeen() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User already saw create post tiger animating in savage button");
    }

    public static void savageTopPostSeen() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User saw top post shown for savage mode");
    }

    public static void studentPickedFromTagging() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User picked student from tagging picker view");
    }

    public static void likedConfession(String confessionId, String confessionName) {
        JSONObject properties = new JSONObject();
        try {
            // ID and Text are the same keys used by dislikedConfession, reportConfession,
            // reportShoutout and reportPoll, so events about different content share property
            // names.
            properties.put("ID", confessionId);
            properties.put("Text", confessionName);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User liked confession", properties);
    }

    public static void dislikedConfession(String confessionId, String confessionName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ID", confessionId);
            properties.put("Text", confessionName);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User disliked confession", properties);
    }

    public static void reportConfession(ConfessionItem confessionItem) {
        JSONObject properties = new JSONObject();
        try {
            // The item's id and text fields are read directly. A null value drops that key from
            // the event, since org.json removes a key when put gets null.
            properties.put("ID", confessionItem.id);
            properties.put("Text", confessionItem.text);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User reported confession", properties);
    }

    public static void reportShoutout(ShoutOutItem shoutOutItem) {
        JSONObject properties = new JSONObject();
        try {
            // Unlike reportConfession, a null id or text is replaced with an empty string, so both
            // keys are always present in the event.
            properties.put("ID", shoutOutItem.getId() != null ? shoutOutItem.getId() : "");
            properties.put("Text", shoutOutItem.getText() != null ? shoutOutItem.getText() : "");
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User reported shoutout", properties);
    }

    public static void trackScreenshots(List<String> itemIds) {
        JSONObject properties = new JSONObject();
        // The whole id list is wrapped in one JSONArray under a single ItemIDs key, so one event
        // covers all screenshotted items. For example, ["a","b"] gives {"ItemIDs":["a","b"]}.
        JSONArray itemsArray = new JSONArray(itemIds);
        try {
            properties.put("ItemIDs", itemsArray);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User took screenshots of items", properties);
    }

    public static void rateNotNow() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User hit not really on rate object");
    }

    public static void rateSure() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User hit sure on rate object, taking to app store");
    }

    public static void studentYes(String studentId, String actionText) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("StudentID", studentId);
            // actionText is stored under the DateAction key. studentNo sends the same two
            // properties under a different event name.
            properties.put("DateAction", actionText);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User hit yes on student with action", properties);
    }

    public static void studentNo(String studentId, String actionText) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("StudentID", studentId);
            properties.put("DateAction", actionText);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User hit no on student with action", properties);
    }

    public static void weekendTigerNotReally() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User hit not really on weekend tiger");
    }

    public static void weekendTigerSure() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User hit sure on the weekend tiger");
    }

    public static void weekendThisWeekend() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User hit this weekend on the weekend tiger");
    }

    public static void weekendNextWeekend() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User hit next weekend on the weekend tiger");
    }

    public static void weekendTigerSeen() {
        com.amplitude.api.Amplitude.getInstance().logEvent("Weekend event tiger seen");
    }

    public static void weekendSeenFromMatch() {
        com.amplitude.api.Amplitude.getInstance().logEvent("Weekend event seen from a would you match");
    }

    public static void trackInteractionEvent(String interactionType, String page){
        JSONObject properties = new JSONObject();
        try{
            properties.put("interaction_type", interactionType);
        }catch(JSONException e){
            LogUtils.logError(TAG, e.getMessage());
        }
        // Behaves the same as trackInteraction: page is the event name and interactionType is the
        // only property.
        com.amplitude.api.Amplitude.getInstance().logEvent(page, properties);
    }

    public static void trackPollLike(Poll poll, String id, String likeAction) {
        // The reported likes value starts from poll.getStartColor() parsed as an int, or 0 when it
        // is null, and then moves by one for this action. With "10", a "like" sends 11 and any
        // other action sends 9. The parse sits outside the try, so the value must be null or a
        // decimal integer string; otherwise NumberFormatException leaves the method and no event
        // is sent.
        int likeCount = poll.getStartColor() != null ? Integer.parseInt(poll.getStartColor()) : 0;

        JSONObject properties = new JSONObject();
        try{
            properties.put("prompt", poll.getPrompt());
            // Only the exact string "like" counts upward; every other value, including a
            // differently cased one, counts downward. A null likeAction throws
            // NullPointerException here, which the JSONException catch does not handle.
            if(likeAction.equals("like")) {
                likeCount++;
            } else {
                likeCount--;
            }
            properties.put("likes", likeCount);
            properties.put("likeAction", likeAction);
        }catch(JSONException e){
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User like action", properties);
    }

    public static void reportPoll(Poll poll) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ID", poll.getId());
            properties.put("Text", poll.getPrompt());
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User reported poll", properties);
    }

    public static void crisisTextYes() {com.amplitude.api.Amplitude.getInstance().logEvent("User hit yes on crisis text line message");}

    public static void crisisTextNo() {com.amplitude.api.Amplitude.getInstance().logEvent("User hit no on crisis text line message");}

    public static void crisisInitialMessage(String initialMessage) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("initialMessage", initialMessage);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User send an initial message to crisis text line", properties);
    }

    public static void pushRegistered(String gcmToken) {
        JSONObject properties = new JSONObject();
        try {
            // The push token is sent as the GCMToken property. pushUnregistered sends the same
            // property under a different event name.
            properties.put("GCMToken", gcmToken);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User registered for push notifications", properties);
    }

    public static void pushUnregistered(String gcmToken) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("GCMToken", gcmToken);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("User unregistered for push notifications", properties);
    }

    public static void pushReceived(String from, String type) {
        // The outer catch covers any Exception, including one thrown by the Amplitude call itself,
        // so no Exception from building or sending this event leaves the method; failures are only
        // logged.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("from", from);
                properties.put("type", type);
            } catch (JSONException e) {
                LogUtils.logError(TAG, e.getMessage());
            }
            com.amplitude.api.Amplitude.getInstance().logEvent("Push notification received from:", properties);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    public static void openedFromPush() {
        com.amplitude.api.Amplitude.getInstance().logEvent("User opened app from push notification");
    }
}

/*
 * Keeps the app's persistent flags, counters and strings in Android SharedPreferences through
 * static getter and setter pairs, with each group in its own private preference file. Every setter
 * calls commit(), which writes synchronously, and ignores the boolean it returns. Every getter
 * supplies a fixed default for an absent key. A setter and its getter share state only through a
 * file name and key string, so both must spell them the same way. Several readers recover from a
 * value stored under another type by overwriting it with the default and reading again. String
 * writes go through putStringPref and some string reads through getStringPref.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class AppPreferences {

    /**
     * Log tag used by the ClassCastException handlers below.
     */
    private static final String TAG = AppPreferences.class.getSimpleName();

    /**
     * Login methods.
     */
    public static boolean isUserLoggedIn(Context context) {
        boolean isLoggedIn;
        // getBoolean throws ClassCastException when the key holds a value of another type; the
        // catch overwrites it with false and reads again, so this call returns false and later
        // reads no longer throw.
        try {
            isLoggedIn = context.getSharedPreferences("login file",
                    Context.MODE_PRIVATE).getBoolean("is user logged in", false);
        } catch (ClassCastException e) {
            LogUtils.e(TAG, e.getMessage());
            context.getSharedPreferences("login file", Context.MODE_PRIVATE).edit()
                    .putBoolean("is user logged in", false).commit();
            isLoggedIn = context.getSharedPreferences("login file",
                    Context.MODE_PRIVATE).getBoolean("is user logged in", false);
        }

        return isLoggedIn;
    }

    /**
     * Writes true only; this class has no way to store false under this key.
     */
    public static void setUserLoggedIn(Context context) {
        context.getSharedPreferences("login file", Context.MODE_PRIVATE).edit()
               .putBoolean("is user logged in", true).commit();
    }

    public static boolean isUserVerified(Context context) {
        boolean isVerified = false;
        // A null context gives false without reading preferences, while the other methods here
        // dereference context directly and need it non-null.
        if (context != null) {
            isVerified = context.getSharedPreferences("login file",
                    Context.MODE_PRIVATE).getBoolean("is user verified", false);
        }
        return isVerified;
    }

    public static void setUserVerified(Context context, boolean isVerified) {
        context.getSharedPreferences("login file", Context.MODE_PRIVATE).edit()
                .putBoolean("is user verified", isVerified).commit();
    }

    public static boolean isUserVerifiedSaved(Context context) {
        boolean databaseSaved = false;
        SharedPreferences userFile = context.getSharedPreferences("login file",
                Context.MODE_PRIVATE);
        if (userFile != null) {
            // contains separates a stored false from a key that was never written, which
            // isUserVerified cannot do because both read as false.
            databaseSaved = userFile.contains("is user verified");
        }
        return databaseSaved;
    }

    /**
     * The three instruction flags share one file and are only ever set to true; their matching
     * getters default to false, so an absent flag reads as not seen.
     */
    public static void setInstructionsSeen(Context context) {
        context.getSharedPreferences("instruction file", Context.MODE_PRIVATE).edit()
               .putBoolean("instructions seen", true).commit();
    }

    public static void setPushPermissionsSeen(Context context) {
        context.getSharedPreferences("instruction file", Context.MODE_PRIVATE).edit()
                .putBoolean("push permissions seen", true).commit();
    }

    public static void setCreatePostInstructionsSeen(Context context) {
        context.getSharedPreferences("instruction file", Context.MODE_PRIVATE).edit()
                .putBoolean("create post instructions seen", true).commit();
    }

    public static boolean areInstructionsSeen(Context context) {
        return context.getSharedPreferences("instruction file", Context.MODE_PRIVATE)
                .getBoolean("instructions seen", false);
    }

    public static boolean arePushPermissionsSeen(Context context) {
        return context.getSharedPreferences("instruction file", Context.MODE_PRIVATE)
                .getBoolean("push permissions seen", false);
    }

    public static boolean areCreatePostInstructionsSeen(Context context) {
        return context.getSharedPreferences("instruction file", Context.MODE_PRIVATE)
                .getBoolean("create post instructions seen", false);
    }

    public static void markNotFirstLogin(Context context) {
        context.getSharedPreferences("user file", Context.MODE_PRIVATE).edit()
                .putBoolean("first login", false).commit();
    }

    public static boolean hasCompletedFirstLogin(Context context) {
        // The key defaults to true, so this is false until markNotFirstLogin stores false and true
        // from then on.
        return !context.getSharedPreferences("user file", Context.MODE_PRIVATE)
                        .getBoolean("first login", true);
    }

    public static void setMigrationFinished(Context context) {
        context.getSharedPreferences("migration file", Context.MODE_PRIVATE).edit()
                .putBoolean("has migration finished", true)
                .commit();
    }

    public static boolean isMigrationFinished(Context context) {
        return context.getSharedPreferences("migration file", Context.MODE_PRIVATE)
                .getBoolean("has migration finished", false);
    }


    /**
     * Version code methods. Version persists after app updates.
     */
    public static void setVersionNumber(Context context, int newVersion) {
        context.getSharedPreferences("version file", Context.MODE_PRIVATE).edit()
               .putInt("version number", newVersion).commit();
    }

    public static int getVersionNumber(Context context) {
        // With nothing stored this returns the running build's code from AppInfo, so a first read
        // on a fresh install equals the current version rather than 0.
        return context.getSharedPreferences("version file", Context.MODE_PRIVATE)
               .getInt("version number", AppInfo.getVersionCode());
    }


    /**
     * User and app account methods. All user data persists.
     */
    public static void setUserId(Context context, String value) {
        // Each user string is written to "user file" through putStringPref, and the matching
        // getters below default to null when the key is absent.
        putStringPref(context, "user file", "user id", value);
    }

    public static void setSession(Context context, String value) {
        putStringPref(context, "user file", "session", value);
    }

    public static void setHighSchool(Context context, String value) {
        putStringPref(context, "user file", "high school", value);
    }

    public static void setShortSchoolName(Context context, String value) {
        putStringPref(context, "user file", "short school name", value);
    }


    public static void setSchoolUrl(Context context, String value) {
        putStringPref(context, "user file", "school url", value);
    }

    public static void setSchoolLogo(Context context, String value) {
        putStringPref(context, "user file", "school logo", value);
    }

    public static void setStripId(Context context, String value) {
        putStringPref(context, "user file", "strip id", value);
    }

    public static void setUserImage(Context context, String image) {
        putStringPref(context, "user file", "user image", image);
    }

    public static void setUserClassYear(Context context, String year) {
        putStringPref(context, "user file", "user class year", year);
    }

    public static String getUserImage(Context context) {
        return context.getSharedPreferences("user file", Context.MODE_PRIVATE)
                .getString("user image", null);
    }

    public static String getSession(Context context) {
        return context.getSharedPreferences("user file", Context.MODE_PRIVATE)
                .getString("session", null);
    }

    public static String getHighSchool(Context context) {
        return context.getSharedPreferences("user file", Context.MODE_PRIVATE)
                .getString("high school", null);
    }

    public static String getShortSchoolName(Context context) {
        return context.getSharedPreferences("user file", Context.MODE_PRIVATE)
                .getString("short school name", null);
    }

    public static String getDeviceUsername(Context context) {
        // Unlike the other user getters, this one falls back to "Anonymous" instead of null.
        return context.getSharedPreferences("user file", Context.MODE_PRIVATE)
                .getString("device username", "Anonymous");
    }

    public static String getSchoolLogo(Context context) {
        return context.getSharedPreferences("user file", Context.MODE_PRIVATE)
                .getString("school logo", null);
    }

    public static String getStripId(Context context) {
        return context.getSharedPreferences("user file", Context.MODE_PRIVATE)
                .getString("strip id", null);
    }

    /**
     * Crisis keywords setters and getters. These will almost always return non-null values.
     */
    public static void setCrisisText(Context context, String value) {
        // The crisis getters fall back to fixed text and 16f, and a null passed here removes the
        // key, so those getters still return their defaults.
        putStringPref(context, "crisis file", "crisis text", value);
    }

    public static void setCrisisMessage(Context context, String value) {
        putStringPref(context, "crisis file", "crisis message", value);
    }

    public static void setCrisisFontSize(Context context, float value) {
        // The font size is stored as a float, so getCrisisFontSize must read it with getFloat or
        // it throws ClassCastException.
        context.getSharedPreferences("crisis file", Context.MODE_PRIVATE).edit()
                .putFloat("crisis font size", value).commit();
    }

    public static String getCrisisText(Context context) {
        return context.getSharedPreferences("crisis file", Context.MODE_PRIVATE)
                .getString("crisis text", "Would you like to text anonymously with a crisis counselor?");
    }

    public static String getCrisisMessage(Context context) {
        return context.getSharedPreferences("crisis file", Context.MODE_PRIVATE)
                .getString("crisis message", "Hi Fam");
    }

    public static float getCrisisFontSize(Context context) {
        return context.getSharedPreferences("crisis file", Context.MODE_PRIVATE)
                .getFloat("crisis font size", 16);
    }


    public static void setFacebookId(Context context, String value) {
        putStringPref(context, "facebook file", "facebook id", value);
    }

    public static void setFacebookToken(Context context, String value) {
        putStringPref(context, "facebook file", "facebook token", value);
    }

    public static void setFacebookName(Context context, String value) {
        putStringPref(context, "facebook file", "facebook name", value);
    }

    public static void setFacebookEmail(Context context, String value) {
        putStringPref(context, "facebook file", "facebook email", value);
    }

    public static void setFacebookGender(Context context, String value) {
        putStringPref(context, "facebook file", "facebook gender", value);
    }

    public static String getFacebookName(Context context) {
        return context.getSharedPreferences("facebook file", Context.MODE_PRIVATE)
                .getString("facebook name", null);
    }

    public static String getFacebookEmail(Context context) {
        return context.getSharedPreferences("facebook file", Context.MODE_PRIVATE)
                .getString("facebook email", null);
    }

    public static String getFacebookGender(Context context) {
        return context.getSharedPreferences("facebook file", Context.MODE_PRIVATE)
                .getString("facebook gender", null);
    }


    /** Methods to maintain reported posts. */
    public static void addReportedPost(Context context, String post) {
        // An absent key reads as "", so the first post stores ",a" and a second stores ",a,b";
        // entries are not deduplicated, and a post containing a comma later splits into several
        // entries.
        String storedReportedPosts = getStringPref(context, "settings file", "reported posts");
        putStringPref(context, "settings file", "reported posts", storedReportedPosts + "," + post);
        LogUtils.d("SharedPrefs", "blocking: " + post);
    }

    public static List<String> getReportedPosts(Context context) {
        List<String> reportedPosts;

        try {
            String unSplitted = getStringPref(context, "settings file", "reported posts");
            // split keeps the leading empty string and drops trailing ones, so ",a,b" gives ["",
            // "a", "b"] and an empty value gives [""]; Arrays.asList returns a fixed-size list, so
            // callers cannot add to it or remove from it.
            reportedPosts = Arrays.asList(unSplitted.split(","));
            for (String post : reportedPosts) {
                LogUtils.d("SharedPrefs", "stored & blocked: " + post);
            }
        } catch (ClassCastException e) {
            LogUtils.e(TAG, e.getMessage());
            // Replaces a non-string value with "" so the retry below reads a string and cannot
            // throw again.
            context.getSharedPreferences("settings file", Context.MODE_PRIVATE).edit()
                    .putString("reported posts", "").commit();
            String unSplitted = getStringPref(context, "settings file", "reported posts");
            reportedPosts = Arrays.asList(unSplitted.split(","));
            for (String post : reportedPosts) {
                LogUtils.d(TAG, "stored & blocked: " + post);
            }
        }

        return reportedPosts;
    }

    /**
     * Review prompt methods.
     */
    // get rate shown time stamp
    public static String getLastRateShownTimeStamp(Context context) {
        // With nothing stored, the default is the stamp DateUtils.formatNow(null) gives at read
        // time, and it is not saved.
        return context.getSharedPreferences("rate file", Context.MODE_PRIVATE)
                .getString("last shown time stamp", DateUtils.formatNow(null));
    }

    // set rate shown time stamp
    public static void setLastRateShownTimeStamp(Context context, String overryiddenTimeStamp) {
        putStringPref(context, "rate file", "last shown time stamp",
                overryiddenTimeStamp);
    }

    public static int getTimesRateShown(Context context) {
        int timesRateShown;

        try {
           // Same recovery as isUserLoggedIn: a wrongly typed count is reset to 0 and re-read.
           timesRateShown = context.getSharedPreferences("rate file", Context.MODE_PRIVATE)
                    .getInt("number of times rate shown", 0);
        } catch (ClassCastException e) {
            LogUtils.e(TAG, e.getMessage());
            context.getSharedPreferences("rate file", Context.MODE_PRIVATE).edit()
                    .putInt("number of times rate shown", 0).commit();
            timesRateShown = context.getSharedPreferences("rate file", Context.MODE_PRIVATE)
                    .getInt("number of times rate shown", 0);
        }

        return timesRateShown;
    }

    public static void setTimesRateShown(Context context, int timesShown) {
        context.getSharedPreferences("rate file", Context.MODE_PRIVATE).edit()
                .putInt("number of times rate shown", timesShown).commit();
    }

    public static boolean isRateCompleted(Context context) {
        boolean isCompleted;

        try {
            // Same recovery as isUserLoggedIn: a wrongly typed flag is reset to false and re-read.
            isCompleted = context.getSharedPreferences("rate file", Context.MODE_PRIVATE)
                    .getBoolean("completed", false);
        } catch (ClassCastException e) {
            LogUtils.e(TAG, e.getMessage());
            context.getSharedPreferences("rate file", Context.MODE_PRIVATE).edit()
                    .putBoolean("completed", false).commit();
            isCompleted = context.getSharedPreferences("rate file", Context.MODE_PRIVATE)
                    .getBoolean("completed", false);
        }

        return isCompleted;
    }

    public static void setRateCompleted(Context context, boolean completed) {
        context.getSharedPreferences("rate file", Context.MODE_PRIVATE).edit()
                .putBoolean("completed", completed).commit();
    }

    /**
     * Would You methods.
     */
    public static boolean isWouldYouSeen(Context context) {
        return context.getSharedPreferences("would you file", Context.MODE_PRIVATE)
                .getBoolean("would you seen", false);
    }

    public static void setWouldYouSeen(Context context) {
        context.getSharedPreferences("would you file", Context.MODE_PRIVATE).edit()
                .putBoolean("would you seen", true).commit();
    }

    /**
     * Latest view date methods. This data persists.
     */
    public static String getLatestViewDate(Context context) {
        return context.getSharedPreferences("strip file", Context.MODE_PRIVATE)
                .getString("latest view date", null);
    }

    public static void setLatestViewDate(Context context, String latestDate) {
        context.getSharedPreferences("strip file", Context.MODE_PRIVATE).edit()
                .putString("latest view date", latestDate).commit();
    }



    /**
     * Like methods and like count methods.
     */
    public static int incrementLikes(Context context) {
        // Reads through getLikeCount, so a wrongly typed stored value is first reset to 0 and this
        // call then returns and stores 1.
        int numLikes = getLikeCount(context) + 1;

        setLikeCount(context, numLikes);

        return numLikes;
    }

    public static int decrementLikes(Context context) {
        int numLikes = getLikeCount(context) - 1;

        // Clamps at zero, so decrementing a count of 0 writes 0 back and returns 0.
        if (numLikes < 0) {
            numLikes = 0;
        }

        setLikeCount(context, numLikes);

        return numLikes;
    }

    public static int getLikeCount(Context context) {

        int numLikes;

        try {
            // Same recovery as isUserLoggedIn, resetting a wrongly typed count to 0.
            numLikes = context.getSharedPreferences("likes file", Context.MODE_PRIVATE)
                    .getInt("number of likes", 0);
        } catch (ClassCastException e) {
            LogUtils.e(TAG, e.getMessage());
            context.getSharedPreferences("likes file", Context.MODE_PRIVATE).edit()
                    .putInt("number of likes", 0).commit();
            numLikes = context.getSharedPreferences("likes file", Context.MODE_PRIVATE)
                    .getInt("number of likes", 0);
        }


        return numLikes;
    }

    public static void setLikeCount(Context context, int count) {
        context.getSharedPreferences("likes file", Context.MODE_PRIVATE).edit()
                .putInt("number of likes", count).commit();
    }


    /**
     * GCM token methods.
     */
    public static void setGcmToken(Context context, String token) {
        putStringPref(context, "gcm file", "gcm token", token);
    }

    public static String getGcmToken(Context context) {
        return context.getSharedPreferences("gcm file", Context.MODE_PRIVATE)
                .getString("gcm token", null);
    }

    private static void putStringPref(Context context, String fileName, String key, String value) {
        // SharedPreferences treats a null value as removing the key, so after a null write the
        // getters return their defaults.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key,
                value).commit();
    }

    private static String getStringPref(Context context, String fileName, String key) {
        // Returns "" rather than null for an absent key, which lets addReportedPost concatenate
        // and getReportedPosts split without a null check.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

}

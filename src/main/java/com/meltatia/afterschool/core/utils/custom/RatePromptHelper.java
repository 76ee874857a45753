/*
 * Decides whether to show a rate prompt from counters, a flag and a timestamp kept in
 * AppPreferences. shouldShowRatePrompt checks the like count, the times shown, the minutes since
 * the last show and the completed flag. If none of them blocks, it stores the current stamp and
 * raises the shown count, so each true result also counts as a show.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;

import org.joda.time.DateTime;

public class RatePromptHelper {

    private static final String TAG = RatePromptHelper.class.getSimpleName();

    /**
     * Both counts are compared with a strict greater-than, so at 3 a count of 4 or more blocks the
     * prompt and 3 still passes.
     */
    private static int promptThreshold = 3;

    public static boolean shouldShowRatePrompt(Context context) {
        boolean shouldShowPrompt = true;

        boolean hasTooManyLikes = hasTooManyLikes(context);
        boolean hasTooManyRateShows = false;
        boolean recentlyShown = false;
        boolean isRateComplete = false;

        int timesRateShown = AppPreferences.getTimesRateShown(context);

        if (timesRateShown > promptThreshold) {
            hasTooManyRateShows = true;
        }
        // A prompt shown between one hour and one day ago counts as recent
        int minutesSinceLastShown = getMinutesSinceLastRateShown(context);

        if (minutesSinceLastShown >= 60 && minutesSinceLastShown <= 24 * 60) {
            recentlyShown = true;
        }

        if (AppPreferences.isRateCompleted(context)) {
            isRateComplete = true;
            // Clears the flag right after reading it, so a completed rating blocks only this one
            // call.
            AppPreferences.setRateCompleted(context, false);
        }

        if (hasTooManyLikes || hasTooManyRateShows || recentlyShown || isRateComplete) {
            shouldShowPrompt = false;
        } else {
            AppPreferences.setLastRateShownTimeStamp(context, DateUtils.formatNow(null));
            // Runs only on the path that returns true; blocked calls change neither the stamp nor
            // the count.
            setRateShownCount(context, timesRateShown + 1);
        }

        return shouldShowPrompt;
    }

    private static int getMinutesSinceLastRateShown(Context context) {
        int minutesSince;
        String lastShownTimeStamp = AppPreferences.getLastRateShownTimeStamp(context);
        boolean exists = DateUtils.matches(lastShownTimeStamp, null);
        // If DateUtils.matches rejects the stored stamp, it is overwritten with the
        // DateUtils.formatEpoch(null) value and the minutes are measured from that value instead.
        if (exists) {
            minutesSince = DateUtils.minutesSince(lastShownTimeStamp, DateTime.now());
        } else {
            AppPreferences.setLastRateShownTimeStamp(context, DateUtils.formatEpoch(null));
            minutesSince = DateUtils.minutesSince(
                    AppPreferences.getLastRateShownTimeStamp(context), DateTime.now());
        }

        return minutesSince;
    }

    public static void setRateShownCount(Context context, int count) {
        AppPreferences.setTimesRateShown(context, count);
    }

    private static boolean hasTooManyLikes(Context context) {
        boolean hasTooManyLikes = false;

        if (AppPreferences.getLikeCount(context) > promptThreshold) {
            hasTooManyLikes = true;
        }

        return hasTooManyLikes;
    }
}

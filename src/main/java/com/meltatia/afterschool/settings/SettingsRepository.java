package com.meltatia.afterschool.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.SenderPortraits;
import com.meltatia.afterschool.core.utils.model.VerificationAge;
import com.meltatia.afterschool.core.utils.model2.AppConfig;

/**
 * The settings screen's values on this device. The name lives under the "device username" key that
 * AppPreferences.getDeviceUsername reads, and under "username" in the cache, where the composer and
 * the comments read it; the passwords, filters, animal picture and age
 * verification live in the private "settings file" preferences; the allowed age range comes from
 * the server configuration cached under "features".
 */
public class SettingsRepository {

    private static final String TAG = SettingsRepository.class.getSimpleName();

    private Context mContext;

    public SettingsRepository(Context context) {
        this.mContext = context;
    }

    private SharedPreferences settings() {
        // Every call fetches the same named file. The edits below each commit synchronously on the
        // calling thread, and their boolean results are ignored.
        return mContext.getSharedPreferences("settings file", Context.MODE_PRIVATE);
    }

    /**
     * An empty string when no password is set.
     */
    public String getSettingsPassword() {
        return settings().getString("settings password", "");
    }

    public void saveSettingsPassword(String password) {
        // Null or an empty string both leave the settings password reading as unset.
        settings().edit().putString("settings password", password).commit();
    }

    /**
     * An empty string when no password is set.
     */
    public String getAppPassword() {
        return settings().getString("app password", "");
    }

    public void saveAppPassword(String password) {
        settings().edit().putString("app password", password).commit();
    }

    public String getUsername() {
        return AppPreferences.getDeviceUsername(mContext);
    }

    public void saveUsername(String username) {
        // This writes to two stores, one after the other. If the second write never happens, the
        // device name and the cached name disagree.
        mContext.getSharedPreferences("user file", Context.MODE_PRIVATE).edit()
                .putString("device username", username).commit();
        // the name the composer and the comments post under
        CacheLoader.putString(mContext, "username", username);
    }

    /**
     * The saved animal picture. While none is saved, a random one of the cached sender portraits is
     * saved and returned, so the same animal shows next time; null when there is none to pick.
     */
    public String getAnimalUrl() {
        String animalUrl = settings().getString("animal url", null);
        // TextUtils.isEmpty covers both a missing value and a saved empty string, so either one
        // triggers a pick.
        if (TextUtils.isEmpty(animalUrl) && CacheLoader.contains(mContext, "senderportraits_cache")) {
            SenderPortraits portraits = CacheLoader.getObject(mContext, "senderportraits_cache", SenderPortraits.class);
            // A cache entry that decodes to null, or a portrait list that is null or empty, leaves
            // animalUrl as read: null or "".
            if (portraits != null && !CollectionUtils.isNullOrEmpty(portraits.getSenderPortraits())) {
                animalUrl = CollectionUtils.randomItem(portraits.getSenderPortraits()).getURL();
                // A picked portrait with an empty URL is returned but not saved, so the next call
                // picks again.
                if (!TextUtils.isEmpty(animalUrl)) {
                    saveAnimalUrl(animalUrl);
                }
            }
        }
        return animalUrl;
    }

    public void saveAnimalUrl(String animalUrl) {
        settings().edit().putString("animal url", animalUrl).commit();
    }

    /**
     * The content switches; a switch that was never saved reads as off.
     */
    public FeedState getFeedState() {
        SharedPreferences settings = settings();
        return new FeedState(settings.getBoolean("sexual", false), settings.getBoolean("drugs", false),
                settings.getBoolean("profanity", false), settings.getBoolean("gross", false));
    }

    /**
     * The user's own filtered words, as typed (comma separated); empty when none.
     */
    public String getWordFilter() {
        return settings().getString("word filter", "");
    }

    public void saveFilters(FeedState feedState, String wordFilter) {
        // A single editor and a single commit, so the four switches and the word filter are stored
        // together.
        settings().edit()
                .putBoolean("sexual", feedState.isSexual())
                .putBoolean("drugs", feedState.isDrugs())
                .putBoolean("profanity", feedState.isProfanity())
                .putBoolean("gross", feedState.isGross())
                .putString("word filter", wordFilter)
                .commit();
    }

    public boolean isVerified() {
        return settings().getBoolean("age verified", false);
    }

    public void setVerified(boolean verified) {
        settings().edit().putBoolean("age verified", verified).commit();
    }

    /**
     * The age range that passes verification, from the cached server configuration. A missing
     * configuration or value gives 0.
     */
    public VerificationAge getVerificationAge() {
        AppConfig appConfig = null;
        // Without a "features" entry in the cache, the range falls back to 0 and 0.
        if (CacheLoader.contains(mContext, "features")) {
            appConfig = CacheLoader.getObject(mContext, "features", AppConfig.class);
        }
        if (appConfig == null) {
            return new VerificationAge(0, 0);
        }
        // Each value is parsed on its own, so one missing or bad value gives 0 only for that
        // bound.
        return new VerificationAge(parseAge(appConfig.getVerificationMaxAge()), parseAge(appConfig.getVerificationAge()));
    }

    private static int parseAge(String age) {
        if (TextUtils.isEmpty(age)) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 13 " gives 13. "13+" does not parse, and
            // neither does a number larger than int can hold; both give 0.
            return Integer.parseInt(age.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

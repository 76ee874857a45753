package com.meltatia.afterschool.settings;

/**
 * Reads and saves the settings screen's values: name, animal picture, content filters, age
 * verification and the settings and app passwords.
 */
public interface SettingsPresenter {

    /**
     * An empty string when no settings password is set.
     */
    String getSettingsPassword();

    String getAppPassword();

    void saveSettingsPassword(String password);

    void saveAppPassword(String password);

    void clearSettingsPassword();

    void clearAppPassword();

    void saveUsername(String username);

    void saveAnimalUrl(String animalUrl);

    /**
     * The flags come in a different order from FeedState's constructor, so the implementation
     * passes them by name.
     */
    void saveFilters(boolean drugs, boolean gross, boolean profanity, boolean sexual, String wordFilter);

    void setVerified(boolean verified);
}

package com.meltatia.afterschool.settings;

/**
 * The settings screen as its presenter drives it: the saved values it shows and the end of a name
 * change.
 */
public interface SettingsView {

    String getScreenName();

    /**
     * Called after the new name has been saved, with the name as it was passed in.
     */
    void onNameSubmitted(String username);

    void setUsername(String username);

    void setAnimalUrl(String animalUrl);

    void setWordFilter(String wordFilter);

    void setGrossFiltered(boolean grossFiltered);

    void setSexualFiltered(boolean sexualFiltered);

    void setProfanityFiltered(boolean profanityFiltered);

    void setDrugsFiltered(boolean drugsFiltered);

    void setVerified(boolean verified);

    /**
     * The upper bound of the verification age range. It is 0 when no server configuration is
     * cached.
     */
    void setUpperBound(int upperBound);

    void setLowerBound(int lowerBound);
}

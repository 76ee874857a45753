/*
 * Fills the settings screen from SettingsRepository as soon as it is constructed, then hands each
 * value the view submits straight to the repository. The view and repository are kept for the
 * presenter's life. Only saveUsername calls back into the view afterwards. The password getters
 * ask the repository on every call rather than keeping a copy.
 */
package com.meltatia.afterschool.settings;

import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.VerificationAge;

/**
 * Hands the saved settings to the view and saves the user's changes through SettingsRepository.
 */
public class SettingsPresenterImpl implements SettingsPresenter {

    private static final String TAG = SettingsPresenterImpl.class.getSimpleName();

    private SettingsView view;
    private SettingsRepository repository;

    /**
     * The saved values reach the view before this returns, while the view builds its layout from
     * them.
     */
    public SettingsPresenterImpl(SettingsView view, SettingsRepository repository) {
        this.view = view;
        this.repository = repository;
        showSavedSettings();
    }

    /**
     * Verification and the age range come first, because turning a filter switch on checks them.
     */
    private void showSavedSettings() {
        VerificationAge verificationAge = repository.getVerificationAge();
        view.setVerified(repository.isVerified());
        // Both bounds are 0 when the cached server configuration is absent, or its values are
        // empty or not numbers, because the repository falls back to 0 in each of those cases.
        view.setLowerBound(verificationAge.getVerificationAge());
        view.setUpperBound(verificationAge.getMaxVerificationAge());

        view.setUsername(repository.getUsername());
        view.setWordFilter(repository.getWordFilter());
        // Reading the picture can write: with none saved, the repository stores a random cached
        // sender portrait, so the view may show one nobody chose, or get null.
        view.setAnimalUrl(repository.getAnimalUrl());

        FeedState feedState = repository.getFeedState();
        view.setSexualFiltered(feedState.isSexual());
        view.setDrugsFiltered(feedState.isDrugs());
        view.setProfanityFiltered(feedState.isProfanity());
        view.setGrossFiltered(feedState.isGross());
    }

    @Override
    public String getSettingsPassword() {
        return repository.getSettingsPassword();
    }

    @Override
    public String getAppPassword() {
        return repository.getAppPassword();
    }

    @Override
    public void saveSettingsPassword(String password) {
        repository.saveSettingsPassword(password);
    }

    @Override
    public void saveAppPassword(String password) {
        repository.saveAppPassword(password);
    }

    /**
     * Clearing stores an empty string, the same value getSettingsPassword returns when no password
     * was ever set.
     */
    @Override
    public void clearSettingsPassword() {
        repository.saveSettingsPassword("");
    }

    @Override
    public void clearAppPassword() {
        repository.saveAppPassword("");
    }

    /**
     * The view hears of the new name only after both the device-username key and the cached
     * "username" entry have been written.
     */
    @Override
    public void saveUsername(String username) {
        repository.saveUsername(username);
        view.onNameSubmitted(username);
    }

    @Override
    public void saveAnimalUrl(String animalUrl) {
        repository.saveAnimalUrl(animalUrl);
    }

    @Override
    public void saveFilters(boolean drugs, boolean gross, boolean profanity, boolean sexual, String wordFilter) {
        // FeedState takes sexual first, not drugs, matching the order getFeedState reads the
        // stored switches in.
        repository.saveFilters(new FeedState(sexual, drugs, profanity, gross), wordFilter);
    }

    @Override
    public void setVerified(boolean verified) {
        repository.setVerified(verified);
    }
}

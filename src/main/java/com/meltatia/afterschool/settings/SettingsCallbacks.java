package com.meltatia.afterschool.settings;

/**
 * The activity hosting SettingsFragment must implement this; the fragment casts its activity to
 * it on attach.
 */
public interface SettingsCallbacks {

    /**
     * The back button was tapped, after the filter settings were saved.
     */
    void openFeed();

    /**
     * The permissions for age verification (PermissionUtils.getPermissions) were granted; the
     * fragment closes its verification overlay. The licence scan's result comes back through
     * SettingsFragment.onVerificationResult.
     */
    void onSettingsUnlocked();
}

/*
 * Abstract receiver for the stages of FacebookHelper's profile load: batch progress, the profile
 * with or without a picture path, the album photo URLs, and request errors.
 */
package com.meltatia.afterschool.core.utils.sdk.callback;

import com.facebook.login.LoginResult;
import com.meltatia.afterschool.core.utils.model.api.ShareTarget;

import java.util.List;

public abstract class FacebookProfileCallback {
    public abstract void onProfileLoaded(LoginResult token, ShareTarget profile);
    public abstract void onProfilePictureLoaded(LoginResult token, ShareTarget profile, String path);
    public abstract void onPhotosLoaded(List<String> paths);
    public abstract void onError();
    public abstract void onProgress(long current, long max);
}

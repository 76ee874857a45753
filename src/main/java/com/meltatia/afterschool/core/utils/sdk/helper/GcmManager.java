package com.meltatia.afterschool.core.utils.sdk.helper;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.meltatia.afterschool.core.utils.config.AppConstants;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.LogUtils;

public class GcmManager {

	private static final String TAG = GcmManager.class.getSimpleName();

	/**
	 * Initializes the GCM registration process.
	 */
	public static void init(Context context) {
		// Any exception is logged by its message only, and init returns without retrying.
		try {
			GCMRegistrar.checkDevice(context);

			GCMRegistrar.checkManifest(context);

			String regId = GCMRegistrar.getRegistrationId(context);

			// Registration is redone when regId is empty or the app version code is newer than the
			// stored one. Only the second path saves the new version number.
			if (regId.equals("")) {
				// Remove any previous GCM registration
				clearRegistration(context);
				// Automatically registers application on start
				registerDevice(context);
			} else if (AppInfo.getVersionCode() > AppPreferences.getVersionNumber(context)) {
				// Remove any previous GCM registration
				clearRegistration(context);
				// Automatically registers application on start
				registerDevice(context);
				// Save the new version number
				AppPreferences.setVersionNumber(context, AppInfo.getVersionCode());
			} else {
				// With an unchanged version, the current regId is stored as the GCM token.
				AppPreferences.setGcmToken(context, regId);
			}
		} catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
		}
	}

	public static void shutdown(Context context) {
		GCMRegistrar.onDestroy(context);
	}



    /**
     * Register to GCM server
     *
     * @param context
     *           application's context.
     */

    private static void registerDevice(Context context) {
        // The sender id is assembled from three parts
        GCMRegistrar.register(context, new StringBuilder(AppConstants.getSenderIdPrefix())
            .append(AppConstants.getSenderIdMiddle())
            .append(AppConstants.getSenderIdSuffix())
            .toString());
    }

    private static void clearRegistration(Context context) {
        if (GCMRegistrar.isRegistered(context)) {
            GCMRegistrar.unregister(context);
        }
    }
}

// Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm): Google's push
// servers are not reachable here, so registering makes a local registration id and hands it to
// the app's GCMIntentService as the registration intent.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registers the device for push and keeps its registration id.
 */
public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Push is supported on every device of this stand-in. */
    public static void checkDevice(Context context) {
    }

    /** The manifest is not checked by this stand-in. */
    public static void checkManifest(Context context) {
    }

    /** Asks for a registration id; it reaches the service's onRegistered. */
    public static void register(Context context, String... senderIds) {
        Intent intent = serviceIntent(context, GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.startService(intent);
    }

    /** Drops the registration id; the service's onUnregistered is called. */
    public static void unregister(Context context) {
        Intent intent = serviceIntent(context, GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
        context.startService(intent);
    }

    /** Nothing is held between calls, so there is nothing to release. */
    public static void onDestroy(Context context) {
    }

    /** The stored registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        // Unlike the library, the stored id is kept across app updates; the library clears it when
        // the app version changes.
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    static void setRegistrationId(Context context, String registrationId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).apply();
    }

    /** Intents go to the app's GCMIntentService, in the app's root package. */
    private static Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        return intent;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

/*
 * Handles GCM push callbacks: registration and unregistration are reported to analytics and store
 * or clear the cached token, and incoming messages become a system notification only when a
 * context exists, the user is logged in and the payload has extras. onMessage reads the payload
 * fields, reports receipt, and passes them to showNotification. That method builds a MainActivity
 * intent carrying the same fields, wraps it in a PendingIntent, and picks the legacy or
 * builder-based path by API level. Both paths post with an id taken from the current time, so
 * notifications posted in different milliseconds stack instead of replacing each other.
 */
package com.meltatia.afterschool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.meltatia.afterschool.core.utils.config.AppData;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;

import java.lang.reflect.Method;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = GCMIntentService.class.getSimpleName();

    public GCMIntentService() {
        // The sender ID is assembled from three parts
        super(new StringBuilder(AppData.getSenderIdStart()).append(AppData.getSenderIdMiddle()).append(AppData.getSenderIdEnd()).toString());
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // Receipt is reported to analytics before the token is cached.
        Analytics.pushRegistered(registrationId);
        // We have obtained a new device registration token, so cache it.
        AppPreferences.setGcmToken(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Analytics.pushUnregistered(registrationId);
        // We have unregistered the app from GCM, so clear the token we had cached.
        AppPreferences.setGcmToken(context, null);
    }

    @Override
    protected void onError(Context context, String errorId) {
        // Errors are ignored.
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // The result is left to the base class, so its retry decision is unchanged.
        Log.i(TAG, "Received recoverable error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // getExtras can return null when the message carries no payload; that case is checked
        // below.
        Bundle bundle = intent.getExtras();
        // Don't call without context
        if (context != null) {
            // User must be logged in to receive messages
            boolean loggedIn = AppPreferences.isUserLoggedIn(context);
            if (loggedIn && bundle != null) {
                // A missing key yields null, and the null is passed on into both the analytics
                // call and the notification intent.
                String from = bundle.getString("from");
                String title = bundle.getString("title");
                String message = bundle.getString("message");
                // The payload key "object_type" is read here but stored in the notification intent
                // under "type" by buildIntent.
                String object = bundle.getString("object");
                String type = bundle.getString("object_type");
                String sound = bundle.getString("sound");
                // Analytics
                Analytics.pushReceived(from, type);
                // Show notification
                showNotification(context, from, title, message, sound, object, type);
            } else {
                LogUtils.logError(TAG, "User was not logged in and we received a push notification.");
            }
        } else {
            LogUtils.logError(TAG, "Context was null when trying to show a push notification.");
        }
    }

    /**
     * Public and static, so it can be called without a service instance; any exception, including
     * a SecurityException from the notification system, is caught and logged by message only, so a
     * failed notification never reaches the caller.
     */
    public static void showNotification(Context context, String from, String title, String message, String sound, String object, String type) {
        try {
            long time = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Inflate a new intent and set flags
            Intent notificationIntent = buildIntent(context, from, title, message, sound, object, type);
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
            // with SINGLE_TOP reuses a MainActivity already at the top instead of stacking another
            // one.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = buildPendingIntent(context, notificationIntent);
            // Determine which way to show the notification
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Show the notification in a legacy way
                showLegacyNotification(notificationManager, context, pendingIntent, time, from, title, message);
            } else {
                // Show a 'modern' notification
                showModernNotification(notificationManager, context, pendingIntent, time, from, title, message);
            }
        } catch (SecurityException e) {
            LogUtils.logError(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /**
     * Used below Jelly Bean; builds the notification through the old constructor, with the icon,
     * ticker text and timestamp.
     */
    private static void showLegacyNotification(NotificationManager notificationManager, Context context, PendingIntent pendingIntent, long time, String from, String title, String message) {
        Notification notification = new Notification(R.mipmap.ic_launcher, message, time);
        // Compatibility for legacy code.
        try {
            // setLatestEventInfo is looked up by reflection so the class does not need that method
            // at compile time; if the lookup or the call fails, the notification is still posted
            // without title and text.
            Method method = notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
            method.invoke(notification, context, title, message, pendingIntent);
        } catch (Exception e) {
        }
        // Auto-cancel removes the notification once tapped, and DEFAULT_ALL enables the default
        // sound, vibration and lights.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        // Casting the millisecond time to int keeps its low 32 bits, so for example 4294967297
        // becomes id 1.
        notificationManager.notify((int) time, notification);
    }

    private static void showModernNotification(NotificationManager nm, Context context, PendingIntent pendingIntent, long time, String from, String title, String message) {
        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build();
        // This compat builder is what gets posted; max priority lets the notification appear
        // prominently on versions that honour it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(time)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // Add support's version of big text
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // Big text style shows the full message when the notification is expanded, with the title
        // repeated as the expanded title.
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        // Add intent
        builder.setContentIntent(pendingIntent);
        builder.setSound(null);
        // Public visibility shows the full content on the lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Notify the user of the new notification
        nm.notify((int) time, builder.build());
    }

    private static Intent buildIntent(Context context, String from, String title, String message, String sound, String object, String type) {
        // The extras mirror the payload fields so MainActivity can act on the tapped notification.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("sound", sound);
        intent.putExtra("object", object);
        intent.putExtra("type", type);
        return intent;
    }

    private static PendingIntent buildPendingIntent(Context context, Intent intent) {
        // The request code is derived from the current time, so each notification gets its own
        // PendingIntent with its own extras; FLAG_UPDATE_CURRENT replaces the extras if a matching
        // one already exists.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

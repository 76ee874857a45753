package com.meltatia.afterschool.core.utils.custom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The runtime permissions the app asks for, grouped by feature, and a check for the SMS one.
 */
public class PermissionUtils {

    /** Coarse and fine location, for finding nearby schools. */
    public static String[] locationPermissions() {
        // Each call returns a new array, so a caller may change it without affecting other
        // callers.
        return new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }

    /**
     * Reading text messages, for the crisis text chat. Only the one permission that
     * hasReadSmsPermission checks, since the request's callback runs once per permission.
     */
    public static String[] smsPermissions() {
        return new String[] {
                Manifest.permission.READ_SMS
        };
    }

    /** The camera, for the verification scanner. */
    public static String[] getPermissions() {
        // The camera array. Its name does not say so, so callers must know which group they ask
        // for.
        return new String[] {
                Manifest.permission.CAMERA
        };
    }

    /**
     * Checks READ_SMS alone and says nothing about the location or camera groups. Below API 23
     * this reflects the install-time grant.
     */
    public static boolean hasReadSmsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }
}

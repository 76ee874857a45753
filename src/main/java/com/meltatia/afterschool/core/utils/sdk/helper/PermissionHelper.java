/*
 * Requests runtime permissions for activities and fragments and routes the system's answers to
 * PermissionCallback objects. Each request first registers the callback, which records the
 * permissions it waits for. Permissions already granted are reported at once, and missing ones go
 * to the system in one batch, skipping any that are already awaiting an answer. The hosting screen
 * must forward onRequestPermissionsResult to the singleton, which offers the results to every live
 * callback and clears the answered permissions from the in-flight set. Before Android 6.0 no
 * system request is made, and each permission is answered from its current state.
 */
package com.meltatia.afterschool.core.utils.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meltatia.afterschool.core.utils.sdk.callback.PermissionCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getSimpleName();

    private static final String[] EMPTY_PERMISSIONS = new String[0];

    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted instead of throwing.
        return context != null && ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Permissions with a system request still outstanding; only onRequestPermissionsResult clears
     * them, so a request that never gets an answer keeps its permissions out of later requests.
     */
    private final Set<String> requestedPermissions = new HashSet<String>(1);

    /**
     * Weak references let a callback be collected once its owner is gone; cleared references are
     * dropped during the next result delivery.
     */
    private final List<WeakReference<PermissionCallback>> callbacks = new ArrayList<WeakReference<PermissionCallback>>(1);

    private PermissionHelper() {
        // Make constructor private
    }

    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (activity != null) {
            // Registration must come before any result is reported, because the immediate grant
            // calls below remove permissions from the callback's pending set.
            addCallback(permissions, callback);
            final int sdkInt = Build.VERSION.SDK_INT;
            // Example: for [A, B] with A already granted, A is reported at once and leaves B
            // pending, and B is sent to the system unless an earlier request already asked for it.
            if (sdkInt >= Build.VERSION_CODES.M) { // Android 6.0
                // Prepare to request permissions
                List<String> permissionsToRequest = new ArrayList<String>(1);
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        if (!requestedPermissions.contains(permission)) {
                            permissionsToRequest.add(permission);
                        }
                    } else if (callback != null) {
                        // If every permission is already granted, the last of these calls empties
                        // the pending set and posts onPermissionGranted, and no system request is
                        // made.
                        callback.onPermissionResult(permission, PackageManager.PERMISSION_GRANTED);
                    }
                }
                if (!permissionsToRequest.isEmpty()) {
                    String[] permissionsArray = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
                    requestedPermissions.addAll(permissionsToRequest);
                    // Request code 1 is used for every request; onRequestPermissionsResult does
                    // not look at the code.
                    ActivityCompat.requestPermissions(activity, permissionsArray, 1);
                }
            } else {    // Before Android 6.0
                // Without runtime permissions each permission is answered directly; the first
                // denial posts onPermissionDenied, and each further denial posts it again.
                for (String permission: permissions) {
                    if (callback != null) {
                        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            callback.onPermissionResult(permission, PackageManager.PERMISSION_DENIED);
                        } else {
                            callback.onPermissionResult(permission, PackageManager.PERMISSION_GRANTED);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as the Activity overload, but the request goes through the fragment. Nothing
     * happens when fragment.getActivity() returns null.
     */
    public synchronized void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            addCallback(permissions, callback);
            final int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.M) { // Android 6.0
                // Prepare to request permissions
                List<String> permissionsToRequest = new ArrayList<String>(1);
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        if (!requestedPermissions.contains(permission)) {
                            permissionsToRequest.add(permission);
                        }
                    } else if (callback != null) {
                        callback.onPermissionResult(permission, PackageManager.PERMISSION_GRANTED);
                    }
                }
                if (!permissionsToRequest.isEmpty()) {
                    String[] permissionsArray = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
                    requestedPermissions.addAll(permissionsToRequest);
                    // Going through the fragment means the system answer is delivered to the
                    // fragment's own onRequestPermissionsResult.
                    fragment.requestPermissions(permissionsArray, 1);
                }
            } else {    // Before Android 6.0
                for (String permission : permissions) {
                    if (callback != null) {
                        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            callback.onPermissionResult(permission, PackageManager.PERMISSION_DENIED);
                        } else {
                            callback.onPermissionResult(permission, PackageManager.PERMISSION_GRANTED);
                        }
                    }

                }
            }
        }
    }

    public synchronized void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // Only pairs present in both arrays are used; with 3 permissions and 2 results, the third
        // permission is ignored and stays in requestedPermissions.
        int length = permissions.length;
        if (grantResults.length < length) {
            length = grantResults.length;
        }
        // Iterate over all reference permission callbacks and check permission status
        for (Iterator<WeakReference<PermissionCallback>> i = callbacks.iterator(); i.hasNext();) {
            PermissionCallback callback = i.next().get();
            for (int k = 0; k < length; k++) {
                // Each callback is fed results in order until one returns true (a denial or its
                // last pending grant), and is then removed and gets no more. Results for
                // permissions it never asked for are offered too, and a denial among them also
                // ends it. A cleared reference is removed on the first pair, but only when there
                // is at least one pair.
                if (callback == null || callback.onPermissionResult(permissions[k], grantResults[k])) {
                    i.remove();
                    break;
                }
            }
        }
        // Remove the permissions from the list of requested permission
        for (int j = 0; j < length; j++) {
            requestedPermissions.remove(permissions[j]);
        }
    }

    /**
     * A null callback is not tracked, so on Android 6.0 and later its permissions are still
     * requested but no one is told the outcome.
     */
    private synchronized void addCallback(String[] permissions, PermissionCallback callback) {
        if (callback != null) {
            callback.registerPendingPermissions(permissions);
            callbacks.add(new WeakReference<PermissionCallback>(callback));
        }
    }

}

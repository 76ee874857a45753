package com.meltatia.afterschool.core.utils.sdk.callback;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Collects the outcome of one permission request. Results are posted to the main looper, so
 * onPermissionGranted and onPermissionDenied run on the main thread after onPermissionResult has
 * returned.
 */
public abstract class PermissionCallback {

    private static final String TAG = PermissionCallback.class.getSimpleName();

    /**
     * A set, so a permission registered twice needs only one grant.
     */
    private final Set<String> pendingPermissions = new HashSet<String>(1);

    private Looper looper = Looper.getMainLooper();

    /**
     * Called from above to notify that the specified <code>permission</code> has been granted or
     * denied.
     * 
     * @param permission
     *            The permission that has been granted/denied.
     * @param result
     *            <code>PackageManager.PERMISSION_GRANTED</code> if granted,
     *            any other value if denied.
     * 
     * @return <code>true</code> if no further results are expected, <code>false</code> otherwise.
     */
    public final synchronized boolean onPermissionResult(final String permission, int result) {
        // Example: with A and B pending, granting A returns false, and granting B then posts
        // onPermissionGranted(B) and returns true. The first denial ends the request at once, even
        // while others are still pending.
        if (result == PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.remove(permission);
            if (pendingPermissions.isEmpty()) {
                // No more pending permissions, permission has been granted
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionGranted(permission);
                    }
                });
                return true;
            }
            return false;
        }
        // Otherwise, permission was denied
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                onPermissionDenied(permission);
            }
        });
        return true;
    }

    /**
     * Register the list of <code>permissions</code> that this object is associated with.
     * 
     * @param permissions
     *            The array of permissions that the user was asked to grant.
     */
    public final synchronized void registerPendingPermissions(String[] permissions) {
        Collections.addAll(this.pendingPermissions, permissions);
    }

    public abstract void onPermissionGranted(String permission);

    public abstract void onPermissionDenied(String permission);

}

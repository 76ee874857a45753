package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.view.WindowManager;

import com.meltatia.afterschool.R;

/**
 * The display's rotation and the kind of screen the app runs on.
 */
public class DeviceUtils {

    private static final int SCREEN_TYPE_PHONE = 1;
    private static final int SCREEN_TYPE_TABLET = 2;

    /**
     * One of Surface.ROTATION_0, ROTATION_90, ROTATION_180 or ROTATION_270 (0 to 3), so 1 means
     * turned 90 degrees.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The rotation is measured from the device's natural orientation, which is landscape on
        // some tablets.
        return windowManager.getDefaultDisplay().getRotation();
    }

    /** 1 for a phone-sized screen, 2 for a tablet, as the isTablet resource says. */
    public static int getScreenType(Context context) {
        // The isTablet value comes from the resources, so the answer follows the configuration
        // qualifiers.
        return context.getResources().getBoolean(R.bool.isTablet) ? SCREEN_TYPE_TABLET : SCREEN_TYPE_PHONE;
    }
}

package com.meltatia.afterschool.core.utils.config;

/**
 * The push sender id parts under the names the push service uses; AppConstants holds them.
 */
public class AppData {

    /**
     * Start, middle and end map to AppConstants' prefix, middle and suffix. The two orders must
     * stay in step.
     */
    public static String getSenderIdStart() {
        return AppConstants.getSenderIdPrefix();
    }

    public static String getSenderIdMiddle() {
        return AppConstants.getSenderIdMiddle();
    }

    public static String getSenderIdEnd() {
        return AppConstants.getSenderIdSuffix();
    }
}

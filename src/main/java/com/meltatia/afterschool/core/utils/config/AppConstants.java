package com.meltatia.afterschool.core.utils.config;

/**
 * The push sender id, kept in three parts that callers join in the order prefix, middle, suffix.
 * The parts are placeholders, like the key parts in DeviceInfo: the real id is not in the sources.
 */
public class AppConstants {

    /**
     * Each part is returned as is. The callers join the parts in order.
     */
    public static String getSenderIdPrefix() {
        return "SENDER_ID_PART_1";
    }

    public static String getSenderIdMiddle() {
        return "SENDER_ID_PART_2";
    }

    public static String getSenderIdSuffix() {
        return "SENDER_ID_PART_3";
    }
}

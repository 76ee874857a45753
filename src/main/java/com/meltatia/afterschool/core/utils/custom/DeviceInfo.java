/*
 * Reports device and platform details from android.os.Build constants and secure settings. This
 * includes an underscore-joined model string and a serial number that falls back to ANDROID_ID.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfo {

    public static String getPlatformName() {
        return "android";
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return Manufacturer_Name_SDK_Version
     */
    public static String getDeviceModel() {
        String sdk = Integer.toString(getSdkVersion());
        return StringHelper.join("_", new String[] {
                getDeviceManufacturer(),
                getDeviceName(),
                sdk
        });
    }

    public static String getDeviceSerial(Context context) {
        String result;
        try {
            // Reflection might fail on some devices; fall back to ANDROID_ID.
            result = (String) Build.class.getField("SERIAL").get(null);
            // A null or empty serial also falls back to ANDROID_ID, so the result is null only
            // when that setting is missing too.
            if (TextUtils.isEmpty(result)) {
                result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (final Exception e) {
            result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return result;
    }

    /**
     * @return True when the device brand is "generic"
     */
    public static boolean isEmulator() {
        // Build.BRAND is compared case-insensitively, so "Generic" and "GENERIC" both count.
        return getDeviceBrand().equalsIgnoreCase("generic");
    }
}

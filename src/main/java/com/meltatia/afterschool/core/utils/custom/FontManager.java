/*
 * Loads typefaces from the app's fonts/ asset folder and keeps each one in a map inside a lazily
 * created single instance. A font file is therefore read once per name for as long as that
 * instance lives.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {

    private static FontManager instance;

    private HashMap<String, Typeface> typefaceCache = new HashMap<>();

    private FontManager() {
        // Singleton; use getInstance()
    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getTypeface(Context context, String fontName) {

        if (fontName == null) {
            return null;
        }

        Typeface typeface = typefaceCache.get(fontName);

        if (typeface == null) {
            LogUtils.logDebug(getClass().getName(),  "Creating typeface: " + fontName);
            // Only successful loads are cached. If createFromAsset throws, nothing is stored and
            // the next call for that name tries again.
            typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/" + fontName);
            typefaceCache.put(fontName, typeface);
        }

        return typeface;
    }
}

/*
 * Loads typefaces from the app's assets by file name and keeps each one in a static map, so later
 * lookups for the same name return the same Typeface object.
 */
package com.cyromex.tbinews.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);

        if(typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            }
            catch (Exception e) {
                // A failed load is reported to Firebase crash reporting and nothing is cached, so
                // the next call with that name tries the asset again.
                FirebaseCrash.report(e);
                return null;
            }

            fontCache.put(fontname, typeface);
        }

        return typeface;
    }
}

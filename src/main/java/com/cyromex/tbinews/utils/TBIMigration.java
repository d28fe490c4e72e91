/*
 * Holds startup migration steps; any exception in migrate is reported to FirebaseCrash and logged
 * instead of propagating.
 */
package com.cyromex.tbinews.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.cache.AMPCache;

public class TBIMigration {
    public static void migrate(Context appCtx) {
        try {

            SharedPreferences prefs = appCtx.getSharedPreferences("com.cyromex.tbinews.PREFERENCES", Context.MODE_PRIVATE);
            // -1 is returned when no version has been stored.
            int previousVersion = prefs.getInt("previousVersion", -1);
        }catch (Exception e){
            FirebaseCrash.report(e);
            Log.e("TBINews", "Error in migration", e);
        }
    }

    /**
     * Calls TBIUtils.init first so that AMPCache has been initialized with a context before it is
     * cleared.
     */
    public static void migrateTo22(int previousVersion, Context appctx){
        TBIUtils.init(appctx);

        AMPCache.clear();
    }
}

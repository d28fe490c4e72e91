// Stand-in for Firebase Crash Reporting (not served by any registry): report(Throwable) only
// writes the throwable to the Android log.
package com.google.firebase.crash;

import android.util.Log;

/**
 * Crash reporter that logs each reported throwable with Log.e instead of uploading it.
 */
public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "Reported: " + throwable, throwable);
    }
}

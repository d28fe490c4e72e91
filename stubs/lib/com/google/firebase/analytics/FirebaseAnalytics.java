// Stand-in for Firebase Analytics (not served by any registry): logEvent records each event in a
// process-wide list (readable with getLoggedEvents()) and logs it with Log.i.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance; every logged event is kept as a name and a copy of its bundle, so a host
 * can read back what the app reported.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;
    private static final List<LoggedEvent> loggedEvents = new ArrayList<>();

    /** Parameter names used by the app. */
    public static class Param {
        public static final String ITEM_ID = "item_id";
    }

    /** Event names used by the app. */
    public static class Event {
        public static final String SHARE = "share";
    }

    /** One recorded logEvent call; params is a copy taken at call time, or null. */
    public static class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private FirebaseAnalytics() {
    }

    /** Returns the same instance for every context. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        synchronized (loggedEvents) {
            loggedEvents.add(new LoggedEvent(name, copy));
        }
        Log.i(TAG, "logEvent " + name + " " + copy);
    }

    /** A snapshot of the events logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<>(loggedEvents);
        }
    }

    /** Forgets all recorded events. */
    public static void clearLoggedEvents() {
        synchronized (loggedEvents) {
            loggedEvents.clear();
        }
    }
}

package com.cyromex.tbinews;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;


import com.cyromex.tbinews.server.StandInServer;
import com.cyromex.tbinews.ui.activities.HomeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android that Robolectric leaves out, for tests and the launcher: a new process
 * per run (the app's static state cleared), the backend, running the services the app starts, and
 * the network going up or down.
 */
public final class Host {

    private static StandInServer server;

    private Host() {
    }

    /** The stand-in backend on the address the app is pointed at; started once per JVM. */
    public static synchronized StandInServer startServer() {
        if (server == null) {
            try {
                server = StandInServer.start(URI.create(System.getProperty("tbinews.server")).getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Takes the backend down; the next startServer() brings it back. */
    public static synchronized void stopServer() {
        server.stop();
        server = null;
    }

    /** What a new process would start with: the app keeps these in static fields. */
    static void resetProcess() {
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        set("com.cyromex.tbinews.db.daomanager.DAOAdmin", "context", null);
        set("com.cyromex.tbinews.db.daomanager.DAOAdmin", "daoMaster", null);
        set("com.cyromex.tbinews.db.daomanager.DAOAdmin", "daoSession", null);
        set("com.cyromex.tbinews.db.daomanager.CardDAOManager", "countWP", 0L);
        set("com.cyromex.tbinews.db.daomanager.CardDAOManager", "countWPYT", 0L);
        set("com.cyromex.tbinews.db.daomanager.CardDAOManager", "countWPFBVid", 0L);
        set("com.cyromex.tbinews.db.daomanager.CardDAOManager", "countFBVid", 0L);
        set("com.cyromex.tbinews.utils.TBIUtils", "appCtx", null);
        set("com.cyromex.tbinews.utils.TBIUtils", "usableSize", null);
        set("com.cyromex.tbinews.utils.TBIUtils", "videoCardSize", null);
        set("com.cyromex.tbinews.utils.TBIUtils", "articleCardSize", null);
        set("com.cyromex.tbinews.utils.FBaseAnalytics", "instance", null);
        set("com.cyromex.tbinews.cache.AMPCache", "memoryCache", null);
        set("com.cyromex.tbinews.cache.AMPCache", "diskDir", null);
        set("com.cyromex.tbinews.cache.AMPCache", "diskCache", null);
        set("com.cyromex.tbinews.ui.presenter.PresenterFactory", "instance", null);
        set("com.cyromex.tbinews.ui.activities.AbstractBaseActivity", "showSplash", true);
        set("com.cyromex.tbinews.service.FetchCardsService", "isRunning", false);
        set("com.google.firebase.analytics.FirebaseAnalytics", "instance", null);
        com.google.firebase.analytics.FirebaseAnalytics.clearLoggedEvents();
        // Library and app statics a test can leave behind: ButterKnife's click debounce (re-enabled
        // by a posted runnable), FileProvider's roots (per test data folder), activity visibility.
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        set("android.support.v4.content.FileProvider", "sCache", new java.util.HashMap<>());
        set("com.cyromex.tbinews.ui.activities.HomeActivity", "activityVisible", false);
        set("com.cyromex.tbinews.ui.activities.WebViewActivity", "activityVisible", false);
    }

    private static void set(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + field, e);
        }
    }

    /** Starts the app from its launcher intent, as Android would, and runs the fetch it asks for. */
    public static HomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        runStartedServices();
        return home;
    }

    /** The page the pager shows: pages sit side by side, the shown one at the pager's scroll. */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each service the app has asked to start, as Android would, until none is waiting. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 50; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                return;
            }
            runService(intent);
            idle();
        }
        throw new IllegalStateException("the app keeps starting services");
    }

    /** Runs one started service: an IntentService's work on this thread, others as started. */
    public static Service runService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            if (controller.get() instanceof IntentService) {
                Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                work.invoke(controller.get(), intent);
            } else {
                controller.startCommand(0, 1);
            }
            return controller.get();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Switches the device's network on or off. */
    public static void setOnline(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}

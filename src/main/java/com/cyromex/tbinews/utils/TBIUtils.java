/*
 * Static helpers shared across the app: screen and card sizes, network checks, dp–px conversion,
 * image prefetching and a blocking delay. init must run first with the app Context: it sets up
 * DAOAdmin and AMPCache, measures the display once and stores that size in preferences. The size
 * getters, saveFBCardSize, initDeviceName and the unit conversions read appCtx, so they throw a
 * NullPointerException before init. Card sizes are kept in static fields after the first read that
 * finds both values non-zero.
 */
package com.cyromex.tbinews.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.android.device.DeviceName;
import com.cyromex.tbinews.cache.AMPCache;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TBIUtils {
    /**
     * Gates the verbose log calls in this class and in ImageUtils.
     */
    public static boolean DEBUG;
    /**
     * Measured once by init from the default display.
     */
    private static Point usableSize;
    private static Point videoCardSize;
    private static Point articleCardSize;
    private static Context appCtx;
    /**
     * Created on the first rxDelay call and reused by every later call.
     */
    private static Scheduler subscribeOn;
    private static Scheduler observeOn;
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * text is the share target's name returned by toString; packageName is the app package for
     * that target, empty for OTHER.
     */
    public enum SHARE_VIA{
        WHATSAPP("whatsapp","com.whatsapp"),
        FACEBOOK ("facebook","com.facebook"),
        OTHER("other","");
        private final String text;
        public final String packageName;
        SHARE_VIA(final String text,String packageName) {
            this.text = text;
            this.packageName = packageName;
        }
        @Override
        public String toString() {
            return text;
        }
    }
    public enum SHARE_TYPE{
        IMAGE("image"),
        TEXT ("text");
        private final String text;

        SHARE_TYPE(final String text) {
            this.text = text;
        }
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Blocks the calling thread for delay in timeUnit, so rxDelay(500, MILLISECONDS) waits 500 ms.
     * Any exception, including an interrupt, returns early without notice.
     */
    public static void rxDelay(final int delay, final TimeUnit timeUnit){
        try {
            // Both schedulers are created together, so checking one of them is enough.
            if(subscribeOn==null){
                subscribeOn = Schedulers.newThread();
                observeOn = Schedulers.newThread();
            }
            // blockingFirst waits for the delayed value, and that wait is what blocks the caller.
            Observable.just(true)
                    .subscribeOn(subscribeOn)
                    .observeOn(observeOn)
                    .delay(delay,timeUnit).blockingFirst();
        }catch(Exception e){

        }
    }

    public static void init(Context appCtx){
        // Does its setup only for a new or different context; repeating the call with the same
        // context does nothing.
        if(TBIUtils.appCtx==null || !TBIUtils.appCtx.equals(appCtx)) {
            TBIUtils.appCtx = appCtx;
            DAOAdmin.init(TBIUtils.appCtx);
            AMPCache.init(TBIUtils.appCtx);
            // The display is measured only once per process, even if init runs again with another
            // context.
            if(usableSize ==null){
                usableSize = getAppUsableScreenSize(TBIUtils.appCtx);
                if(TBIUtils.DEBUG)Log.d("TBINews","Got usable size "+usableSize.x+" x "+usableSize.y);
                SharedPreferences prefs = TBIUtils.appCtx.getSharedPreferences(
                        "com.thinkappz.betterindia.PREFERENCES", Context.MODE_PRIVATE);
                int w = prefs.getInt("w",0);
                // A width of 0 means nothing is stored yet, so only the first measurement is
                // saved.
                if(w==0){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("w",usableSize.x);
                    editor.putInt("h",usableSize.y);
                    editor.commit();
                }
            }
            if(mFirebaseAnalytics==null){
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(appCtx);
            }

        }

    }
    /**
     * Returns at once when a non-empty deviceName is stored; otherwise it asks the DeviceName
     * library asynchronously and saves the answer in the callback.
     */
    public static void initDeviceName(){
        SharedPreferences settings = appCtx.getSharedPreferences(
                "com.thinkappz.betterindia.PREFERENCES", Context.MODE_PRIVATE);
        String deviceName = settings.getString("deviceName","");
        if(!deviceName.equals("")) return;
        DeviceName.with(appCtx).request(new DeviceName.Callback() {
            @Override public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                // When the lookup reports an error, nothing is stored.
                if(error==null) {
                    String manufacturer = info.manufacturer;
                    String name = info.marketName;
                    String model = info.model;
                    String codename = info.codename;
                    String deviceName = info.getName();
                    SharedPreferences settings = appCtx.getSharedPreferences(
                            "com.thinkappz.betterindia.PREFERENCES", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("manufacturer", manufacturer);
                    editor.putString("market_name", name);
                    editor.putString("model", model);
                    editor.putString("codename", codename);
                    editor.putString("device_name", deviceName);
                    editor.commit();
                }
            }
        });
    }
    /**
     * True only for a quality that is not POOR, MODERATE, GOOD or UNKNOWN, which in
     * ConnectionQuality leaves EXCELLENT.
     */
    public static boolean isFast(){
        ConnectionClassManager connectionClassManager = ConnectionClassManager.getInstance();
        ConnectionQuality quality = connectionClassManager.getCurrentBandwidthQuality();
        boolean veryFastConnection = quality.equals(ConnectionQuality.POOR) == false &&
                quality.equals(ConnectionQuality.MODERATE) == false &&
                quality.equals(ConnectionQuality.UNKNOWN) == false &&
                quality.equals(ConnectionQuality.GOOD) == false;
        if(TBIUtils.DEBUG) Log.v("TBINews","Connection Quality "+quality.toString());
        return veryFastConnection;
    }

    /**
     * Fetches the image into the small disk cache at high priority without decoding it into
     * memory; a fresh Object serves as the caller context.
     */
    public static void cacheImage(String url){
        final ImageRequest imgReq = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setRequestPriority(Priority.HIGH)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.prefetchToDiskCache(imgReq,new Object());
    }

    /**
     * Returns null until both vid_w and vid_h are stored as non-zero. Once the Point is found it
     * is kept, so a later saveFBCardSize in the same process does not change what this returns.
     */
    public static Point getVideoCardSize(){
        if(videoCardSize==null){
            SharedPreferences prefs = appCtx.getSharedPreferences("com.cyromex.tbinews.PREFERENCES",Context.MODE_PRIVATE);
            int x=prefs.getInt("vid_w",0), y=prefs.getInt("vid_h",0);
            if(x!=0 && y!=0) {
                videoCardSize = new Point(x, y);
            }
        }
        return videoCardSize;
    }
    /**
     * Writes the keys that getVideoCardSize reads.
     */
    public static void saveFBCardSize(int x,int y){
        SharedPreferences prefs = appCtx.getSharedPreferences("com.cyromex.tbinews.PREFERENCES",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("vid_w",x);
        editor.putInt("vid_h",y);
        editor.commit();
    }

    /**
     * Same lazy rule as getVideoCardSize, using article_w and article_h; null until both are
     * non-zero.
     */
    public static Point getArticleCardSize(){
        if(articleCardSize==null){
            SharedPreferences prefs = appCtx.getSharedPreferences("com.cyromex.tbinews.PREFERENCES",Context.MODE_PRIVATE);
            int x=prefs.getInt("article_w",0), y=prefs.getInt("article_h",0);
            if(x!=0 && y!=0) {
                articleCardSize = new Point(x, y);
            }
        }
        return articleCardSize;
    }

    /**
     * Before init has measured the screen, it reads w and h from preferences on every call without
     * caching the result; missing values give (0, 0).
     */
    public static Point getUsableSize(){
        if(usableSize==null) {
            SharedPreferences prefs = appCtx.getSharedPreferences(
                    "com.cyromex.tbinews.PREFERENCES", Context.MODE_PRIVATE);
            int x = prefs.getInt("w",0);
            int y = prefs.getInt("h",0);
            return new Point(x,y);
        }else{
            return usableSize;
        }
    }
    private static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Divides by xdpi, the horizontal physical density, over the default 160: at xdpi 320, px 100
     * gives round(100 / 2.0) = 50.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = appCtx.getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Inverse of pxToDp: at xdpi 320, dp 50 gives round(50 × 2.0) = 100.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = appCtx.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
    /**
     * No active network counts as offline; otherwise that network's isConnected decides.
     */
    public static boolean hasConnection(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if(activeNetwork==null){
            return false;
        }else{
            return activeNetwork.isConnected();
        }
    }
}

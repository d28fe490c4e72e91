package com.cyromex.tbinews.cache;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.utils.TBIConstants;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * AMP page HTML keyed by article id, kept in memory in front of a disk cache in the app's cache
 * directory. init must run before the other methods. Ids are also the disk keys, so they must
 * match [a-z0-9_-]{1,64}, as numeric article ids do.
 */
public class AMPCache {

    private static final String TAG = "AMPCache";
    private static final OkHttpClient client = new OkHttpClient();

    private static LruCache<String, String> memoryCache;
    private static File diskDir;
    /** Null when the disk cache could not be opened; the memory cache still works then. */
    private static DiskLruCache diskCache;

    /**
     * Opens the caches on the first call; later calls, whatever their context, keep them.
     */
    public static synchronized void init(Context context) {
        if (memoryCache == null) {
            memoryCache = new LruCache<String, String>(TBIConstants.mRamCacheSize) {
                @Override
                protected int sizeOf(String key, String value) {
                    return value.length();
                }
            };
        }
        if (diskCache == null) {
            diskDir = new File(context.getCacheDir(), TBIConstants.AMP_CACHE_NAME);
            openDisk();
        }
    }

    /**
     * Returns the cached page, or null on a miss. A page found only on disk is put back in memory.
     */
    public static synchronized String get(String id) {
        String page = memoryCache.get(id);
        if (page != null || diskCache == null) {
            return page;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(id);
            if (snapshot != null) {
                page = snapshot.getString(0);
                memoryCache.put(id, page);
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not read AMP page " + id + " from disk", e);
            FirebaseCrash.report(e);
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return page;
    }

    /**
     * Downloads the page at url and caches it under id. Blocks on the network, so it must not run
     * on the main thread. Returns the page, or null when the download fails or is not a 200.
     */
    public static String putFromURL(String id, String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.code() != 200) {
                Log.w(TAG, "AMP page " + id + " returned HTTP " + response.code());
                return null;
            }
            String page = response.body().string();
            put(id, page);
            return page;
        } catch (IOException e) {
            Log.e(TAG, "Could not download AMP page " + id, e);
            FirebaseCrash.report(e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Empties both caches. The disk cache is deleted and opened again empty.
     */
    public static synchronized void clear() {
        memoryCache.evictAll();
        if (diskCache != null) {
            try {
                diskCache.delete();
            } catch (IOException e) {
                Log.e(TAG, "Could not delete the AMP disk cache", e);
                FirebaseCrash.report(e);
            }
        }
        openDisk();
    }

    private static synchronized void put(String id, String page) {
        memoryCache.put(id, page);
        if (diskCache == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = diskCache.edit(id);
            if (editor != null) {
                editor.set(0, page);
                editor.commit();
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not write AMP page " + id + " to disk", e);
            FirebaseCrash.report(e);
        } finally {
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
        }
    }

    private static void openDisk() {
        try {
            diskCache = DiskLruCache.open(diskDir, TBIConstants.CACHE_VERSION, 1, TBIConstants.mDiskCacheSize);
        } catch (IOException e) {
            diskCache = null;
            Log.e(TAG, "Could not open the AMP disk cache", e);
            FirebaseCrash.report(e);
        }
    }
}

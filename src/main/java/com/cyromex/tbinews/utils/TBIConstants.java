/*
 * Holds shared intent-extra keys, the backend base address and the AMP cache settings used
 * elsewhere in the app.
 */
package com.cyromex.tbinews.utils;

public class TBIConstants {
    /**
     * The backend's address: the system property tbinews.server when set, else the live server.
     */
    public static final String SERVER_URL=System.getProperty("tbinews.server", "https://mapp.newsportal.example");
    /**
     * Built from SERVER_URL when the class loads, so the tbinews.server property must be set
     * before the class is first used.
     */
    public static final String AMP_BASE_URL = SERVER_URL+"/amp/";
    public static final String ARTICLE_ID = "com.tbinews.WebView.ARTICLEID";
    public static final String AMP_URL = "com.tbinews.WebView.URL";
    public static final String ARTICLE_LINK = "com.tbinews.ARTICLE.LINK";
    public static final String ARTICLE_TITLE = "com.tbinews.ARTICLE.TITLE";

    public static final String AMP_CACHE_NAME = "tbi_amp_cache";
    public static final int CACHE_VERSION = 1;
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes; the RAM size below is 1,048,576 bytes.
     */
    public static final int mDiskCacheSize = 1024*1024*5;
    public static final int mRamCacheSize = 1024*1024;

}

package com.cyromex.tbinews.ui.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's full-screen activities.
 */
public abstract class AbstractBaseActivity extends AppCompatActivity {

    /**
     * Static, so the splash shows once per launch of the app; HomeActivity clears it when it opens
     * the splash.
     */
    protected static boolean showSplash = true;
}

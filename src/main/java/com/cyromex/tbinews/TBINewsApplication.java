package com.cyromex.tbinews;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyromex.tbinews.utils.FBaseAnalytics;
import com.cyromex.tbinews.utils.TBIMigration;
import com.cyromex.tbinews.utils.TBIUtils;

/**
 * The app's start: brings up what every screen and service relies on before any of them runs.
 */
public class TBINewsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // DAOAdmin and AMPCache come up here, so FBaseAnalytics can read the user.
        TBIUtils.init(this);
        FBaseAnalytics.init(this);
        TBIMigration.migrate(this);
    }
}

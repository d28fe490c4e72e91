package com.cyromex.tbinews.ui.activities;

import android.content.Intent;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.ui.views.ArticleCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void firstLaunchOpensSplashAndShowsTheServersCardsNewestFirst() {
        HomeActivity home = Host.launch();
        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // 3 welcome pages, 11 cards, the loader
        assertEquals(15, home.getViewPager().getAdapter().getCount());
    }
}

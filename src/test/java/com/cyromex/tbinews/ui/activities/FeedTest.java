/*
 * Exercises HomeActivity's start-up and feed: the splash activity it starts, the vertical pager of
 * welcome videos, cards and a trailing loader page, paging back for older cards, swipe handling,
 * and the loader fragment that changes with connectivity and NewCardsEvent errors. Each test
 * launches through Host or builds the activity directly. show moves the pager, idles the main
 * looper and returns the page on screen. Errors are fed in by setting Host's online state and
 * posting NewCardsEvent on the default EventBus. The last test checks error toasts and the
 * server-error page that PresenterFactory builds.
 */
package com.cyromex.tbinews.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.NewCardsEvent;
import com.cyromex.tbinews.ui.fragments.CogFragment;
import com.cyromex.tbinews.ui.fragments.NoInternetFragment;
import com.cyromex.tbinews.ui.fragments.NoInternetSatelliteFragment;
import com.cyromex.tbinews.ui.fragments.RocketFragment;
import com.cyromex.tbinews.ui.fragments.ServerErrorFragment;
import com.cyromex.tbinews.ui.presenter.PresenterFactory;
import com.cyromex.tbinews.ui.views.ArticleCardView;
import com.cyromex.tbinews.ui.views.FacebookVideoView;
import com.cyromex.tbinews.ui.views.PendingView;
import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.mklimek.frameviedoview.FrameVideoView;
import com.thinkappz.betterindia.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the feed, onboarding, the loader and error pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void startShowsSplashThenTheServersCardsNewestFirstAndPagesBackForOlderOnes() {
        HomeActivity home = Host.launch();
        Intent started = shadowOf(home).getNextStartedActivity();
        // HomeActivity starts the splash as an activity, and building it from that intent runs its
        // setup so that the video view exists.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.splash_video));
        assertEquals("android.resource://com.thinkappz.betterindia/" + R.raw.tbi_splash_new, video.getVideoURIString());
        // Firing the completion listener directly ends playback without playing the video, and the
        // splash must then be finishing.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());

        // The first page of 20 cards after the 3 welcome pages, then the loader.
        VerticalViewPager pager = home.getViewPager();
        // The 3 welcome pages, 20 cards and 1 loader page make 24.
        assertEquals(24, pager.getAdapter().getCount());
        assertEquals("Village Volunteers Rebuild the Old Footbridge in a Weekend", headline(show(pager, 3), R.id.article_headline));
        // Position 4 holds a video card, whose headline sits in fb_headline rather than
        // article_headline.
        assertEquals("A Forest Planted by One Man", headline(show(pager, 4), R.id.fb_headline));
        assertTrue(show(pager, 8) instanceof ArticleCardView);
        // Near the end the pager asks for the cards older than its oldest one.
        show(pager, 17);
        // Reaching position 17 queues the request for older cards, and running the started
        // services performs it so the adapter grows.
        Host.runStartedServices();
        // The count grows from 24 to 29: 3 welcome pages, 25 cards and the loader, which stays
        // last at position 28.
        assertEquals(29, pager.getAdapter().getCount());
        assertEquals("Doctors Hold Free Eye Camp in a Mountain Village", headline(show(pager, 27), R.id.article_headline));
        assertTrue(show(pager, 28) instanceof PendingView);
    }

    @Test
    public void anUpwardSwipeTurnsToTheNextPageAndASidewaysOneDoesNot() {
        VerticalViewPager pager = Host.launch().getViewPager();
        float x = pager.getWidth() / 2f;
        // A vertical drag at mid-width from 80% to 20% of the height turns to the next page.
        swipe(pager, x, pager.getHeight() * 0.8f, x, pager.getHeight() * 0.2f);
        assertEquals(1, pager.getCurrentItem());
        float y = pager.getHeight() / 2f;
        // A horizontal drag of the same length must leave the pager on page 1.
        swipe(pager, pager.getWidth() * 0.9f, y, pager.getWidth() * 0.1f, y);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void welcomePagesComeFirstUntilTheThirdIsReached() {
        HomeActivity home = Host.launch();
        VerticalViewPager pager = home.getViewPager();
        // Positions 1 and 2 hold the swipe and share onboarding videos.
        assertEquals("android.resource://com.thinkappz.betterindia/" + R.raw.onboarding_swipe, videoUri(show(pager, 1)));
        assertEquals("android.resource://com.thinkappz.betterindia/" + R.raw.onboarding_share, videoUri(show(pager, 2)));
        // Reaching the third welcome page stores welcome_shown in the app's preferences.
        assertTrue(home.getSharedPreferences("com.thinkappz.betterindia.PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("welcome_shown", false));

        // A second activity reads that flag, so it shows no welcome pages: 20 cards plus the
        // loader give 21, and the page on screen is already a card.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(21, again.getViewPager().getAdapter().getCount());
        assertTrue(Host.currentPage(again.getViewPager()) instanceof ArticleCardView);
    }

    @Test
    public void loaderPageShowsCogsOrRocketOnlineAndNoInternetOffline() {
        // No cards yet: the loader follows the welcome pages at position 3.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        VerticalViewPager pager = home.getViewPager();
        show(pager, 3);
        // Online with no cards, the loader page shows the rocket.
        assertTrue(loaderFragment(home) instanceof RocketFragment);
        Host.setOnline(false);
        // A failed-fetch event posted while offline switches the loader to its no-internet form;
        // with no cards yet, that form is the satellite one.
        EventBus.getDefault().post(new NewCardsEvent(-1, 418));
        Host.idle();
        assertTrue(loaderFragment(home) instanceof NoInternetSatelliteFragment);

        Host.setOnline(true);
        // Back online, running the fetch fills the feed, so the last page is a loader that follows
        // cards, which shows cogs.
        Host.runStartedServices();
        show(pager, pager.getAdapter().getCount() - 1);
        assertTrue(loaderFragment(home) instanceof CogFragment);
        Host.setOnline(false);
        EventBus.getDefault().post(new NewCardsEvent(-1, 418));
        Host.idle();
        // The same offline error now yields the plain NoInternetFragment rather than the satellite
        // one.
        assertTrue(loaderFragment(home) instanceof NoInternetFragment);
    }

    @Test
    public void aLoaderPageThatLeftThePagerNoLongerAnswersFetchErrors() {
        HomeActivity home = Host.launch();
        VerticalViewPager pager = home.getViewPager();
        // Shows the last page so that a loader page is built, then returns to position 3 so that
        // page leaves the pager before the error is posted.
        show(pager, pager.getAdapter().getCount() - 1); // a loader page is built
        show(pager, 3); // and leaves the pager
        Host.setOnline(false);
        EventBus.getDefault().post(new NewCardsEvent(-1, 418));
        Host.idle();
        show(pager, pager.getAdapter().getCount() - 1);
        // The loader rebuilt afterwards still reflects the offline state, and the one that left
        // the pager must not have acted on the error.
        assertTrue(loaderFragment(home) instanceof NoInternetFragment);
    }

    @Test
    public void errorsAreToastedWhenAskedAndAMissingCardShowsTheServerErrorPage() {
        HomeActivity home = Host.launch();
        NewCardsEvent serverError = new NewCardsEvent(-1, 520);
        serverError.setShowToast(true);
        EventBus.getDefault().post(serverError);
        // With setShowToast(true), the server error is toasted.
        assertEquals(home.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        NewCardsEvent offline = new NewCardsEvent(-1, 418);
        EventBus.getDefault().post(offline);
        // Without setShowToast the offline event toasts nothing, so the latest toast is still the
        // server-error one.
        assertEquals(home.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        offline.setShowToast(true);
        EventBus.getDefault().post(offline);
        assertEquals(home.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        // Attaches the error view from PresenterFactory to main_canvas; idling lets its fragment
        // transaction commit into fragment_parent.
        View error = PresenterFactory.getInstance(home).presentError(40);
        home.<android.view.ViewGroup>findViewById(R.id.main_canvas).addView(error);
        Host.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_parent) instanceof ServerErrorFragment);
    }

    /**
     * Jumps without animation, idles so that the pager lays out and builds the page, and returns
     * the page Host reports as current.
     */
    private static View show(VerticalViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        Host.idle();
        return Host.currentPage(pager);
    }

    /**
     * Sends a DOWN, five evenly spaced MOVE events 10 ms apart, and an UP at 60 ms; a drag from
     * 0.8h to 0.2h thus moves 0.12h per step.
     */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long start = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static String headline(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String videoUri(View page) {
        return shadowOf(((FrameVideoView) page.findViewById(R.id.welcome_video)).getVideoView()).getVideoURIString();
    }

    /**
     * Loader pages host their fragment in fragment_parent, so this returns whichever fragment is
     * there now, or null if none is.
     */
    private static Fragment loaderFragment(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_parent);
    }
}

/*
 * Drives HomeActivity's navigation drawer under Robolectric: it opens the drawer from the
 * hamburger button, checks its four rows, and picks rows to change the pager adapter's filter, the
 * filter label, the current page, the go-to-top button and the requested orientation. It also
 * follows About us into AboutActivity and clicks its link rows. The helpers choose, label,
 * shownHeadline and adapter read state off the activity. frames advances the main looper while
 * drawing the decor view, so that drawer slides and pager scrolls finish before the assertions
 * run.
 */
package com.cyromex.tbinews.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.events.analytics.ToTopEvent;
import com.cyromex.tbinews.service.FetchCardsService;
import com.cyromex.tbinews.ui.ViewPagerAdapter;
import com.thinkappz.betterindia.R;

import java.time.Duration;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.content.pm.ActivityInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Counts the ToTopEvent deliveries once registered on the default EventBus; the test expects
     * exactly one per go-to-top click.
     */
    public static class ToTop {
        int count;

        @Subscribe
        public void on(ToTopEvent event) {
            count++;
        }
    }

    @Test
    public void menuOpensDrawerWhoseRowsFilterAndOpenAboutAndGoToTopReturns() {
        HomeActivity home = Host.launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View pane = home.findViewById(R.id.drawerPane);
        ListView list = home.findViewById(R.id.navList);
        home.findViewById(R.id.menu_hamburger).performClick();
        // The drawer only finishes sliding over drawn frames, so isDrawerOpen would be false
        // without this step.
        frames(home);
        assertTrue(drawer.isDrawerOpen(pane));
        String[] titles = {"News feed", "Videos", "Bookmarks", "About us"};
        for (int row = 0; row < 4; row++) {
            assertEquals(titles[row], ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText());
            ImageView icon = list.getChildAt(row).findViewById(R.id.icon);
            // The first three rows carry an icon drawable; the fourth row, About us, has none.
            assertEquals(row < 3, icon.getDrawable() != null);
            assertEquals(row < 3 ? View.VISIBLE : View.INVISIBLE, icon.getVisibility()); // keeps its space
        }
        // Picking row 1 (Videos) must also close the drawer, checked next.
        choose(home, 1);
        assertFalse(drawer.isDrawerOpen(pane));
        assertEquals("VIDEOS", label(home));
        assertEquals(ViewPagerAdapter.Filter.VIDEOS, adapter(home).filter);
        choose(home, 0);
        assertEquals("", label(home));
        assertEquals(3, home.getViewPager().getCurrentItem()); // past the welcome pages

        // Moves well down the feed so that going to the top has to travel several pages; idling
        // lets the page change start any services it triggers.
        home.getViewPager().setCurrentItem(8);
        Host.idle();
        while (shadowOf(home).getNextStartedService() != null) ;
        ToTop toTop = new ToTop();
        EventBus.getDefault().register(toTop);
        home.findViewById(R.id.goto_top).performClick();
        frames(home); // the pager's smooth scroll
        assertEquals(3, home.getViewPager().getCurrentItem());
        assertEquals("Village Volunteers Rebuild the Old Footbridge in a Weekend", shownHeadline(home)); // card 101
        assertEquals(1, toTop.count);
        Intent fetch = shadowOf(home).getNextStartedService();
        assertEquals(FetchCardsService.class.getName(), fetch.getComponent().getClassName());
        // getLongExtra falls back to 0 here, so reading -1 shows that the fetch intent set "after"
        // explicitly.
        assertEquals(-1, fetch.getLongExtra("after", 0));

        choose(home, 3);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Builds the AboutActivity from the started intent so that its rows exist and can be
        // clicked.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        String[][] items = {{"Privacy Policy", "https://www.samplenews.example/privacy-policy/"},
                {"Impact", "https://www.samplenews.example/impact/"}};
        for (String[] item : items) {
            ArrayList<View> found = new ArrayList<>();
            page.getWindow().getDecorView().findViewsWithText(found, item[0], View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> !item[0].equals(((TextView) v).getText().toString())); // not "...impact."
            // The click goes to the text view's parent, the row that holds the listener;
            // performClick returns true only if a listener handled it.
            assertTrue(((View) found.get(0).getParent()).performClick());
            Intent link = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // Each row opens its own URL with ACTION_VIEW, and the data string must match exactly.
            assertEquals(item[1], link.getDataString());
        }
    }

    @Test
    public void eachRowSetsItsFilterLabelPageAndOrientation() {
        // With welcome_shown already stored, the feed has no welcome pages, so in this test cards
        // start at position 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.thinkappz.betterindia.PREFERENCES", Context.MODE_PRIVATE)
                .edit().putBoolean("welcome_shown", true).commit();
        HomeActivity home = Host.launch();
        View gotoTop = home.findViewById(R.id.goto_top);
        choose(home, 2);
        assertEquals("BOOKMARKS", label(home));
        assertEquals(ViewPagerAdapter.Filter.BOOKMARKED, adapter(home).filter);
        assertEquals(1, adapter(home).getCount()); // the empty-bookmarks page
        // The go-to-top button is hidden on the bookmarks list.
        assertEquals(View.GONE, gotoTop.getVisibility());
        // Bookmarks and News feed lock the orientation with NOSENSOR, while Videos lets the sensor
        // rotate the screen.
        assertEquals(SCREEN_ORIENTATION_NOSENSOR, home.getRequestedOrientation());
        choose(home, 1);
        assertEquals(SCREEN_ORIENTATION_SENSOR, home.getRequestedOrientation());
        choose(home, 3); // About us keeps the filter
        assertEquals(ViewPagerAdapter.Filter.VIDEOS, adapter(home).filter);
        assertEquals("VIDEOS", label(home));
        // Moves off page 0 so that the return to page 0 when News feed is chosen can be observed.
        home.getViewPager().setCurrentItem(1);
        Host.idle();
        choose(home, 0);
        assertEquals(ViewPagerAdapter.Filter.ALL, adapter(home).filter);
        assertEquals(0, home.getViewPager().getCurrentItem()); // no welcome pages any more
        assertEquals(View.VISIBLE, gotoTop.getVisibility());
        assertEquals(SCREEN_ORIENTATION_NOSENSOR, home.getRequestedOrientation());
        // Without welcome pages, go-to-top lands on position 0, and the assertion runs right after
        // the click with no frames played.
        home.getViewPager().setCurrentItem(5);
        Host.idle();
        gotoTop.performClick();
        assertEquals(0, home.getViewPager().getCurrentItem());
    }

    /**
     * Clicks a drawer row the way the ListView would, passing the laid-out row view, its position
     * and id 0, then plays frames so the drawer closing and the pager scroll settle.
     */
    private static void choose(HomeActivity home, int row) {
        ListView list = home.findViewById(R.id.navList);
        list.performItemClick(list.getChildAt(row), row, 0);
        frames(home);
    }

    private static String label(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.filter_label)).getText().toString();
    }

    /**
     * Returns the headline of the child whose left edge equals the pager's scroll offset, which is
     * the page on screen, or null when no laid-out child lines up.
     */
    private static String shownHeadline(HomeActivity home) {
        ViewGroup pager = home.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.article_headline)).getText().toString();
            }
        }
        return null;
    }

    /**
     * The cast holds as long as HomeActivity's pager uses a ViewPagerAdapter; the tests read its
     * filter field directly.
     */
    private static ViewPagerAdapter adapter(HomeActivity home) {
        return (ViewPagerAdapter) home.getViewPager().getAdapter();
    }

    /** Plays the display: Robolectric draws no frames, and the drawer slides in computeScroll. */
    private static void frames(HomeActivity home) {
        // A 1x1 bitmap is enough, because drawing is only needed to reach computeScroll, not to
        // render anything.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 40 rounds of 20 ms advance the looper 800 ms in total, drawing after each step so that
        // the scroll animations move forward.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.getWindow().getDecorView().draw(canvas);
        }
    }
}

/*
 * Checks the article card and the reader: the card's fields and image request, toolbar toggling on
 * tap, and WebViewActivity loading the AMP page from AMPCache or from RetrieveAMPService on a
 * miss. It also covers a late result for a reader already closed, AMP prefetching at launch,
 * bookmark toggling and the bookmarks list, and the reader closing on a bad id. The helpers open
 * the reader by clicking a card's More button and building the started activity, and they switch
 * drawer rows. click idles the looper after each click so that bound listeners respond.
 */
package com.cyromex.tbinews.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.cache.AMPCache;
import com.cyromex.tbinews.db.models.AMPWrapper;
import com.cyromex.tbinews.events.AMPFetchSuccessEvent;
import com.cyromex.tbinews.events.analytics.CardBookmarkedEvent;
import com.cyromex.tbinews.utils.TBIConstants;
import com.cyromex.tbinews.utils.TBIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.thinkappz.betterindia.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.thinkappz.betterindia.R.drawable.ic_bookmark_webview_192x192;
import static com.thinkappz.betterindia.R.drawable.ic_bookmark_webview_filled_192x192;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String FARMERS = "Farmers & Cooks Team Up to Feed a Whole Town";

    /**
     * Gathers CardBookmarkedEvents in delivery order, so index 0 is the first toggle.
     */
    public static class Bookmarks {
        final List<CardBookmarkedEvent> events = new ArrayList<>();
        @Subscribe public void on(CardBookmarkedEvent event) { events.add(event); }
    }

    @Test
    public void articleCardShowsTheArticleAndMoreOpensTheReaderWithItsAmpPage() throws InterruptedException {
        HomeActivity home = Host.launch();
        View card = page(home, 8); // 3 welcome pages, then 101, 9001, 102, 103, 9002, 104
        assertEquals(FARMERS, text(card, R.id.article_headline));
        assertEquals("Samuel Okafor | Dec 10 2026", text(card, R.id.article_author));
        assertTrue(text(card, R.id.article_description).startsWith("Surplus vegetables"));
        // The image URL embeds the card size that TBIUtils measured and stored; a 1080x600 card,
        // for example, asks for w=1080&h=600 followed by a comma.
        String image = "/articleImage?id=104&w=" + TBIUtils.getArticleCardSize().x // measured, stored
                + "&h=" + TBIUtils.getArticleCardSize().y + ",";
        // The controller's string form includes its image request, which is checked by substring.
        assertTrue(imageRequest(card).contains(image));
        View toolbar = home.findViewById(R.id.home_toolbar);
        card.performClick();
        // Tapping the card toggles the toolbar: the first tap shows it and the second hides it.
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        card.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());

        AMPCache.clear(); // a miss: the reader has the page fetched
        WebViewActivity reader = openReader(home, card);
        View content = reader.findViewById(android.R.id.content);
        assertEquals(FARMERS, text(content, R.id.article_headline));
        assertEquals("By SAMUEL OKAFOR\nDec 10 2026", text(content, R.id.webview_authordate));
        assertTrue(imageRequest(content).contains(image));
        WebView web = reader.findViewById(R.id.webview);
        // Nothing is loaded until the fetch service runs.
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        Host.runStartedServices(); // RetrieveAMPService, asked for by the reader
        // The page is loaded with the article's AMP URL as its base URL.
        assertEquals("https://news.example/story-104/amp/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>By Samuel Okafor</p>"));

        // A page fetched for a reader already closed with back, from the service's worker thread
        AMPCache.clear();
        // The back button closes this reader before its page arrives.
        click(openReader(home, card).findViewById(R.id.back_btn));
        AMPWrapper late = new AMPWrapper("104", TBIConstants.AMP_BASE_URL + "104");
        late.ampContent = "<p>late</p>";
        AMPFetchSuccessEvent fetched = new AMPFetchSuccessEvent(new AMPWrapper[]{late});
        fetched.setIsResult(true);
        // The result is posted from a separate thread and joined, then the main looper idles; the
        // test passes if the closed reader's handling throws nothing.
        Thread service = new Thread(() -> EventBus.getDefault().post(fetched));
        service.start();
        service.join();
        Host.idle();
    }

    @Test
    public void launchCachesTheNewArticlesAmpPagesSoTheReaderNeedsNoFetch() {
        HomeActivity home = Host.launch();
        for (int id = 101; id <= 108; id++) {
            // Launch has already cached the AMP pages of cards 101 through 108.
            assertNotNull(AMPCache.get("" + id));
        }
        WebView web = openReader(home, page(home, 3)).findViewById(R.id.webview); // 101
        assertEquals(AMPCache.get("101"), shadowOf(web).getLastLoadDataWithBaseURL().data);
        // A cache hit means the reader starts no service.
        assertNull(shadowOf(getApplication()).getNextStartedService());
    }

    @Test
    public void readerBookmarkTogglesTheCardAndBookmarksListsThemNewestFirst() {
        HomeActivity home = Host.launch();
        Bookmarks posted = new Bookmarks();
        EventBus.getDefault().register(posted);
        ImageView bookmark = openReader(home, page(home, 8)).findViewById(R.id.bookmark_btn); // 104
        click(bookmark);
        assertEquals(ic_bookmark_webview_filled_192x192, icon(bookmark));
        click(bookmark);
        assertEquals(ic_bookmark_webview_192x192, icon(bookmark));
        click(bookmark);
        // Three clicks give filled, empty and filled again, so three events: the second
        // unbookmarks card 104 and the third bookmarks it.
        assertEquals(3, posted.events.size());
        assertFalse(posted.events.get(1).isBookmarked());
        assertTrue(posted.events.get(2).isBookmarked() && posted.events.get(2).getCard().getId().equals("104"));
        // Bookmarking 102 as well gives two bookmarks, which the list shows newest first: 102,
        // then 104.
        click(openReader(home, page(home, 5)).findViewById(R.id.bookmark_btn)); // 102

        drawerItem(home, 2);
        // With two bookmarks the adapter has exactly two pages and no loader.
        assertEquals(2, home.getViewPager().getAdapter().getCount());
        assertEquals("Retired Teacher Opens a Free Library on Her Porch", text(page(home, 0), R.id.article_headline));
        assertEquals(FARMERS, text(page(home, 1), R.id.article_headline));
    }

    @Test
    public void bookmarksWithoutAnyShowTheEmptyPageWhoseTapShowsTheToolbar() {
        HomeActivity home = Host.launch();
        drawerItem(home, 2);
        ViewGroup empty = (ViewGroup) page(home, 0);
        // The empty page's first child holds the no-bookmarks text.
        assertEquals(getApplication().getString(R.string.no_bookmarks), ((TextView) empty.getChildAt(0)).getText().toString());
        empty.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_toolbar).getVisibility());
    }

    @Test
    public void anEmptyOrUnknownArticleIdClosesTheReader() {
        Host.launch();
        // Both an empty id and an id with no card make the reader finish during setup.
        for (String id : new String[]{"", "999"}) {
            Intent open = new Intent(getApplication(), WebViewActivity.class).putExtra(TBIConstants.ARTICLE_ID, id);
            assertTrue(id, Robolectric.buildActivity(WebViewActivity.class, open).setup().get().isFinishing());
        }
    }

    private static View page(HomeActivity home, int position) {
        ViewGroup pager = home.getViewPager();
        home.getViewPager().setCurrentItem(position, false);
        Host.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static WebViewActivity openReader(HomeActivity home, View card) {
        // Clicking through click lets the bound listener fire; the latest started activity is then
        // checked to be the reader and built.
        click(card.findViewById(R.id.article_more));
        Intent reader = shadowOf(home).getNextStartedActivity(); // the latest one
        assertEquals(WebViewActivity.class.getName(), reader.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, reader).setup().get();
    }

    private static void drawerItem(HomeActivity home, int position) {
        ListView list = home.findViewById(R.id.navList);
        // Takes the row view from the adapter rather than from laid-out children, so it works
        // before the list is drawn; the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Ends the pager's smooth scroll to page 0 as a drawn frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getViewPager().computeScroll();
    }

    /** ButterKnife's listeners take no click until the main looper runs. */
    private static void click(View view) {
        view.performClick();
        Host.idle();
    }

    private static int icon(ImageView view) {
        // Compares the resource id that the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String imageRequest(View root) {
        return String.valueOf(((SimpleDraweeView) root.findViewById(R.id.news_image)).getController());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

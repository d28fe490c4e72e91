/*
 * Robolectric tests that launch the home screen through Host, move the vertical pager to the
 * Facebook video card 9001 and check what it shows and does: trimmed text, the popover with bold
 * hashtags and tappable links, offline taps, loading, rotation, full screen and the videos-only
 * list opened from the drawer. The helpers hold the order the tests rely on: page switches the
 * pager and then idles, card finds a card only among the pager's current children, until polls a
 * condition for work posted from the card's timer thread, and rotate changes the qualifiers before
 * telling the activity. A Recorder on the default EventBus keeps every posted event so analytics
 * and rotation events can be read back.
 */
package com.cyromex.tbinews.ui.views;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.*;
import android.view.View;
import android.widget.ListView;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.db.dao.DaoSession;
import com.cyromex.tbinews.db.dao.FacebookVideo;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.DeviceRotatedEvent;
import com.cyromex.tbinews.events.analytics.VideoCardEvent;
import com.cyromex.tbinews.ui.activities.HomeActivity;
import com.thinkappz.betterindia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.content.pm.ActivityInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: trimming needs real text measurement. */
@RunWith(RobolectricTestRunner.class)
public class FacebookVideoViewTest {

    /**
     * Its one subscriber method takes Object, so under EventBus's default event inheritance it
     * receives every event posted while registered, kept in posting order.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }

        <T> T first(Class<T> type) {
            // Returns the earliest recorded event of the type; when none was posted, get() throws
            // NoSuchElementException and the test fails.
            return events.stream().filter(type::isInstance).map(type::cast).findFirst().get();
        }
    }

    @Test
    public void videoCardTrimsOpensPopoverLinksPlaysRotatesAndVideosListsThem() throws Exception {
        HomeActivity home = Host.launch();
        Recorder recorder = new Recorder();
        // Registered before paging so the events raised by showing and tapping the card are
        // captured.
        EventBus.getDefault().register(recorder);
        page(home, 4); // past 3 welcome pages and article 101
        // While this video card is current the activity follows the sensor; page 5 later checks
        // the locked case.
        assertEquals(SCREEN_ORIENTATION_SENSOR, home.getRequestedOrientation());
        final FacebookVideoView card = card(home, "9001");
        assertEquals("A Forest Planted by One Man", card.title.getText().toString());
        // The description is cut to fit with "..." and More is offered, which needs the real text
        // measurement named above.
        assertTrue(card.description.getText().toString().endsWith("..."));
        assertEquals(View.VISIBLE, card.moreText.getVisibility());
        // The player loads the Facebook video plugin with the video's page URL as its href
        // parameter.
        assertEquals("https://www.facebook.com/plugins/video.php?href=https://www.facebook.com/examplepage/videos/10155000000000001/",
                card.webView.getUrl());
        // The preview image's controller must point at the article image URI built from the
        // tbinews.server property and id 9001; the trailing & means further query parameters
        // follow the id.
        assertTrue(card.fbPreviewImage.getController().toString()
                .contains("uri=" + System.getProperty("tbinews.server") + "/articleImage?id=9001&"));

        card.moreText.performClick();
        assertEquals(View.VISIBLE, card.popover.getVisibility());
        // fullDesc holds the untrimmed description as a Spanned carrying the spans that spanText
        // adds.
        Spanned full = (Spanned) card.fullDesc.getText();
        assertTrue(full.toString().endsWith("hillside. #GreenHeroes Read more at http://news.example.org/forest-man/"));
        StyleSpan bold = full.getSpans(0, full.length(), StyleSpan.class)[0];
        assertEquals("#GreenHeroes", full.subSequence(full.getSpanStart(bold), full.getSpanEnd(bold)).toString());
        full.getSpans(0, full.length(), ClickableSpan.class)[0].onClick(card.fullDesc); // the link's tap
        // The link's onClick starts an ACTION_VIEW intent from the home activity, read back
        // through its shadow, and posts a VideoCardEvent named VIDEO_LINK_CLICK.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example.org/forest-man/", browser.getDataString());
        assertEquals("VIDEO_LINK_CLICK", recorder.first(VideoCardEvent.class).event);
        Host.idle();
        // A link off Facebook in the player opens in the browser, not in the page with the bridge
        assertTrue(shadowOf(card.webView).getWebViewClient().shouldOverrideUrlLoading(card.webView, "https://news.example.org/x/"));
        assertEquals("https://news.example.org/x/", shadowOf(home).getNextStartedActivity().getDataString());
        // The WebView itself stays on the plugin page after handing the link to the browser.
        assertTrue(card.webView.getUrl().startsWith("https://www.facebook.com/plugins/video.php"));
        card.findViewById(R.id.popover_close).performClick();
        assertEquals(View.GONE, card.popover.getVisibility());

        Host.setOnline(false);
        // With the host offline, tapping the preview shows the no-internet notice instead of
        // loading the video.
        card.fbPreviewImage.performClick();
        assertEquals(View.VISIBLE, card.noInternetNotice.getVisibility());
        Host.setOnline(true);
        // The progress bar appears only once the card's timer notices the network is back, so this
        // polls rather than asserting at once.
        until(() -> card.progressBar.getVisibility() == View.VISIBLE);
        // The page load is finished by hand through the WebViewClient, which hides the preview
        // image and then the progress bar.
        shadowOf(card.webView).getWebViewClient().onPageFinished(card.webView, card.webView.getUrl());
        until(() -> card.fbPreviewImage.getVisibility() == View.GONE);
        assertEquals(View.GONE, card.progressBar.getVisibility());

        rotate(home, "+land");
        // The rotation reaches the card as a DeviceRotatedEvent with isLandscape true.
        assertTrue(recorder.first(DeviceRotatedEvent.class).isLandscape());
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) card.fbVideoContainer.getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.MATCH_PARENT, lp.height);
        assertNull(lp.dimensionRatio);
        rotate(home, "+port");
        // Portrait puts the square H,1:1 ratio back on the same LayoutParams object, so lp is not
        // fetched again.
        assertEquals("H,1:1", lp.dimensionRatio);

        page(home, 5); // article 102 locks the screen again
        assertEquals(SCREEN_ORIENTATION_NOSENSOR, home.getRequestedOrientation());
        Host.setOnline(false);
        card.fbPreviewImage.performClick(); // waits for the network
        home.getViewPager().setCurrentItem(8, false); // until the card leaves the pager
        Host.idle();
        // Once the card has left the pager its timer field is null, although the offline tap had
        // left it waiting.
        assertNull(card.timer);
        Host.setOnline(true);
        videos(home);
        for (int page = 0; page < 3; page++) {
            page(home, page);
            // Pages 0, 1 and 2 of the videos list hold cards 9001, 9002 and 9003, for example page
            // 1 gives "900" + 2.
            assertNotNull(card(home, "900" + (page + 1)));
        }
        assertEquals(4, home.getViewPager().getAdapter().getCount()); // 3 videos and the loader
    }

    @Test
    public void thePagesFullScreenVideoTurnsTheScreenAndBack() {
        HomeActivity home = Host.launch();
        page(home, 4);
        FacebookVideoView card = card(home, "9001");
        android.webkit.WebChromeClient chrome = shadowOf(card.webView).getWebChromeClient();
        View video = new View(home);
        chrome.onShowCustomView(video, () -> { });
        assertSame(card.fbVideoContainer, video.getParent());
        assertEquals(View.INVISIBLE, card.noVideoView.getVisibility());
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        // The hide runs under a landscape configuration, as it would after the device had turned.
        rotate(home, "+land");
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, card.noVideoView.getVisibility());
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
    }

    @Test
    public void titleKeepsThreeLinesAndDescriptionTheRestOfFour() throws Exception {
        HomeActivity home = Host.launch();
        // DAOAdmin's private daoSession is read by reflection so rows can be changed directly;
        // get(null) works because the field is static.
        Field field = DAOAdmin.class.getDeclaredField("daoSession");
        field.setAccessible(true);
        DaoSession session = (DaoSession) field.get(null);
        FacebookVideo v3 = DAOAdmin.getFBManager().getVideo("9003");
        // The title is far longer than three lines and stores &amp; encoded, which the card shows
        // as a plain &.
        v3.setTitle("Fishermen &amp; Friends " + "Clean Up Their Own Beach Again and Again ".repeat(4));
        session.update(v3);
        FacebookVideo v2 = DAOAdmin.getFBManager().getVideo("9002");
        v2.setTitle("Band &amp; Ward");
        v2.setDescription("Songs on Sundays.");
        session.update(v2);
        // The videos list is opened after the updates so its cards are built from the changed
        // rows.
        videos(home);
        page(home, 1);
        // From page 1 the pager's children also include card 9003, so card() finds it.
        FacebookVideoView card = card(home, "9003");
        assertEquals(3, card.title.getLineCount());
        assertTrue(card.title.getText().toString().startsWith("Fishermen & Friends Clean"));
        // With the title on three lines, one line of the four is left for the description, so it
        // is cut with "...".
        assertEquals(1, card.description.getLineCount());
        assertTrue(card.description.getText().toString().endsWith("..."));
        assertEquals(View.VISIBLE, card.moreText.getVisibility());
        card = card(home, "9002");
        assertEquals("Band & Ward", card.title.getText().toString());
        assertEquals("Songs on Sundays.", card.description.getText().toString());
        // A description that fits shows no More link.
        assertEquals(View.GONE, card.moreText.getVisibility());
    }

    @Test
    public void spanTextBoldsHashtagsAndLinksWebAddresses() {
        // Built from the application context and never attached, so spanText runs on a bare view.
        FacebookVideoView view = new FacebookVideoView(RuntimeEnvironment.getApplication());
        String text = "Go #Green and a#b #[two words]; see https://www.ex.org/a?b=1 or http://ex.co/x/ not ftp://ex.org/ nor http://news.example/";
        SpannableString spans = new SpannableString(text);
        view.spanText(text, spans);
        assertEquals(List.of("#Green", "a#b", "#[two words]"), texts(spans, StyleSpan.class));
        assertEquals(List.of("https://www.ex.org/a?b=1", "http://ex.co/x/"), texts(spans, ClickableSpan.class));
        // Each link also gets a colour span over exactly the same text, in the vdDescLink colour.
        assertEquals(texts(spans, ClickableSpan.class), texts(spans, ForegroundColorSpan.class));
        assertEquals(view.getResources().getColor(R.color.vdDescLink),
                spans.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }

    /**
     * Returns the covered text of each span of the type, in the order getSpans gives them.
     */
    private static List<String> texts(Spanned text, Class<?> type) {
        List<String> out = new ArrayList<>();
        for (Object span : text.getSpans(0, text.length(), type)) {
            out.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return out;
    }

    private static void videos(HomeActivity home) {
        ListView drawer = home.findViewById(R.id.navList);
        // Clicks drawer entry 1, which switches the pager to the videos list, as the count of 3
        // videos and the loader shows.
        drawer.performItemClick(drawer.getChildAt(1), 1, 0);
    }

    private static void page(HomeActivity home, int page) {
        home.getViewPager().setCurrentItem(page);
        // Idles after switching so the new page's display work and events have run before the
        // caller checks.
        Host.idle();
    }

    /**
     * Looks only at views the pager currently has as children, so a card too far from the current
     * page gives null.
     */
    private static FacebookVideoView card(HomeActivity home, String id) {
        VerticalViewPager pager = home.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (v instanceof FacebookVideoView && ((FacebookVideoView) v).videoCard.getId().equals(id)) {
                return (FacebookVideoView) v;
            }
        }
        return null;
    }

    /** The card's timer polls from its own thread and posts to the main looper. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 40 tries 50 ms apart, about 2 s; each idle runs what the timer thread posted, and
        // the final assert fails if the condition never held.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void rotate(HomeActivity home, String qualifiers) {
        // Changing the qualifiers updates the resources' configuration, but the activity only
        // learns of it through the direct onConfigurationChanged call.
        RuntimeEnvironment.setQualifiers(qualifiers);
        home.onConfigurationChanged(home.getResources().getConfiguration());
    }
}

/*
 * Follows the share flow from feed cards and from the reader. A share button or a posted
 * ShareCardEvent makes HomeActivity draw a card snapshot into snap_shotter and show a share sheet
 * tagged "loading", whose buttons start the outgoing intent. The helpers launch the app and
 * consume the splash intent, select pager pages, click sheet buttons and read started activities
 * in start order, so every assertion sees the next intent that was sent. Tests cover image shares
 * of article snapshots, reuse of a cached snapshot, waiting for a drawing or falling back when it
 * fails, and text and Facebook shares carrying the title and short link.
 */
package com.cyromex.tbinews.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.CardSnapshotEvent;
import com.cyromex.tbinews.events.Share2SelectedEvent;
import com.cyromex.tbinews.events.ShareCardEvent;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.thinkappz.betterindia.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cyromex.tbinews.utils.TBIUtils.SHARE_TYPE.IMAGE;
import static com.cyromex.tbinews.utils.TBIUtils.SHARE_VIA.WHATSAPP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Starts the app and takes the splash it opens. */
    public static HomeActivity launch() {
        // Host.launch starts the splash first; consuming that intent here makes later next calls
        // return share intents.
        HomeActivity home = Host.launch();
        next(home);
        return home;
    }

    /**
     * Jumps to the page without animation and returns the child whose left edge equals the pager's
     * scroll offset, which is the page on screen, or null if none lines up.
     */
    public static View page(HomeActivity home, int index) {
        home.getViewPager().setCurrentItem(index, false);
        Host.idle();
        for (int i = 0; i < home.getViewPager().getChildCount(); i++) {
            View child = home.getViewPager().getChildAt(i);
            if (child.getLeft() == home.getViewPager().getScrollX()) return child;
        }
        return null;
    }

    /** Clicks a button of the share sheet the activity shows. */
    public static void click(FragmentActivity activity, int button) {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("loading")).getDialog()
                .findViewById(button).performClick();
    }

    static Intent next(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The content URI expected for a cached snapshot images/<id>.png; for example, "101" gives the
     * path images/101.png.
     */
    static Uri uri(String id) {
        return Uri.parse("content://com.cyromex.tbinews.fileprovider/images/" + id + ".png");
    }

    static Card card(String id) {
        return DAOAdmin.getCardManager().getCard(id);
    }

    /**
     * Posts a share request as if it came from a card view, without touching the pager.
     */
    static void share(String id) {
        EventBus.getDefault().post(new ShareCardEvent(card(id), ShareCardEvent.SharedFrom.CardView));
    }

    @Test
    public void articleCardSnapshotGoesToWhatsApp() {
        HomeActivity home = launch();
        page(home, 3).findViewById(R.id.share_img).performClick();
        Host.idle();
        // The snapshot is written to images/<id>.png under the cache directory, the file that uri
        // points to.
        assertTrue(new File(home.getCacheDir(), "images/101.png").length() > 0);
        click(home, R.id.share_whatsapp_container);
        Intent sent = next(home);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        // The share is addressed to the messaging app's package and carries the snapshot image
        // together with a text line holding the card's short link.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(uri("101"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Read more at Brightside Times: https://nws.example/101", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageShareReusesTheCachedSnapshotOrWaitsForANewOne() {
        HomeActivity home = launch();
        ViewGroup snapShotter = home.findViewById(R.id.snap_shotter);
        share("102");
        Host.idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("loading");
        // Cancel dismisses the sheet and starts no activity.
        click(home, R.id.share_cancel);
        assertFalse(sheet.getDialog().isShowing());
        assertNull(next(home));
        Host.idle();

        share("102");
        assertEquals(0, snapShotter.getChildCount()); // 102.png is reused, not drawn again
        Host.idle();
        click(home, R.id.share_whatsapp_container);
        assertEquals(uri("102"), next(home).getParcelableExtra(Intent.EXTRA_STREAM));
        Host.idle();

        // Card 103 has no cached snapshot, so its view is inflated into snap_shotter; running the
        // pending transactions makes it present at once.
        share("103");
        home.getSupportFragmentManager().executePendingTransactions();
        View shot = snapShotter.getChildAt(0);
        // The drawn copy shows the logo and hides the share and More buttons.
        assertEquals(View.VISIBLE, shot.findViewById(R.id.tbi_share_logo).getVisibility());
        assertEquals(View.GONE, shot.findViewById(R.id.share_img).getVisibility());
        assertEquals(View.GONE, shot.findViewById(R.id.article_more).getVisibility());
        click(home, R.id.share_whatsapp_container);
        assertNull(next(home)); // waits for the snapshot
        Host.idle();
        assertEquals(uri("103"), next(home).getParcelableExtra(Intent.EXTRA_STREAM));
        Host.idle();

        // Drawing 104 fails while its image share waits (the sheet's choice, as it posts it)
        share("104");
        // The sheet's choice is posted directly, so an image share is waiting when the failed
        // snapshot with a null image arrives.
        EventBus.getDefault().post(new Share2SelectedEvent(card("104"), WHATSAPP, IMAGE));
        EventBus.getDefault().post(new CardSnapshotEvent(card("104"), null)); // drawing failed
        Intent sent = next(home);
        // A failed drawing falls back to a plain-text share to the same target.
        assertEquals("text/plain", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
    }

    @Test
    public void textSharesCarryTitleAndShortURLPerCardAndTarget() {
        HomeActivity home = launch();
        // Position 4 holds a video card; its share is text only, with a watch-this-video line.
        page(home, 4).findViewById(R.id.sharefbvideo).performClick();
        Host.idle();
        click(home, R.id.share_whatsapp_container);
        Intent sent = next(home);
        assertEquals("text/plain", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("A Forest Planted by One Man\n\nWatch this video on Brightside Times: https://nws.example/9001",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        // More from the reader of 104, whose title holds "&amp;": the chooser
        page(home, 8).findViewById(R.id.article_more).performClick();
        // The More button starts the reader, which is built here from that intent.
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, next(home)).setup().get();
        Host.idle();
        reader.findViewById(R.id.share_btn).performClick();
        Host.idle();
        click(reader, R.id.share_more_container);
        // The sheet's More option wraps the share in a chooser, so the share itself sits in
        // EXTRA_INTENT with no package set.
        sent = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", sent.getType());
        assertNull(sent.getPackage());
        // The title's "&amp;" arrives as a plain "&".
        assertEquals("Farmers & Cooks Team Up to Feed a Whole Town\n\nRead more at Brightside Times: https://nws.example/104",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        // Starting the Facebook SDK through its init provider and granting INTERNET let the
        // Facebook share open its activity.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Host.idle();
        reader.findViewById(R.id.share_btn).performClick();
        Host.idle();
        click(reader, R.id.share_fb_container);
        Intent fb = next(home);
        assertEquals(FacebookActivity.class.getName(), fb.getComponent().getClassName());
        // The link handed to the Facebook dialog is the card's short URL, found in the params
        // bundle of the method arguments.
        assertEquals("https://nws.example/104", fb.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));
    }
}

/*
 * Drives one full app start and prints what a user would see. HomeActivity is set up first, and if
 * it asked for SplashScreenActivity, the splash is built from that same intent and its video is
 * ended by firing the completion listener directly. Services the app started are then run through
 * Host. The pager is walked page by page, with the main looper drained and services run again
 * after each move, so work triggered by the move lands before the page is described. Finally the
 * decor view is drawn into a bitmap and written out as a PNG.
 */
package com.cyromex.tbinews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyromex.tbinews.ui.activities.HomeActivity;
import com.cyromex.tbinews.ui.activities.SplashScreenActivity;
import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.thinkappz.betterindia.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches HomeActivity from the launcher intent as Android would, against the
 * stand-in backend, prints each page the pager shows and saves target/home.png.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so whatever
        // onCreate decides, such as starting the splash, is recorded by the time it returns.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Robolectric records started activities instead of launching them; this pops the next
        // recorded intent, or null if none was started.
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(SplashScreenActivity.class.getName())) {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, next).setup().get();
            VideoView video = splash.findViewById(R.id.splash_video);
            System.out.println("splash: " + shadowOf(video).getVideoURIString());
            // Robolectric plays no video, so completion is triggered by hand; the next print shows
            // whether the splash finished itself in response.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            System.out.println("splash finished: " + splash.isFinishing());
        }
        // The fetch the app started while being created must run before the pager has cards to
        // show.
        Host.runStartedServices();
        VerticalViewPager pager = home.getViewPager();
        // The count grows when the pager asks the server for older cards near the end.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Without smooth scrolling the pager's scroll x lands on the page at once, which
            // Host.currentPage compares against each child's left edge.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            Host.runStartedServices();
            System.out.println("page " + page + ": " + describe(Host.currentPage(pager)));
        }
        // The home screen: the first card, past the welcome pages.
        pager.setCurrentItem(3, false);
        // Drains the posted layout work for the jump so the drawing below shows page 3.
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this relies on setup() having
        // laid out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Gives the page's class name, then its headline if it has one, otherwise the text of every
     * visible TextView. For example, a page with no headline and two visible labels "a" and "b"
     * prints as "Name [a] [b]".
     */
    private static String describe(View page) {
        if (page == null) {
            return "(none)";
        }
        // article_headline is tried before fb_headline, and the first id that resolves to a
        // TextView wins.
        String text = firstText(page, R.id.article_headline, R.id.fb_headline);
        return page.getClass().getSimpleName() + (text != null ? ": " + text : "") + texts(page);
    }

    private static String firstText(View page, int... ids) {
        for (int id : ids) {
            View v = page.findViewById(id);
            if (v instanceof TextView) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    /**
     * Returns nothing for a single TextView, a non-group view, or any page that has a headline, so
     * headline pages print only their headline.
     */
    private static String texts(View view) {
        if (view instanceof TextView || !(view instanceof ViewGroup) || view.findViewById(R.id.article_headline) != null
                || view.findViewById(R.id.fb_headline) != null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Walks depth-first in child order. Only the TextView's own visibility is checked, so a
     * visible label inside a hidden parent is still listed.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

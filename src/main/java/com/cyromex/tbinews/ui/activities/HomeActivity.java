/*
 * Runs the home screen: a vertical pager of news and video cards, a side drawer that filters the
 * feed, a toolbar that slides and taps show or hide, and the card-sharing flows. It registers with
 * the default EventBus in onCreate and unregisters in onDestroy, and most of its behaviour runs
 * from event handlers for fetch results, slides, clicks and share requests. Sharing is two-step:
 * ShareCardEvent renders the card off-screen into a cached PNG and announces it with
 * CardSnapshotEvent, while Share2SelectedEvent picks the target. An image share chosen before the
 * snapshot lands waits in pendingShare. When the welcome pages are still in the pager, content
 * positions are offset by 3.
 */
package com.cyromex.tbinews.ui.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.device.yearclass.YearClass;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.crash.FirebaseCrash;
import com.cyromex.tbinews.db.dao.Article;
import com.cyromex.tbinews.db.dao.Card;
import com.cyromex.tbinews.db.dao.FacebookVideo;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.AMPFetchSuccessEvent;
import com.cyromex.tbinews.events.ArticleWebViewOpenEvent;
import com.cyromex.tbinews.events.CardClickEvent;
import com.cyromex.tbinews.events.CardSlideEvent;
import com.cyromex.tbinews.events.CardSnapshotEvent;
import com.cyromex.tbinews.events.DeviceRotatedEvent;
import com.cyromex.tbinews.events.ForceLandscapeEvent;
import com.cyromex.tbinews.events.ForcePortraitEvent;
import com.cyromex.tbinews.events.GetMoreCardsEvent;
import com.cyromex.tbinews.events.HideTopMenuEvent;
import com.cyromex.tbinews.events.NewCardsEvent;
import com.cyromex.tbinews.events.OpenLinkEvent;
import com.cyromex.tbinews.events.PauseVideoEvent;
import com.cyromex.tbinews.events.Share2SelectedEvent;
import com.cyromex.tbinews.events.ShareCardEvent;
import com.cyromex.tbinews.events.ShareVideoEvent;
import com.cyromex.tbinews.events.ShowWebviewEvent;
import com.cyromex.tbinews.events.WelcomeShownEvent;
import com.cyromex.tbinews.events.WindowFocussChangedEvent;
import com.cyromex.tbinews.events.analytics.CardShownEvent;
import com.cyromex.tbinews.events.analytics.ToTopEvent;
import com.cyromex.tbinews.service.FetchCardsService;
import com.cyromex.tbinews.service.OnBootReciever;
import com.cyromex.tbinews.service.OnSyncAlarmReciever;
import com.cyromex.tbinews.service.RetrieveAMPService;
import com.cyromex.tbinews.ui.DrawerListAdapter;
import com.cyromex.tbinews.ui.NavItem;
import com.cyromex.tbinews.ui.ViewPagerAdapter;
import com.cyromex.tbinews.ui.animation.VerticalDepthPageTransformer;
import com.cyromex.tbinews.ui.fragments.ShareDialogFragment;
import com.cyromex.tbinews.ui.presenter.PresenterFactory;
import com.cyromex.tbinews.ui.views.ArticleCardView;
import com.cyromex.tbinews.ui.views.VerticalViewPager;
import com.cyromex.tbinews.utils.FBaseAnalytics;
import com.cyromex.tbinews.utils.TBIUtils;
import com.thinkappz.betterindia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity containing the Viewpager and related navigation controls.
 */
public class HomeActivity extends AbstractBaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private static String TAG = "HomeActivity";
    /**
     * Set only through activityResumed and activityPaused, which onResume and onPause call, so
     * isActivityVisible reports whether this screen is in the foreground.
     */
    private static boolean activityVisible;
    /**
     * Updated by cardShown and sent with every DeviceRotatedEvent; it stays null until the first
     * CardShownEvent arrives.
     */
    public Card currentCard;
    @BindView(R.id.filter_label)
    TextView filterLabel;
    FragmentManager fragManager;
    @BindView(R.id.goto_top)
    ImageView gotoTop;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    RelativeLayout mDrawerPane;
    private ActionBarDrawerToggle mDrawerToggle;
    @BindView(R.id.main_canvas)
    FrameLayout mainCanvas;
    ViewPagerAdapter pagerAdapter;
    PresenterFactory presentorFactory;
    @BindView(R.id.snap_shotter)
    FrameLayout snapShotter;
    @BindView(R.id.home_toolbar)
    Toolbar toolbar;
    @BindView(R.id.vertical_view_pager)
    VerticalViewPager viewPager;
    /**
     * Mirrors toolbar visibility and full-screen state; only toggleNav writes it, and the slide
     * handler reads it to decide whether to show or hide.
     */
    boolean isNavShown = false;
    /**
     * Holds an image share whose snapshot had not arrived yet; the CardSnapshotEvent handler
     * completes it and shareText or shareImage clears it.
     */
    Share2SelectedEvent pendingShare = null;
    /**
     * Set by each CardSnapshotEvent, possibly to null when rendering failed; cleared when a new
     * card share starts and after every text or image share.
     */
    File snapshotFile = null;
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();
    /**
     * Read from preferences once in onCreate; the WelcomeShownEvent handler writes only the
     * preference, so this field keeps its onCreate value for the life of the activity.
     */
    boolean welcomeShown = false;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Ensures the sync alarm receiver is scheduled.
     */
    private void setupService() {
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating an intent when no
        // matching broadcast PendingIntent exists, so null means no alarm is registered yet.
        Intent i = new Intent(this, OnSyncAlarmReciever.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_NO_CREATE);
        boolean alarmExists = (pi != null);
        if (!alarmExists) {
            // The boot receiver's handler is called directly with a null Intent to reuse its
            // scheduling path.
            new OnBootReciever().onReceive(this, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts locked to its current orientation; cardShown and the video filter later switch to
        // sensor rotation for video cards.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // An optional card id; when present the pager jumps to that card, here and again on every
        // onResume.
        String article = getIntent().getStringExtra("id");
        TBIUtils.init(this.getApplicationContext());
        EventBus.getDefault().register(this);
        // A fetch starts before the layout exists; a null date gives -1, so a service starts only
        // if FetchCardsService is not already running.
        onMessageEvent(new GetMoreCardsEvent(null));
        SharedPreferences settings = getBaseContext().getSharedPreferences("com.thinkappz.betterindia.PREFERENCES",
                Context.MODE_PRIVATE);
        // The splash opens only for a plain launch without a target card, and the flag is then
        // cleared so later launches skip it.
        if (article == null && showSplash) {
            Intent splash = new Intent(this, SplashScreenActivity.class);
            startActivity(splash);
            showSplash = false;
        }

        // Android requires requestWindowFeature before setContentView, so these window calls must
        // stay above the content inflation.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black75));
        }
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        setupService();
        fragManager = getSupportFragmentManager();
        presentorFactory = PresenterFactory.getInstance(this);
        pagerAdapter = new ViewPagerAdapter(presentorFactory);
        // Until the welcome pages have been seen, the adapter puts them in front of the cards,
        // which shifts every content position by 3.
        welcomeShown = settings.getBoolean("welcome_shown", false);
        if (!welcomeShown) {
            pagerAdapter.showWelcome(true);
        }
        viewPager.setAdapter(pagerAdapter);
        // Faster devices, year class above 2013, keep 2 pages alive on each side, others 1; if
        // YearClass throws, API 23 and later get 3 and older devices keep the pager default.
        try {
            if (YearClass.get(getApplicationContext()) > 2013) {
                viewPager.setOffscreenPageLimit(2);
            } else {
                viewPager.setOffscreenPageLimit(1);
            }
        } catch (Throwable e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewPager.setOffscreenPageLimit(3);
            }
        }
        viewPager.setPageTransformer(true, new VerticalDepthPageTransformer());
        // The adapter also listens for page changes, so it learns which card is current.
        viewPager.setOnPageChangeListener(pagerAdapter);
        if (article != null) {
            changeItem(article);
        }
        // The list order fixes the positions that selectItemFromDrawer switches on: 0 news, 1
        // videos, 2 bookmarks, 3 about.
        mNavItems.add(new NavItem(getResources().getString(R.string.news_feed), "", R.drawable.ic_menu_home_192x192));
        mNavItems.add(new NavItem(getResources().getString(R.string.videos_feed), "", R.drawable.ic_menu_videos_192x192));
        mNavItems.add(new NavItem(getResources().getString(R.string.bookmarks_feed), "", R.drawable.ic_menu_bookmark_192x192));
        mNavItems.add(new NavItem(getResources().getString(R.string.about_us), "", -1));

        // DrawerLayout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
        mDrawerList = (ListView) findViewById(R.id.navList);
        // The About entry is built with -1 as its icon.
        DrawerListAdapter adapter = new DrawerListAdapter(this, mNavItems);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItemFromDrawer(position);
            }
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Pushes the content sideways with the drawer; for a 300px list at slideOffset 0.5
                // the canvas and toolbar move 150px.
                mainCanvas.setTranslationX(mDrawerList.getWidth() * slideOffset);
                toolbar.setTranslationX(mDrawerList.getWidth() * slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer always hides the toolbar and returns to full screen.
                closeDrawer();
                toggleNav(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Applies the filter picked in the drawer, moves to that feed's first page, sets rotation
     * rules for that feed, and then closes the drawer for every position.
     */
    private void selectItemFromDrawer(int position) {
        Log.v(TAG, "Position " + position);
        switch (position) {
            case 0:
                filterLabel.setText("");
                gotoTop.setVisibility(View.VISIBLE);
                pagerAdapter.setFilter(ViewPagerAdapter.Filter.ALL);
                // With welcome pages still present the first news card sits at index 3, otherwise
                // at 0.
                if (!welcomeShown)
                    viewPager.setCurrentItem(3);
                else
                    viewPager.setCurrentItem(0);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                break;
            case 1:
                filterLabel.setText("VIDEOS");
                gotoTop.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                pagerAdapter.setFilter(ViewPagerAdapter.Filter.VIDEOS);
                // Only the videos feed lets the device rotate freely.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 2:
                filterLabel.setText("BOOKMARKS");
                gotoTop.setVisibility(View.GONE);
                // With no bookmarks the toolbar is shown, keeping the filter label and menu
                // reachable.
                if (pagerAdapter.isEmptyBookmarks())
                    toggleNav(true);
                pagerAdapter.setFilter(ViewPagerAdapter.Filter.BOOKMARKED);
                viewPager.setCurrentItem(0);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                break;
            case 3:
                // Position 3 opens About without changing the filter, then reaches the shared
                // closeDrawer call.
                startActivity(new Intent(this, AboutActivity.class));
            default:
                break;
        }

        mDrawerLayout.closeDrawer(mDrawerPane);
    }


    public void closeDrawer() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pager gets the new configuration first; the landscape flag posted after it comes
        // from the activity's current resources, along with the card being shown.
        viewPager.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(new DeviceRotatedEvent(this.currentCard, true));
        } else {
            EventBus.getDefault().post(new DeviceRotatedEvent(this.currentCard, false));
        }
    }

    @Subscribe
    public void onMessage(ForceLandscapeEvent event) {
        // The request is made only when the device is in portrait, so a repeated event while
        // already landscape changes nothing; the fixed LANDSCAPE value also stops sensor rotation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Subscribe
    public void onMessage(ForcePortraitEvent event) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The change is rebroadcast with no focus flag, so subscribers learn only that focus
        // changed.
        EventBus.getDefault().post(new WindowFocussChangedEvent());
    }

    private void changeItem(String id) {
        // Converts a card id to a pager index: the stored position minus 1, plus 3 while welcome
        // pages are present, so stored position 5 gives index 4, or 7 before the welcome is done.
        int curItem = DAOAdmin.getCardManager().getPosition(id);
        curItem -= 1;
        SharedPreferences settings = getBaseContext().getSharedPreferences("com.thinkappz.betterindia.PREFERENCES",
                Context.MODE_PRIVATE);
        // Reads the preference afresh instead of the field, so a welcome finished during this
        // activity's life is taken into account.
        boolean welcomeShown = settings.getBoolean("welcome_shown", false);
        if (!welcomeShown) {
            curItem += 3;
        }
        viewPager.setCurrentItem(curItem);
    }

    @Override
    public void onResume() {
        super.onResume();

        presentorFactory.update(this);
        activityResumed();

        // getIntent still returns the launch intent here, so coming back to the screen jumps to
        // that card again each time.
        String article = getIntent().getStringExtra("id");
        if (article != null) {
            changeItem(article);
        }
        TBIUtils.init(this.getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        activityPaused();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.filter_label)
    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
        // A zero scrim colour leaves the pages undimmed while onDrawerSlide shifts them beside the
        // drawer.
        mDrawerLayout.setScrimColor(0);
    }

    @OnClick(R.id.goto_top)
    public void gotoTop() {
        // Jumps to the first content page, index 0 or 3 depending on the welcome pages, announces
        // it, and asks for more cards as the feed's top is reached.
        if (welcomeShown)
            viewPager.setCurrentItem(0, true);
        else
            viewPager.setCurrentItem(3, true);
        EventBus.getDefault().post(new ToTopEvent());
        onMessageEvent(new GetMoreCardsEvent(null));
    }

    public VerticalViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // These gesture callbacks only log in debug builds or return false, so they never consume
        // touches and the pager keeps handling them.
        if (TBIUtils.DEBUG) Log.d(TAG, "ShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (TBIUtils.DEBUG) Log.d(TAG, "LongPress");
    }

    @Subscribe
    public void onMessageEvent(WelcomeShownEvent event) {
        SharedPreferences settings = getBaseContext().getSharedPreferences("com.thinkappz.betterindia.PREFERENCES",
                Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is on disk before the next onCreate reads it.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("welcome_shown", true);
        editor.commit();
    }

    @Subscribe
    public void onMessageEvent(NewCardsEvent event) {
        // A positive count reveals the card canvas, hides the loading view and refreshes the
        // adapter; runOnUiThread runs at once when already on the UI thread and posts otherwise.
        if (event.getCount() > 0) {
            this.findViewById(R.id.main_canvas).setVisibility(View.VISIBLE);
            this.findViewById(R.id.card_loading).setVisibility(View.GONE);
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter.notifyWhileResting();
                    }
                });
            } catch (Throwable e) {
                FirebaseCrash.report(e);
            }
        } else {
            // Failures show a toast only for 520 (server error) and 418 (no network), and only
            // when the event asks for one; 200, 500, codes up to 100 and other codes are silent.
            if (event.getErrStatus() > 100 && event.getErrStatus() != 200 && event.getErrStatus() != 500) {
                if (event.getErrStatus() == 520) {
                    if (event.getShowToast())
                        Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else if (event.getErrStatus() == 418 && event.getShowToast()) {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Subscribe
    public void onMessageEvent(GetMoreCardsEvent event) {
        // -1 marks a request without a date; a dated request, date above 0, starts the service
        // even while one is running, and the value goes to it as the after extra.
        long date = -1;
        if (event != null && event.getDate() != null) date = event.getDate().getTime();
        if (!FetchCardsService.isRunning || date > 0) {
            Intent in = new Intent(this, FetchCardsService.class);
            in.putExtra("after", date);
            startService(in);
        }
    }

    /**
     * Writes the bitmap as PNG; Bitmap.compress ignores the quality value for lossless PNG.
     * Failures are logged and reported and not rethrown, so the caller continues.
     */
    public void saveBitmap(Bitmap bitmap, File file) {
        try {

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            FirebaseCrash.report(e);
            Log.e(TAG, "Exception in saving bitmap", e);
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onMessageEvent(ShareVideoEvent event) {
        // Video cards go straight to a text-type share sheet; commitAllowingStateLoss lets the
        // dialog be added even after the state has been saved.
        ShareDialogFragment mediaFragment = new ShareDialogFragment();
        mediaFragment.init(event.getCard(), TBIUtils.SHARE_TYPE.TEXT);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(mediaFragment, "loading");
        fragmentTransaction.commitAllowingStateLoss();
        FBaseAnalytics.getInstance().logShareSheetShown(event.getCard(), "card");
    }


    @Subscribe
    public void onMessageEvent(ShareCardEvent event) {
        final Card item = event.getCard();
        // A new share waits for its own card's snapshot, not one left by a dismissed share sheet.
        this.snapshotFile = null;
        // While the article web view is on screen, only the snapshot is prepared here and no share
        // sheet opens from this activity.
        boolean preview = WebViewActivity.isActivityVisible();
        File cachePath = getBaseContext().getCacheDir();
        // Snapshots are cached as images/<card id>.png under the cache directory, so a card
        // already rendered once is shared from disk.
        File imagesFolder = new File(cachePath, "images");
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
        }
        final String photoName = item.getId() + ".png";
        final File photo = new File(imagesFolder, photoName);
        if (photo.exists()) {
            // EventBus delivers this synchronously by default, so snapshotFile is set before the
            // share sheet below opens.
            EventBus.getDefault().post(new CardSnapshotEvent(item, photo));
        } else {
            toggleNav(false);
            // A fresh card view is built from presenter type 0 and styled for sharing: share logo
            // shown, more and share buttons hidden.
            final ArticleCardView cardView = (ArticleCardView) presentorFactory.present(0, item);
            cardView.findViewById(R.id.tbi_share_logo).setVisibility(View.VISIBLE);
            cardView.findViewById(R.id.article_more).setVisibility(View.GONE);
            cardView.findViewById(R.id.share_img).setVisibility(View.GONE);
            // The view has to be attached to a laid-out parent to get a size; the snapshot is
            // taken on the first layout pass.
            snapShotter.addView(cardView);
            cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first pass, so each share produces one
                    // snapshot.
                    cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Sized to the laid-out view; a zero width or height makes
                                // createBitmap throw, which sends a null file and makes a pending
                                // image share fall back to text.
                                final Bitmap bitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
                                final Canvas canvas = new Canvas(bitmap);
                                cardView.draw(canvas);
                                saveBitmap(bitmap, photo);
                                snapShotter.removeView(cardView);
                                EventBus.getDefault().post(new CardSnapshotEvent(item, photo));
                            } catch (Throwable e) {
                                EventBus.getDefault().post(new CardSnapshotEvent(item, null));
                            }
                        }
                    });

                }
            });
        }
        // The share sheet opens while the snapshot may still be rendering. An image share picked
        // before the snapshot arrives is held in pendingShare until CardSnapshotEvent comes in.
        if (!preview) {
            // The share sheet is added with no share type, unlike the video path.
            ShareDialogFragment mediaFragment = new ShareDialogFragment();
            mediaFragment.init(item, null);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(mediaFragment, "loading");
            fragmentTransaction.commitAllowingStateLoss();
            String type;
            // Analytics record whether the share began from a card or from the web view.
            if (event.getFrom() == ShareCardEvent.SharedFrom.CardView)
                type = "card";
            else
                type = "webview";
            FBaseAnalytics.getInstance().logShareSheetShown(event.getCard(), type);
        }
    }

    @Subscribe
    public void onMessageEvent(ShowWebviewEvent event) {
        Article article = event.getArticle();
        Intent mIntent = new Intent(this, WebViewActivity.class);
        // The reader loads the AMP form of the link, so a link ending in "/" such as ".../story/"
        // becomes ".../story/amp/".
        mIntent.putExtra("com.tbinews.WebView.URL", article.getLink() + "amp/");
        mIntent.putExtra("com.tbinews.ARTICLE.TITLE", article.getTitle());
        mIntent.putExtra("com.tbinews.ARTICLE.LINK", article.getLink());
        // The numeric article id travels as a string extra.
        mIntent.putExtra("com.tbinews.WebView.ARTICLEID", new Long(article.getId()).toString());
        this.startActivity(mIntent);
        EventBus.getDefault().post(new ArticleWebViewOpenEvent(article));
    }

    @Subscribe
    public void onMessageEvent(CardSlideEvent event) {
        if (TBIUtils.DEBUG) Log.v(TAG, "CardSlideEvent Called");
        // A downward slide with the toolbar hidden shows it only past the welcome pages, from
        // position 3 or once they were seen; an upward slide hides a shown toolbar.
        if (event.getDirection() == CardSlideEvent.Direction.DOWN && isNavShown == false) {
            // Before the welcome pages have been seen, every slide also pauses video playback.
            if (welcomeShown || event.getPosition() >= 3)
                toggleNav(true);
            else
                toggleNav(false);
        }
        if (event.getDirection() == CardSlideEvent.Direction.UP && isNavShown == true) {
            toggleNav(false);
        }
        if (this.welcomeShown == false) {
            EventBus.getDefault().post(new PauseVideoEvent());
        }
    }

    /**
     * true shows the toolbar and the status bar, false hides both for full screen, and null flips
     * the current state.
     */
    private void toggleNav(Boolean flag) {
        if (flag != null) {
            if (flag) {
                isNavShown = true;
                toolbar.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                isNavShown = false;
                toolbar.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (isNavShown) {
                isNavShown = false;
                toolbar.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                isNavShown = true;
                toolbar.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        int height;
        // Clearing FLAG_FULLSCREEN brings back the status bar, so the canvas is pulled up by that
        // height to keep its position; a 72px bar gives a top margin of -72.
        if (isNavShown) {
            height = getStatusBarHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainCanvas.getLayoutParams();
            params.topMargin = -1 * height;
            mainCanvas.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainCanvas.getLayoutParams();
            params.topMargin = 0;
            mainCanvas.setLayoutParams(params);
        }
    }

    @Subscribe
    public void onMessageEvent(HideTopMenuEvent event) {
        // Any request to hide the top menu forces the hidden, full-screen state.
        toggleNav(false);
    }

    @Subscribe
    public void onMessageEvent(CardClickEvent event) {
        if (TBIUtils.DEBUG) Log.v(TAG, "CardClickEvent Called");
        // The "Welcome" card always keeps the toolbar hidden; a tap on any other card flips it.
        boolean firstPage = event.getCardId().equals("Welcome");
        if (firstPage) {
            toggleNav(false);
        } else {
            toggleNav(null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by Calligraphy so inflated views pick up its font settings.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform dimension is missing, and the method then
        // reports 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Subscribe
    public void share2Selected(Share2SelectedEvent event) {
        // Routes the chosen target: Facebook shares a link, WhatsApp shares text or the card
        // image, and OTHER shares text.
        switch (event.getTarget()) {
            case FACEBOOK:
                share2FB(event.getCard(), event.getType());
                break;
            case WHATSAPP:
                switch (event.getType()) {
                    case TEXT:
                        shareText(event.getCard(), event.getTarget());
                        break;
                    case IMAGE:
                        // Wait for the card snapshot before sharing the image
                        if (this.snapshotFile == null) {
                            // No snapshot yet, so the event is flagged and parked; the
                            // CardSnapshotEvent handler sends it once the file, or a null,
                            // arrives.
                            event.setSharePending(true);
                            this.pendingShare = event;
                            return;
                        }
                        shareImage(event.getCard(), event.getTarget());
                        break;
                    default:
                        break;
                }
                break;
            case OTHER:
                shareText(event.getCard(), event.getTarget());
                break;
            default:
                break;
        }
    }

    public void share2FB(Card card, TBIUtils.SHARE_TYPE type) {
        String url = "";
        // The short URL comes from the article or video record for the card type; any other type
        // leaves the URL empty.
        switch (card.getType()) {
            case "wp":
                url = DAOAdmin.getArticleManager().getArticle(card.getId()).getShortURL();
                break;
            case "fb-video":
                url = DAOAdmin.getFBManager().getVideo(card.getId()).getShortURL();
                break;
        }
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
        ShareDialog.show(this, content);
    }

    public void shareText(Card card, TBIUtils.SHARE_VIA target) {
        String title = "";
        String shareText = "";
        // Builds the title followed by a blank line and a line with the short URL; card types
        // other than "wp" and "fb-video" leave both parts empty.
        switch (card.getType()) {
            case "wp":
                Article article = DAOAdmin.getArticleManager().getArticle(card.getId());
                shareText = "Read more at Brightside Times: " + article.getShortURL();
                title = article.getTitle();
                break;
            case "fb-video":
                FacebookVideo video = DAOAdmin.getFBManager().getVideo(card.getId());
                shareText = "Watch this video on Brightside Times: " + video.getShortURL();
                title = video.getTitle();
                break;
        }
        // Titles may hold HTML entities, so "&amp;" becomes "&" before sending.
        title = StringEscapeUtils.unescapeHtml4(title);
        shareText = title + "\n\n" + shareText;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("text/plain");
        // With no package the system chooser opens; otherwise the intent goes straight to that
        // app.
        if (target.packageName == null || target.packageName.equals("")) {
            this.startActivity(Intent.createChooser(share, "Share Brightside Content"));
        } else {
            share.setPackage(target.packageName);
            this.startActivity(share);
        }
        // Clearing both fields makes the next image share wait for its own card's snapshot.
        this.snapshotFile = null;
        this.pendingShare = null;
    }

    public void shareImage(Card card, TBIUtils.SHARE_VIA target) {
        String shareURL = "";
        switch (card.getType()) {
            case "wp":
                shareURL = DAOAdmin.getArticleManager().getArticle(card.getId()).getShortURL();
                break;
            case "fb-video":
                shareURL = DAOAdmin.getFBManager().getVideo(card.getId()).getShortURL();
                break;
        }
        // The authority must match the FileProvider declared for the app; the content URI, with
        // read permission granted, lets the receiving app open the cached PNG.
        Uri uri = FileProvider.getUriForFile(this, "com.cyromex.tbinews.fileprovider", snapshotFile);
        String shareText = "Read more at Brightside Times: " + shareURL;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No chooser is built here; without a package the system resolves the intent on its own.
        if (target.packageName != null && !target.packageName.equals(""))
            share.setPackage(target.packageName);
        this.startActivity(share);
        // Both fields are cleared so a later share cannot reuse this snapshot or resend the
        // pending event.
        this.snapshotFile = null;
        this.pendingShare = null;
    }

    @Subscribe
    public void cardShown(CardShownEvent event) {
        // Video cards unlock rotation and all other cards lock it; a null card leaves the
        // orientation unchanged.
        currentCard = event.getCard();
        if (currentCard != null) {
            if (currentCard.getType().equals("fb-video")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }
    }

    @Subscribe
    public void onMessageEvent(OpenLinkEvent event) {
        // Runs on the UI thread and hands the link to any app that handles ACTION_VIEW.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = event.link;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(final CardSnapshotEvent event) {
        // The file may be null when rendering failed. A pending image share is completed here, as
        // a text share when no file arrived.
        this.snapshotFile = event.getFile();
        // The snapshot is kept even when no share is waiting, so a later image pick goes ahead at
        // once.
        if (this.pendingShare != null && this.pendingShare.isSharePending()) {
            if (this.snapshotFile == null)
                shareText(this.pendingShare.getCard(), this.pendingShare.getTarget());
            else
                shareImage(this.pendingShare.getCard(), this.pendingShare.getTarget());
        }
    }

    @Subscribe
    public void onMessage(AMPFetchSuccessEvent event) {
        // Retry the AMP fetch when the previous attempt failed
        if (!event.isResult()) {
            // The same request wrapper is sent back to the service with trigger_event set to
            // false.
            Intent ampIntent = new Intent(this, RetrieveAMPService.class);
            ampIntent.putExtra("trigger_event", false);
            ampIntent.putExtra("amp_requests", event.getAmpWrapper());
            startService(ampIntent);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a 32-bit RGBA surface for the window once it is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

}

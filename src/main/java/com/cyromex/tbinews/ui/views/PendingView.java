/*
 * A FrameLayout that shows a placeholder fragment in R.id.fragment_parent while cards load, then
 * swaps it when EventBus results arrive. init must come first: it stores the position and the
 * FragmentManager, chooses the first fragment from connectivity and whether the position is 3, and
 * registers for events. finish unregisters. EventBus rejects a second registration of the same
 * subscriber, so each init call needs a matching finish before init runs again.
 */
package com.cyromex.tbinews.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyromex.tbinews.events.InternalErrorEvent;
import com.cyromex.tbinews.events.NewCardsEvent;
import com.cyromex.tbinews.ui.fragments.CogFragment;
import com.cyromex.tbinews.ui.fragments.NoInternetFragment;
import com.cyromex.tbinews.ui.fragments.NoInternetSatelliteFragment;
import com.cyromex.tbinews.ui.fragments.RocketFragment;
import com.cyromex.tbinews.ui.fragments.ServerErrorFragment;
import com.cyromex.tbinews.utils.TBIUtils;
import com.thinkappz.betterindia.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PendingView extends FrameLayout {
    private int position;
    private FragmentManager fm;

    public PendingView(Context context) {
        super(context);
        position = 0;
        fm = null;
    }

    public PendingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        position = 0;
        fm = null;
    }

    public PendingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        position = 0;
        fm = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PendingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        position = 0;
        fm = null;
    }

    public void init(int position, FragmentManager fm) {
        this.position = position;
        this.fm = fm;

        boolean connection = TBIUtils.hasConnection(getContext());
        Fragment fragment = new NoInternetFragment();

        // For example, position 3 with no connection shows the satellite no-internet fragment, and
        // position 0 with a connection shows the cog fragment.
        if (!connection) {
            if (position == 3)
                fragment = new NoInternetSatelliteFragment();
            else
                fragment = new NoInternetFragment();
        } else {
            if (position == 3)
                fragment = new RocketFragment();
            else
                fragment = new CogFragment();
        }

        EventBus.getDefault().register(this);
        setFragment(fragment);
    }

    public void finish() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * fm must already be set by init. Every replace adds a back stack entry, and
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    public void setFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_parent, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (IllegalArgumentException e) {
            // Container not available; the fragment is not shown
        }
    }

    @Subscribe
    public void onMessage(InternalErrorEvent event) {
       // Any internal error replaces the current placeholder with the server error fragment.
       setFragment(new ServerErrorFragment());
    }

    @Subscribe
    public void onMessage(NewCardsEvent event) {
        // A count of 0, or -1 with status 408 or any 5xx status (for example 503), keeps the
        // current fragment. A count of -1 with status 418 shows the no-internet fragment for this
        // position. Any other result, such as a positive count, changes nothing here.
        int status = event.getErrStatus();
        if (event.getCount() == 0 ||
                (event.getCount() == -1 &&
                        (status == 408
                                || (status >= 500 && status < 600)))) {
            // Nothing to change for these results
        } else if (event.getCount() == -1 && status == 418) {
            if (position == 3)
                setFragment(new NoInternetSatelliteFragment());
            else
                setFragment(new NoInternetFragment());
        }
    }
}

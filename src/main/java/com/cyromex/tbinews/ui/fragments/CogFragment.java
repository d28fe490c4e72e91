/*
 * Shows three cog images that spin while the fragment is visible, and asks for more cards each
 * time it resumes. On resume it posts a GetMoreCardsEvent with a null argument, makes sure it is
 * registered on the default EventBus and starts the rotations. A WindowFocussChangedEvent restarts
 * them, and pausing unregisters the fragment.
 */
package com.cyromex.tbinews.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyromex.tbinews.events.GetMoreCardsEvent;
import com.cyromex.tbinews.events.WindowFocussChangedEvent;
import com.thinkappz.betterindia.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CogFragment extends Fragment {


    @BindView(R.id.cog_top)
    AppCompatImageView topCog;
    @BindView(R.id.cog_left)
    AppCompatImageView leftCog;
    @BindView(R.id.cog_right)
    AppCompatImageView rightCog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cog, container, false);
        ButterKnife.bind(this, v);
        // Registers here as well as in onResume; onResume checks isRegistered first, so the same
        // subscriber is not registered twice.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new GetMoreCardsEvent(null));
        // Needed after a pause, since onPause unregisters and onCreateView does not run again when
        // the fragment only resumes.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        startAnimation();

    }


    public void startAnimation() {
        // Each cog gets a freshly loaded animation, so calling this again restarts all three from
        // their start.
        Animation topC = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_top);
        topCog.startAnimation(topC);
        Animation leftC = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_left);
        leftCog.startAnimation(leftC);
        Animation rightC = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_right);
        rightCog.startAnimation(rightC);
    }

    @Subscribe
    public void onMessage(WindowFocussChangedEvent event) {
        startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}

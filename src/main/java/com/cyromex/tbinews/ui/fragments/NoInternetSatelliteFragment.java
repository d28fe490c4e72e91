/*
 * Inflates the nointernet_satellite layout and has ButterKnife bind its satellite image view into
 * imageView; nothing else happens here.
 */
package com.cyromex.tbinews.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.thinkappz.betterindia.R;

/**
 * No-connection page with a satellite, used in place of NoInternetFragment at pager position 3.
 */
public class NoInternetSatelliteFragment extends Fragment {

    /**
     * Not private, because ButterKnife's generated binding assigns the field directly.
     */
    @BindView(R.id.satellite)
    AppCompatImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.nointernet_satellite, container, false);
        ButterKnife.bind(this, v);
        return v;
    }
}

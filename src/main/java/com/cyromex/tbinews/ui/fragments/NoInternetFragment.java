/*
 * Inflates the nointernet layout and has ButterKnife bind its oval_face image view into imageView;
 * the fragment has no other behaviour.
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
 * Placeholder page shown while there is no internet connection.
 */
public class NoInternetFragment extends Fragment {

    /**
     * Not private, because ButterKnife's generated binding assigns the field directly.
     */
    @BindView(R.id.oval_face)
    AppCompatImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nointernet, container, false);
        // Must come after inflation, since the views are looked up inside v.
        ButterKnife.bind(this, v);
        return v;
    }
}

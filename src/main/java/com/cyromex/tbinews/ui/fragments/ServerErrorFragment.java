/*
 * Inflates the servererror layout and has ButterKnife bind its ghost_face image view into
 * imageView; the fragment has no other behaviour.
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
 * Placeholder page shown after an internal or server error.
 */
public class ServerErrorFragment extends Fragment {

    /**
     * Not private, because ButterKnife's generated binding assigns the field directly.
     */
    @BindView(R.id.ghost_face)
    AppCompatImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run after inflation, since ButterKnife finds the views inside v.
        View v = inflater.inflate(R.layout.servererror, container, false);
        ButterKnife.bind(this, v);
        return v;
    }
}

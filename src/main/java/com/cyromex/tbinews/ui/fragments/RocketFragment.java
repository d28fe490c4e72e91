package com.cyromex.tbinews.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thinkappz.betterindia.R;

/**
 * Loading page with a rocket, used in place of CogFragment at pager position 3.
 */
public class RocketFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_rocket, container, false);
    }
}

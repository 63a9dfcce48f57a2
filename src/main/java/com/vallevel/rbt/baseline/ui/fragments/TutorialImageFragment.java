package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the tutorial: a single full-size image, given by its drawable id.
 */
public class TutorialImageFragment extends Fragment {
    private static final String ARG_IMAGE_RES_ID = "image_res_id";

    public static TutorialImageFragment newInstance(int imageResId) {
        TutorialImageFragment fragment = new TutorialImageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int imageResId = getArguments() != null ? getArguments().getInt(ARG_IMAGE_RES_ID, 0) : 0;
        if (imageResId != 0) {
            imageView.setImageResource(imageResId);
        }
        return imageView;
    }
}

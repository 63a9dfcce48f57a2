/*
 * Builds each tab view for a SmartTabLayout by inflating the given layout and setting its title
 * text from the pager adapter's page title. Each title is sized to half the screen width. The
 * context must be an Activity, because createTabView casts it to read the display size.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.customview.CustomTextView;

public class TabItemCreator implements SmartTabLayout.TabProvider {

    private final LayoutInflater inflater;
    private final int layoutRes;
    private final int titleViewId;
    private Context context;

    public TabItemCreator(Context context, int layoutRes, int titleViewId) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutRes = layoutRes;
        this.titleViewId = titleViewId;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View root = inflater.inflate(layoutRes, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int width = metrics.widthPixels;
        CustomTextView title = (CustomTextView) root.findViewById(titleViewId);
        // If the layout has no view with titleViewId, the root itself is used as the title when it
        // is a CustomTextView.
        if (title == null && CustomTextView.class.isInstance(root)) {
            title = (CustomTextView) root;
        }

        if (title != null) {
            title.setText(adapter.getPageTitle(position));
            // Sets each title to half the screen width, for example 540 pixels on a 1080-pixel
            // display.
            title.setWidth(width / 2);
        }
        return root;
    }
}

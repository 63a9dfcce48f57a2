/*
 * Builds each tab of a SmartTabLayout from a layout resource. It fills the tab's text view with
 * the adapter's page title and sizes the view's width to the length of that title. The tab layout
 * calls createTabView once per position, and each call inflates a new view.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.customview.CustomTextView;

public class CustomTabView implements SmartTabLayout.TabProvider {
    private final LayoutInflater inflater;
    private final int layoutRes;
    private final int titleId;
    int tabIndex = 0;
    private Context context;

    public CustomTabView(Context context, int layoutRes,
                         int titleId) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutRes = layoutRes;
        this.titleId = titleId;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        final View tab = inflater.inflate(layoutRes, container, false);

        CustomTextView txtTitle = (CustomTextView) tab.findViewById(titleId);
        // If titleId is not found in the inflated tab, the tab root itself is used when it is a
        // CustomTextView.
        if (txtTitle == null && CustomTextView.class.isInstance(tab)) {
            txtTitle = (CustomTextView) tab;
        }

        if (txtTitle != null) {
            CharSequence title = adapter.getPageTitle(position);
            txtTitle.setText(title);
            CustomTextView textView = txtTitle;
            Log.e("Screen - "
                    , textView.getWidth() + " " + adapter.getPageTitle(position));
            // Example: the title "Top" (3 characters) on a screen with density 2.0 gives 2.0 * 10
            // * (3 + 4) = 140 px.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Width grows with the title length
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().density * 10.0F * (textView.getText().length() + 4));
            textView.setLayoutParams(layoutParams);
        }


        return tab;
    }
}

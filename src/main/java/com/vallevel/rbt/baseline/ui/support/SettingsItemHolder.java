/*
 * Caches the views of one settings list row so recycled rows skip repeated lookups.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevel.customview.CustomTextView;

class SettingsItemHolder {
    ImageView icon;
    TextView label;
    CustomTextView counter;
    LinearLayout counterLayout;
}

/*
 * Holds a row's title and arrow views, kept in the row's tag by OptionsAdapter.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    TextView title;
    ImageView arrow;
}

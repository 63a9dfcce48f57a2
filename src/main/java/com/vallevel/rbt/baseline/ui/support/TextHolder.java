/*
 * Holds the label view of a suggestion row, stored in the row's tag by SearchSuggestionAdapter.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.widget.TextView;

class TextHolder {
    TextView label;
}

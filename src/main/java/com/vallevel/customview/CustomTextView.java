package com.vallevel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallevel.customview.font.FontLoader;

/**
 * A TextView that takes its typeface from the layout's CustomFont fontName attribute (a font
 * file under assets).
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    /**
     * Sets the typeface named by the CustomFont fontName attribute, if the layout gives one.
     */
    private void applyFont(Context context, AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            FontLoader.applyCustomAttributes(this, context, attrs);
        }
    }
}

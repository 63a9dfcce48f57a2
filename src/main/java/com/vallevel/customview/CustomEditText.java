package com.vallevel.customview;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.vallevel.customview.font.FontLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that takes its typeface from the layout's CustomFont fontName attribute, and tells
 * a listener when back is pressed while it has focus (which closes the soft keyboard).
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * Told when back is pressed while this field has focus.
     */
    public interface BackPressedListener {
        void onBackPressed(CustomEditText editText);
    }

    private BackPressedListener backPressedListener;

    public void setBackPressedListener(BackPressedListener listener) {
        this.backPressedListener = listener;
    }

    /**
     * Limits the input to maxLength characters, in place of any length limit set before; other
     * input filters stay.
     */
    public void setMaxLength(int maxLength) {
        List<InputFilter> filters = new ArrayList<InputFilter>();
        for (InputFilter filter : getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        setFilters(filters.toArray(new InputFilter[filters.size()]));
    }

    /**
     * Back closes the soft keyboard before the activity sees it, so it is caught here, ahead of
     * the IME; the event still goes on to the default handling.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backPressedListener != null) {
            backPressedListener.onBackPressed(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}

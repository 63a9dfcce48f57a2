package com.vallevel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows at most maxCollapsedLines lines while collapsed and all of its lines while
 * expanded; a tap, or a call to onClick, toggles between the two and tells the listener.
 */
public class ExpandableTextView extends CustomTextView implements View.OnClickListener {

    /**
     * Told after each toggle, with this view and whether it is now expanded.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Lines shown while collapsed; read at each layout, so a new value shows on the next one. 0
     * hides the text until it is expanded.
     */
    public int maxCollapsedLines = 0;

    private boolean collapsed = true;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return !collapsed;
    }

    /**
     * Toggles collapsed and expanded; the view argument is not used, so callers may pass null.
     */
    @Override
    public void onClick(View view) {
        collapsed = !collapsed;
        requestLayout();
        if (listener != null) {
            listener.onExpandStateChanged(this, !collapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lines = collapsed ? maxCollapsedLines : Integer.MAX_VALUE;
        if (getMaxLines() != lines) {
            setMaxLines(lines);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package com.vallevel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each change of its scroll position to a listener, so screens can load
 * the next page when the bottom comes near.
 */
public class CustomScrollView extends ScrollView {

    /**
     * Told of every scroll position change, with the new and old positions in pixels. Both
     * methods get the same values; a listener overrides the one it uses.
     */
    public interface OnScrollViewListener {
        default void onScrollChanged(int x, int y, int oldX, int oldY) {
        }

        default void onScroll(int x, int y, int oldX, int oldY) {
        }
    }

    private OnScrollViewListener onScrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.onScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollViewListener != null) {
            onScrollViewListener.onScrollChanged(l, t, oldl, oldt);
            onScrollViewListener.onScroll(l, t, oldl, oldt);
        }
    }
}

package com.vallevel.rbt.baseline.ui.fragments;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Get the spacing to be followed when item in view
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    /**
     * Creates the decoration with the span count and the spacing in pixels
     */
    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    /**
     * Sets the offsets of the items between the first and the last one
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        // The first and last adapter items get no offsets; every other item gets a top offset and
        // a left or right one.
        if (position > 0 && position < parent.getAdapter().getItemCount() - 1) {
            // Shifting by one puts the first spaced item (position 1) in column 2. For example,
            // with spanCount 2, position 1 becomes 2, column 0, so right = spacing / 2.
            position++;
            int column = position % spanCount; // item column
            if (column == 1) {
                // For column 1 the left offset is spacing - spacing / spanCount; with spanCount 3
                // and spacing 30 that gives 30 - 10 = 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            }
            else {
                // Integer math: with column 0, spanCount 3 and spacing 30, right = 1 * 30 / 3 =
                // 10.
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            }
            outRect.top = spacing * 1; // item top
        }
    }
}

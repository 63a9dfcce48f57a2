/*
 * Gives grid items bottom spacing and splits the column gap between neighbouring items by their
 * position.
 */
package com.vallevel.rbt.baseline.profile_tunes;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount = 2;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(int spacing, int spans) {
        this.spacing = spacing;
        this.spanCount = spans;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = spacing;

        // With spacing 10 and 2 spans, position 0 gets right 5 and position 1 gets left 5, making
        // a 10 px gap; integer division drops any remainder.
        if(parent.getChildLayoutPosition(view) % spanCount != 0) {
            outRect.left = spacing / spanCount;
        } else {
            outRect.right = spacing / spanCount;
        }

    }
}

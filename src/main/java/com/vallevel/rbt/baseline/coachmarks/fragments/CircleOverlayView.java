/*
 * Draws a translucent coloured layer over its children with a transparent circle cut through it.
 * The layer is rendered once into a bitmap the size of the view and reused on every draw; onLayout
 * drops it so the next draw rebuilds it at the new size. The circle's centre comes from xLoc and
 * yLoc, where zero on either axis means the middle of the view on that axis.
 */
package com.vallevel.rbt.baseline.coachmarks.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallevel.airtelin.hellotunes.R;

public class CircleOverlayView extends LinearLayout {

    private Bitmap overlayBitmap;
    private int xLoc = 0, yLoc = 0;

    public CircleOverlayView(Context context) {
        super(context);
    }

    public CircleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CircleOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Needs a non-zero width and height, since Bitmap.createBitmap rejects zero sizes;
     * dispatchDraw calls it only while drawing, which follows layout.
     */
    protected void createOverlay() {
        //create bitmap of the view's size
        overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //create canvas for drawing on bitmap
        Canvas canvas = new Canvas(overlayBitmap);
        //to draw background
        RectF outerRectangle = new RectF(0, 0, getWidth(), getHeight());
        Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(getResources().getColor(R.color.coachmark_activity_background_color));
        // Alpha 199 of 255 makes the background about 78% opaque, replacing whatever alpha the
        // colour resource carried.
        outerPaint.setAlpha(199);
        //fill rectangle to bitmap graphics.
        canvas.drawRect(outerRectangle, outerPaint);
        //transparent paint that cuts out the circle
        outerPaint.setColor(0x00000000);
        // With a fully transparent source, SRC_OUT writes alpha 0 wherever the circle covers,
        // clearing the overlay there rather than painting over it; pixels outside the circle are
        // left as drawn.
        outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        //draw circle for transparent view
        canvas.drawCircle(
                xLoc == 0 ? (getWidth() / 2) : xLoc,
                yLoc == 0 ? (getHeight() / 2) : yLoc,
                getResources().getDimensionPixelSize(R.dimen.radius),
                outerPaint);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the overlay bitmap lands on top of them.
        super.dispatchDraw(canvas);
        // Built lazily after onLayout clears it, so a size change from layout is picked up on the
        // next draw.
        if (overlayBitmap == null) {
            createOverlay();
        }
        //drawing bitmap on actual canvas
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    public int getXLoc() {
        return xLoc;
    }

    /**
     * Read only when the bitmap is built, so a change shows after the next layout or first draw; 0
     * cannot place the circle at the left edge, as it selects the centre.
     */
    public void setxLoc(int xLoc) {
        this.xLoc = xLoc;
    }

    public int getYLoc() {
        return yLoc;
    }

    public void setYLoc(int yLoc) {
        this.yLoc = yLoc;
    }

    /**
     * Always reports edit mode, on a device as well, to any code that checks isInEditMode.
     */
    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        overlayBitmap = null;
    }
}

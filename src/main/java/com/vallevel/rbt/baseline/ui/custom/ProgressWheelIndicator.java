package com.vallevel.rbt.baseline.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring drawn round a play button: a faint rim, and over it either a determinate arc of
 * {@link #setProgress(int)} degrees from the top, or, while spinning, a short arc that turns by
 * the spin speed on every frame.
 */
public class ProgressWheelIndicator extends View {

    /**
     * Length in degrees of the turning arc while spinning.
     */
    private static final int SPIN_ARC_DEGREES = 90;
    private static final float BAR_WIDTH_DP = 3f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();

    /**
     * Degrees of the determinate arc, 0 to 360.
     */
    private int progress = 0;
    /**
     * Degrees the spinning arc moves per frame.
     */
    private int spinSpeed = 2;
    private boolean spinning = false;
    private float spinAngle = 0;

    public ProgressWheelIndicator(Context context) {
        super(context);
        init();
    }

    public ProgressWheelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheelIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float width = BAR_WIDTH_DP * getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x44FFFFFF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = barPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        wheelBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(wheelBounds, 0, 360, false, rimPaint);
        if (spinning) {
            canvas.drawArc(wheelBounds, spinAngle - 90, SPIN_ARC_DEGREES, false, barPaint);
            spinAngle = (spinAngle + spinSpeed) % 360;
            postInvalidateOnAnimation();
        } else if (progress > 0) {
            canvas.drawArc(wheelBounds, -90, progress, false, barPaint);
        }
    }

    /**
     * Shows a determinate arc of the given degrees (0 to 360) from the top and stops spinning.
     */
    public void setProgress(int degrees) {
        spinning = false;
        progress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    /**
     * Clears the determinate arc.
     */
    public void resetProgress() {
        progress = 0;
        invalidate();
    }

    /**
     * Starts the turning arc, for a preview that is still loading.
     */
    public void startSpinning() {
        spinning = true;
        progress = 0;
        invalidate();
    }

    /**
     * Same as {@link #startSpinning()}.
     */
    public void spin() {
        startSpinning();
    }

    /**
     * Stops the turning arc and clears the progress, leaving only the rim.
     */
    public void stopSpinning() {
        spinning = false;
        progress = 0;
        spinAngle = 0;
        invalidate();
    }

    /**
     * Degrees the spinning arc moves per frame.
     */
    public void setSpinSpeed(int speed) {
        spinSpeed = speed;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }
}

package com.vallevel.rbt.baseline.ui.support.musicplayback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round play/stop button of a tune row in a list. Idle, it shows a play triangle; buffering,
 * a stop square inside a turning arc; playing, a stop square inside an arc of the progress
 * degrees. A tap tells the {@link PreviewControlListener}: play when idle, stop otherwise. The
 * list sets the state on each bind (from the row's stored state); a tap does not change it.
 */
public class MusicPreviewControl extends View {

    /**
     * Told of taps on the control.
     */
    public interface PreviewControlListener {
        void onPlayButtonClicked();

        void onStopButtonClicked();
    }

    private enum Mode {
        IDLE, BUFFERING, PLAYING
    }

    private static final float RING_WIDTH_DP = 2.5f;
    private static final int BUFFERING_ARC_DEGREES = 90;
    private static final int BUFFERING_SPEED_DEGREES = 6;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final RectF stopBounds = new RectF();
    private final Path playPath = new Path();

    private Mode mode = Mode.IDLE;
    /**
     * Degrees of the progress arc while playing, 0 to 360.
     */
    private int progress = 0;
    private float bufferingAngle = 0;
    private PreviewControlListener previewControlListener;

    public MusicPreviewControl(Context context) {
        super(context);
        init();
    }

    public MusicPreviewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicPreviewControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float ringWidth = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0x66000000);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(ringWidth);
        rimPaint.setColor(0x66FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(Color.WHITE);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewControlListener == null) {
                    return;
                }
                if (mode == Mode.IDLE) {
                    previewControlListener.onPlayButtonClicked();
                } else {
                    previewControlListener.onStopButtonClicked();
                }
            }
        });
    }

    /**
     * The listener told of taps on this control.
     */
    public void setOnClickListener(PreviewControlListener listener) {
        this.previewControlListener = listener;
    }

    /**
     * Shows the loading state: a stop square inside a turning arc.
     */
    public void showBuffering() {
        setMode(Mode.BUFFERING, 0);
    }

    /**
     * Same as {@link #showBuffering()}.
     */
    public void setBuffering() {
        showBuffering();
    }

    /**
     * Shows the playing state with a progress arc of the given degrees (0 to 360).
     */
    public void setPlaying(int progressDegrees) {
        setMode(Mode.PLAYING, progressDegrees);
    }

    /**
     * Shows the playing state, keeping the progress drawn, when playing; the idle state
     * otherwise.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            setMode(Mode.PLAYING, progress);
        } else {
            showIdle();
        }
    }

    /**
     * Shows the idle state: a play triangle and no progress.
     */
    public void showIdle() {
        setMode(Mode.IDLE, 0);
    }

    /**
     * Same as {@link #showIdle()}.
     */
    public void showStopped() {
        showIdle();
    }

    /**
     * Same as {@link #showIdle()}.
     */
    public void setIdle() {
        showIdle();
    }

    /**
     * Same as {@link #showIdle()}.
     */
    public void reset() {
        showIdle();
    }

    private void setMode(Mode newMode, int progressDegrees) {
        mode = newMode;
        progress = Math.max(0, Math.min(360, progressDegrees));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        float inset = arcPaint.getStrokeWidth() / 2;
        float radius = size / 2f - inset;
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // The icons take about the middle third of the control.
        float icon = size / 3f;
        stopBounds.set(cx - icon / 2f, cy - icon / 2f, cx + icon / 2f, cy + icon / 2f);
        playPath.reset();
        // A triangle pointing right, moved a little right so it looks centred.
        float shift = icon / 8f;
        playPath.moveTo(cx - icon / 2f + shift, cy - icon / 2f);
        playPath.lineTo(cx + icon / 2f + shift, cy);
        playPath.lineTo(cx - icon / 2f + shift, cy + icon / 2f);
        playPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(ringBounds, backgroundPaint);
        canvas.drawOval(ringBounds, rimPaint);
        switch (mode) {
            case IDLE:
                canvas.drawPath(playPath, iconPaint);
                break;
            case BUFFERING:
                canvas.drawRect(stopBounds, iconPaint);
                canvas.drawArc(ringBounds, bufferingAngle - 90, BUFFERING_ARC_DEGREES, false,
                        arcPaint);
                bufferingAngle = (bufferingAngle + BUFFERING_SPEED_DEGREES) % 360;
                postInvalidateOnAnimation();
                break;
            case PLAYING:
                canvas.drawRect(stopBounds, iconPaint);
                if (progress > 0) {
                    canvas.drawArc(ringBounds, -90, progress, false, arcPaint);
                }
                break;
        }
    }
}

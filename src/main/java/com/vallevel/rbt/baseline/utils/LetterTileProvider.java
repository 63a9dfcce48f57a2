package com.vallevel.rbt.baseline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Draws a square tile showing the first letter of a name on a colour picked from a key, like
 * the contact tiles of the platform.
 */
public class LetterTileProvider {

    private static final int[] TILE_COLORS = {
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae
    };

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public LetterTileProvider(Context context) {
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param displayName the name whose first letter or digit is drawn ("?" when it has none)
     * @param key         picks the tile colour, so the same key always gives the same colour
     */
    public Bitmap drawTile(String displayName, String key, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(pickColor(key));

        String letter = "?";
        if (displayName != null) {
            String trimmed = displayName.trim();
            if (!trimmed.isEmpty() && Character.isLetterOrDigit(trimmed.charAt(0))) {
                letter = trimmed.substring(0, 1).toUpperCase();
            }
        }
        textPaint.setTextSize(Math.min(width, height) * 0.6f);
        textPaint.getTextBounds(letter, 0, 1, bounds);
        canvas.drawText(letter, width / 2f, height / 2f + (bounds.bottom - bounds.top) / 2f - bounds.bottom, textPaint);
        return bitmap;
    }

    private static int pickColor(String key) {
        if (key == null) {
            return TILE_COLORS[0];
        }
        return TILE_COLORS[Math.abs(key.hashCode() % TILE_COLORS.length)];
    }
}

/*
 * Loads typefaces from app assets by path and caches them in a static map that all callers share.
 * It applies them to a TextView either from a name given directly or from the fontName attribute
 * of the CustomFont styleable.
 */
package com.vallevel.customview.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallevel.customview.R;

import java.util.Hashtable;

public class FontLoader
{
    /**
     * Hashtable is synchronized and throws NullPointerException for a null key, so loadTypeface
     * must not get a null name.
     */
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(String typefaceName, Context context) {
        Typeface typeFace = typefaceCache.get(typefaceName);

        if (typeFace == null) {
            try {
                typeFace = Typeface.createFromAsset(context.getAssets(), typefaceName);
            } catch (Exception e) {
                // A failed load is not cached, so the next call with the same name tries the asset
                // again.
                return null;
            }

            typefaceCache.put(typefaceName, typeFace);
        }
        return typeFace;
    }

    public static void applyCustomAttributes(TextView tv, Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CustomFont);
        String customFont = a.getString(R.styleable.CustomFont_fontName);
        applyTypeface(tv, customFont, context);
        a.recycle();
    }

    public static void applyTypeface(TextView tv, String customFont, Context context) {
        if (customFont != null) {
            Typeface tf = FontLoader.loadTypeface(customFont, context);
            if (tf != null) {
                tv.setTypeface(tf);
            }
        }
    }

}

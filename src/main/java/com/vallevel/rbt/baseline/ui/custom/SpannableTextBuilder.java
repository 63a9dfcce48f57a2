package com.vallevel.rbt.baseline.ui.custom;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SpannableString from a text, highlighting given parts of it: each part is set bold,
 * in the given colour and text size, where it first occurs in the text.
 */
public class SpannableTextBuilder {

    private final String text;
    private final List<Highlight> highlights = new ArrayList<Highlight>();

    private SpannableTextBuilder(String text) {
        this.text = text != null ? text : "";
    }

    public static SpannableTextBuilder from(String text) {
        return new SpannableTextBuilder(text);
    }

    /**
     * Adds a highlight for part; textSize is in pixels. A part that does not occur in the text is
     * left out.
     */
    public SpannableTextBuilder appendHighlight(String part, int color, int textSize) {
        highlights.add(new Highlight(part, color, textSize));
        return this;
    }

    public SpannableString build() {
        SpannableString result = new SpannableString(text);
        for (Highlight highlight : highlights) {
            if (highlight.part == null || highlight.part.isEmpty()) {
                continue;
            }
            int start = text.indexOf(highlight.part);
            if (start < 0) {
                continue;
            }
            int end = start + highlight.part.length();
            result.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(highlight.color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new AbsoluteSizeSpan(highlight.textSize), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    private static class Highlight {
        final String part;
        final int color;
        final int textSize;

        Highlight(String part, int color, int textSize) {
            this.part = part;
            this.color = color;
            this.textSize = textSize;
        }
    }
}

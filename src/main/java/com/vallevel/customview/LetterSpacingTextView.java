/*
 * Widens the gaps in shown text by lowercasing each character and putting a narrowed non-breaking
 * space between each pair of characters. Each setText or setLetterSpacing call stores the raw
 * value and rebuilds the spanned string. getText and getLetterSpacing return the stored raw
 * values, not what the view displays.
 */
package com.vallevel.customview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView
{
    /**
     * Default spacing. At 0.2, each inserted space is drawn at (0.2 + 1) / 10 = 0.12 of its normal
     * width.
     */
    private float  letterSpacing = 0.2f;
    private CharSequence text;

    public LetterSpacingTextView(Context context)
    {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Field initializers run only after super returns, so any setText during super(...) saw
        // letterSpacing as 0. This pass rebuilds the spans with 0.2.
        applySpacing();
        this.invalidate();
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs,
                                 int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void applySpacing()
    {
        if (this == null || this.text == null) return;
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < text.length(); i++)
        {
            builder.append(("" + text.charAt(i)).toLowerCase());
            if(i+1 < text.length())
            {
                // No space follows the last character, so abc becomes a, space, b, space, c, and
                // the spaces sit only at odd indices.
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());

        if(builder.toString().length() > 1)
        {
            for(int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((letterSpacing+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Calls super directly so the setText override below is not re-entered and this.text keeps
        // the unspaced value.
        super.setText(finalText, BufferType.SPANNABLE);
    }


    @Override
    public float getLetterSpacing() {
        return this.letterSpacing;
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }

}

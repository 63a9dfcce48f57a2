package com.vallevel.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.font.FontLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewsTest {

    // The screens that hold these views run with the app's theme.
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void expandableTextViewTogglesBetweenCollapsedLinesAndAllLines() {
        ExpandableTextView text = (ExpandableTextView) LayoutInflater.from(context)
                .inflate(R.layout.activity_music_single_contentview, null)
                .findViewById(R.id.expand_text_view);
        final List<Boolean> told = new ArrayList<>();
        text.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                told.add(isExpanded);
            }
        });
        text.maxCollapsedLines = 3;

        measure(text);
        assertFalse(text.isExpanded());
        assertEquals(3, text.getMaxLines());

        text.performClick();
        measure(text);
        assertTrue(text.isExpanded());
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());

        text.performClick();
        measure(text);
        assertEquals(3, text.getMaxLines());
        assertEquals(Arrays.asList(true, false), told);
    }

    private static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST);
        view.measure(spec, spec);
    }

    @Test
    public void expandedListMeasuresAllItsRowsInsteadOfTheHeightItIsOffered() {
        ExpandableHeightListView list = new ExpandableHeightListView(context);
        String[] rows = new String[30];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST);

        list.measure(width, height);
        assertEquals(300, list.getMeasuredHeight());

        list.setExpanded(true);
        list.measure(width, height);
        assertTrue(list.getMeasuredHeight() > 2 * 300);
    }

    @Test
    public void customEditTextMaxLengthReplacesTheEarlierLimitAndKeepsOtherFilters() {
        CustomEditText edit = new CustomEditText(context);
        edit.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(2)});

        edit.setMaxLength(5);
        edit.setText("abcdefgh");

        assertEquals("ABCDE", edit.getText().toString());
        assertEquals(2, edit.getFilters().length);
    }

    @Test
    public void customTextViewTakesItsFontFromTheFontNameAttribute() {
        CustomTextView withFont = new CustomTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontName, "fonts/Roboto-Bold.ttf").build());
        Typeface bold = FontLoader.loadTypeface("fonts/Roboto-Bold.ttf", context);
        assertNotNull(bold);
        assertSame(bold, withFont.getTypeface());

        // A font that is not among the assets leaves the view's own typeface.
        CustomTextView missingFont = new CustomTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontName, "fonts/NoSuchFont.ttf").build());
        assertNotSame(bold, missingFont.getTypeface());
        assertEquals(new TextView(context).getTypeface(), missingFont.getTypeface());
    }
}

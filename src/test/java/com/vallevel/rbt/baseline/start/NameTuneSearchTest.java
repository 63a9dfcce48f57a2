package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.NameTuneSearchActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Searching a name on the Name Tunes tab finds its name tunes, one per language, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class NameTuneSearchTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void searchingRahulListsItsLanguagesAndOpensTheNameTune() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "Name Tunes");
        home.findViewById(R.id.img_nametune_search).performClick();
        Activity box = Taps.next(home);
        assertEquals(SearchSuggestionsActivity.class, box.getClass());

        EditText input = (EditText) box.findViewById(R.id.edit_text_search_category);
        input.setText("Rahul");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = Taps.next(box);
        assertEquals(NameTuneSearchActivity.class, results.getClass());

        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.search_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AppHost.settle(1000);
        List<String> texts = AppHost.visibleTexts(results);
        assertTrue(texts.toString(), texts.contains("Rahul") && texts.contains("Hindi"));

        // the user taps the row of the English one (the list's child click)
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        View english = list.getChildAt(row - list.getFirstVisiblePosition());
        assertTrue(AppHost.visibleTexts(results).toString(), ((TextView) english.findViewById(R.id.nametuneChildTitle)).getText().toString().equals("English"));
        list.performItemClick(english, row, list.getItemIdAtPosition(row));
        Activity tune = Taps.next(results);
        assertEquals(NameTuneSingleActivity.class, tune.getClass());
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("Rahul"));
    }
}

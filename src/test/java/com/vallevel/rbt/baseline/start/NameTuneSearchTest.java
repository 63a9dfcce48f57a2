package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.NameTuneSearchActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** Searching a name on the Name Tunes tab finds its name tunes, one per language, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class NameTuneSearchTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        AppHost.useBackend(backend);
        AppHost.grantManifestPermissions();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void searchingRahulListsItsLanguagesAndOpensTheNameTune() throws Exception {
        HomeActivity home = Taps.startHome();
        // tab by tab (a jump from Music straight to Name Tunes fails in the app, see the report)
        Taps.tab(home, "Profile Tunes");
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

        Taps.tapText(results, "English");
        Activity tune = Taps.next(results);
        assertEquals(NameTuneSingleActivity.class, tune.getClass());
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("Rahul"));
    }
}

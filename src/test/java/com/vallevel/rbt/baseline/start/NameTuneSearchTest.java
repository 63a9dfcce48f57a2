package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.NameTuneSearchActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Searching a name on the Name Tunes tab finds its name tunes, one per language, and opens one, priced for a signed-up user. */
@RunWith(RobolectricTestRunner.class)
public class NameTuneSearchTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    /** The screens and settings database a test leaves behind (a signed-up user) are forgotten. */
    @After
    public void forget() throws Exception {
        StandIn.forgetEarlierTests();
    }

    @Test
    public void searchingRahulListsItsLanguagesAndOpensTheNameTune() throws Exception {
        Activity results = results(Taps.startHome(), "Rahul");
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
        Activity tune = Taps.next(results, NameTuneSingleActivity.class);
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("Rahul"));
    }

    @Test
    public void theResultsStayWhenThePhoneTurns() throws Exception {
        Activity results = results(Taps.startHome(), "Rahul");
        // the system makes the screen anew from the state it saved
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(results, saved);
        AppHost.destroy(results);
        Activity turned = Robolectric.buildActivity(NameTuneSearchActivity.class, results.getIntent()).setup(saved).get();
        AppHost.settle(500);
        ExpandableListView list = (ExpandableListView) turned.findViewById(R.id.search_list);
        assertNotNull(list.getExpandableListAdapter());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(AppHost.visibleTexts(turned).toString(), AppHost.visibleTexts(turned).contains("Rahul"));
    }

    /** The results of a name searched from the Name Tunes tab. */
    private static Activity results(HomeActivity home, String name) throws Exception {
        Taps.tab(home, "Name Tunes");
        Taps.tap(home, R.id.img_nametune_search);
        Activity box = Taps.next(home, SearchSuggestionsActivity.class);
        Taps.search(box, R.id.edit_text_search_category, name);
        return Taps.next(box, NameTuneSearchActivity.class);
    }

    @Test
    public void anUnknownNameSaysSo() throws Exception {
        List<String> texts = AppHost.visibleTexts(results(Taps.startHome(), "Zubin"));
        assertTrue(texts.toString(), texts.contains("No results found for Zubin"));
    }

    @Test
    public void aPaidSetOfPriyaIsConfirmedAndASecondReplacesIt() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        running.backend().markPaid("9876543210");
        Activity results = results(home, "Priya");
        // Priya in English, for all callers, bought on the operator's consent page
        Activity tune = english(results);
        // the signed-up user, new to the service, is offered the plans before buying
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("Rs. 30"));
        Taps.consent(tune);
        assertTrue(Taps.texts(ShadowDialog.getLatestDialog()).contains("Congratulations"));
        // back to Home, a second search: Rahul in English replaces Priya
        backToHome(tune, results);
        results = results(home, "Rahul");
        tune = english(results);
        Taps.consent(tune);
        assertEquals(Arrays.asList(1201L), running.backend().ruleTunes("9876543210"));
        // back to Home: Neon Lights, a music tune, for all callers (no shuffle is offered beside a
        // name tune) replaces Rahul
        backToHome(tune, results);
        Taps.tab(home, "Music");
        Taps.tapText(home, "Neon Lights");
        Activity neon = Taps.next(home);
        Taps.consent(neon);
        assertEquals(Arrays.asList(1007L), running.backend().ruleTunes("9876543210"));
    }

    @Test
    public void updateOnASetPriyaLeavesNoLoadingUp() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        running.backend().markPaid("9876543210");
        Activity results = results(home, "Priya");
        Activity tune = english(results);
        Taps.consent(tune);
        backToHome(tune, results);
        // Priya in English, now set, opened again: the user picks Hindi, and Update shows
        results = results(home, "Priya");
        tune = english(results);
        Taps.tap(tune, R.id.drop_down);
        Spinner languages = (Spinner) tune.findViewById(R.id.profile_language);
        assertEquals("Hindi", languages.getItemAtPosition(1));
        languages.setSelection(1); // what the picker's Hindi row does
        AppHost.settle(1000);
        // without the selection model (as shipped) Update sends no purchase, so it shows no loading
        Taps.tapText(tune, "Update");
        AppHost.settle(1000);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Back to Home from the name tune's screen and its results, both taken down. */
    private static void backToHome(Activity tune, Activity results) throws Exception {
        tune.finish();
        AppHost.destroy(tune);
        Taps.tap(results, R.id.img_back_btn);
        AppHost.destroy(results);
    }

    /** The name tune in English opened from the results: its group's first row. */
    private static Activity english(Activity results) throws Exception {
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.search_list);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AppHost.settle(1000);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        return Taps.next(results, NameTuneSingleActivity.class);
    }
}

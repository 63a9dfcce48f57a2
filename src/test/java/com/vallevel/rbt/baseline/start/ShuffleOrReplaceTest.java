package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.userdefinedshuffle.ShuffleConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A paying user's second tune for all callers joins the first in a shuffle or replaces it. */
@RunWith(RobolectricTestRunner.class)
public class ShuffleOrReplaceTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    /**
     * Thunder Road is set for all callers; Neon Lights for all callers takes this row of the
     * choice. Gives My Tunes' texts down to its recently used tunes, and checks its shuffle
     * switch.
     */
    private List<String> myTunes(int row) throws Exception {
        Taps.payingSubscriber(running.backend(), "9812345673");
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);
        Taps.tap(tune, R.id.callerContainer_all_callers);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Set tune, Add to my playlist (INR 5 for 30 days), Replace my current tune (INR 5 for 30 days), Cancel]",
                Taps.texts(choice).toString());
        ListView rows = choice.getListView();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Taps.confirmConsent(tune);
        Taps.tab(home, "My Tunes");
        View page = Taps.page(home, TabMyRBTFragment.class);
        assertEquals(row == 0, ((Checkable) page.findViewById(R.id.toggleButton_playlist)).isChecked());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.myRbtRecyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; !shown.contains("Recently used"); i++) {
            list.scrollToPosition(i);
            AppHost.settle(300);
            AppHost.texts(list).stream().filter(text -> !shown.contains(text)).forEach(shown::add);
        }
        return shown.subList(0, shown.indexOf("Recently used"));
    }

    @Test
    public void addedToTheShuffleBothTunesPlayForAllCallers() throws Exception {
        assertEquals(Arrays.asList("Set for all callers", "Thunder Road", "The Monsoon Band", "Neon Lights", "DJ Kiran"), myTunes(0));
        assertEquals(Arrays.asList(1004L, 1007L), running.backend().ruleTunes("9812345673"));
    }

    @Test
    public void replacingLeavesTheOldTuneSetForNoOne() throws Exception {
        assertEquals(Arrays.asList("Set for all callers", "Neon Lights", "DJ Kiran", "Not set for anyone", "Thunder Road", "The Monsoon Band"),
                myTunes(1));
        assertEquals(Arrays.asList(1007L), running.backend().ruleTunes("9812345673"));
    }

    @Test
    public void turningThePhoneClosesTheChoiceThatCouldNoLongerBeAnswered() throws Exception {
        Taps.payingSubscriber(running.backend(), "9812345673");
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);
        Taps.tap(tune, R.id.callerContainer_all_callers);
        Activity turned = AppHost.recreate(tune);
        AppHost.settle(1000);
        assertNull(turned.getFragmentManager().findFragmentByTag(ShuffleConstants.DIALOG_TAG));
    }
}

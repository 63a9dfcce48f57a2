/*
 * Shows the user's tones set for all callers in an expanded grid, and closes itself when there are
 * none. onCreate inflates the layout and binds the grid and back button. Each onResume reads the
 * current list from the application object and builds a fresh adapter over it. onPause asks that
 * adapter to reset its preview. The back button and the system back key both close the screen with
 * the same slide-down animation.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.ui.support.MyLibraryGridAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class TunesForAllCallersActivity extends BaseNetworkActivity {

    private static final DebugLogger logger = DebugLogger.forClass(TunesForAllCallersActivity.class);
    /**
     * Null until the first onResume that finds songs. It is replaced by a new adapter on every
     * later resume with songs.
     */
    private MyLibraryGridAdapter gridAdapter;

    @Bind(R.id.back)
    ImageButton backButton;

    @Bind(R.id.gridviewViewTunesForAll)
    CustomGridView gridview;

    @OnClick(R.id.back)
    void OnBackButtonClicked(View v) {
        finish();
        // Calling overridePendingTransition right after finish applies the slide-down animation to
        // this exit instead of the default one.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.logDebug("oncreate");
        setContentView(R.layout.activity_view_tunes_for_allcallers);
        // Must follow setContentView, since binding looks up the ids in the inflated layout and
        // throws if one is missing.
        ButterKnife.bind(this);
        // Expanding the grid is done once here, on the bound view, before any adapter is attached.
        gridview.setExpanded(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.logDebug("onresume");
        // The list is read fresh on each resume, so changes made on other screens show up when
        // returning. This relies on DeviceUtils.appContext holding the BaselineApp instance.
        List<UserRBTToneDTO> songsForAllCallers = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getSongsForAllCallers(true);
        if (songsForAllCallers != null && songsForAllCallers.size() > 0) {
            gridAdapter = new MyLibraryGridAdapter(this, songsForAllCallers, gridview);
            gridview.setAdapter(gridAdapter);
        } else {
            // A null or empty list closes the screen, so it is never left showing an empty grid.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the adapter is only created when there are songs to show
        if (gridAdapter != null) {
            gridAdapter.resetPreview();
        }
    }


    /**
     * The network hook required by BaseNetworkActivity does nothing here, because the data comes
     * from the in-memory tone list.
     */
    @Override
    protected void startNetworkTask() {

    }
}

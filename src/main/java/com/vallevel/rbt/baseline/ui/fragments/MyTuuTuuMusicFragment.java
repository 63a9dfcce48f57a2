/*
 * Shows the songs in the user's ringback music library as a grid, or a no-tunes panel with
 * subscriber or non-subscriber texts. If the static rbtStatus is set it starts with a spinner, and
 * it fills the grid when a ResultEvent arrives. That subscription is sticky, so a ResultEvent
 * posted sticky before registration is still delivered. Every ResultEvent also posts
 * MyRbtProfileTuneRefreshEvnt before reloading. Tab scrolls and onPause call highlightPlayingSong
 * to reset the preview at the player's current index, which only has an effect once loadLibrary
 * has created libraryAdapter.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.MyLibraryGridAdapter;
import com.vallevel.rbt.baseline.ui.support.RefreshEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class MyTuuTuuMusicFragment extends BaseFragment {

    @Bind(R.id.gridviewMyTuutuuMusicLibrary)
    CustomGridView gridview;

    @Bind(R.id.bottomHeaderLayout)
    RelativeLayout mBottomHeaderLayout;

    @Bind(R.id.containerNoTunes)
    RelativeLayout noTunesContainer;

    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;

    @Bind(R.id.tvNoTunesTitle)
    CustomTextView NoTunesSeleted;

    @Bind(R.id.tvNoTunesSubTitle)
    CustomTextView NoTunesSelectedSubtitle;

    @Bind(R.id.imgViewMainNoTunes)
    ImageView noTunesImageView;

    /**
     * Null until loadLibrary first finds songs; highlightPlayingSong checks for that.
     */
    MyLibraryGridAdapter libraryAdapter;


    /**
     * Found by id in onCreateView, so both are null before then. The progress methods guard on
     * progressLayout.
     */
    RelativeLayout progressLayout;
    ProgressBar progressBar;



    private final DebugLogger log = DebugLogger.forClass(MyTuuTuuMusicFragment.class);

    private BottomHeaderHelper headerHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MyRBTMusic", "on create");
        View view = inflater.inflate(R.layout.fragment_mytutu_music, container, false);
        ButterKnife.bind(this, view);

        gridview.setExpanded(true);

        // Built from the inflated view. onActivityCreated and the subscription handler call it
        // afterwards.
        headerHelper = new BottomHeaderHelper(this.getActivity(), view);

        progressLayout = (RelativeLayout) view.findViewById(R.id.mytutu_music_progress);
        progressBar = (ProgressBar) view.findViewById(R.id.mytuutuuMusicProgressBar);


        noTunesImageView.setImageResource(R.drawable.no_tunes_music);

        return view;
    }

    @OnClick(R.id.noTunesLatestMusicLayout)
    public void OnClickShowLatestMusic(View view) {
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.LATEST_MUSIC));
    }

    @OnClick(R.id.noTunesSearchLayout)
    public void OnClickShowSearchMusic(View view) {
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.SEARCH));
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("MyRBTMusic", "oncreated");

        // With a non-empty static rbtStatus the spinner shows until a ResultEvent triggers
        // loadLibrary. Otherwise the library loads at once.
        if(!MyRbtTabsFragment.rbtStatus.isEmpty()) {
            showProgress();
        }
        else {
            loadLibrary();
        }



        if (!BaselineApp.isRbtActive() || headerHelper.isHeaderVisible()) {
            headerHelper.refreshFloater();
        }
    }




    public void loadLibrary() {
        hideProgress();

        UserSettingsDataSource.getInstance(getActivity()).getUserSettings("MSISDN").getValue();
        String rbtStatus = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("RBT_STATUS").getValue();


        // An empty RBT_STATUS shows the non-subscriber texts. Otherwise the songs come from
        // BaselineApp's tone list, and this call chain needs getUserRbtToneList() to return a
        // list.
        if (!rbtStatus.isEmpty()) {
            List<UserRBTToneDTO> userTones = ((BaselineApp) getActivity().getApplicationContext()).getUserRbtToneList().getMyLibrarySongs();

            // A null list and an empty list both count as having no tunes.
            if (userTones != null && userTones.size() > 0) {


                noTunesContainer.setVisibility(View.INVISIBLE);

                // The adapter is given the grid as well and is kept in libraryAdapter for
                // highlightPlayingSong.
                libraryAdapter = new MyLibraryGridAdapter(getActivity(), userTones, gridview);
                gridview.setAdapter(libraryAdapter);
            } else {

                // The grid keeps whatever adapter it already had; only the no-tunes panel is made
                // visible.
                noTunesContainer.setVisibility(View.VISIBLE);

                NoTunesSeleted.setText(getString(R.string.no_tunes_music_subscriber_title));
                NoTunesSelectedSubtitle.setText(R.string.no_tunes_music_subscriber_sub_title);


            }
        } else {

            noTunesContainer.setVisibility(View.VISIBLE);

            NoTunesSeleted.setText(getString(R.string.no_tunes_music_non_subscriber_title));
            NoTunesSelectedSubtitle.setText(R.string.no_tunes_music_non_subscriber_sub_title);


        }
    }


    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }



    public void showProgress() {
        if (progressLayout != null) {
            // Runs only when onCreateView has found progressLayout, and progressBar is found
            // alongside it. The indeterminate drawable is tinted with progressbar_color before the
            // overlay is shown.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sticky: when this fragment registers, the most recent sticky ResultEvent is delivered at
     * once, so the library loads even if the result was posted earlier. loadLibrary also hides the
     * spinner.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(ResultEvent event) {
        Log.d("MyRBTMusic", "refresh logic");
        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
        hideProgress();
        loadLibrary();

    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        highlightPlayingSong();
    }

    public void highlightPlayingSong() {
        if (libraryAdapter != null) {
            // -1 from the player means there is nothing to reset. Index 2, for example, is passed
            // on as resetPreviewAt(2).
            int index = MusicPlayBackIntent.getPlayerIndex();
            if (index != -1) {
                libraryAdapter.resetPreviewAt(index);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {

        // The cast throws ClassCastException if the host activity does not implement
        // ChildFragment.SubscriptionCallback.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            log.info("UserEvent Successful");
            ((ChildFragment.SubscriptionCallback) getActivity()).onUserSubscribed();
        }
        // Runs for any result: the bottom header plays its hide animation and then leaves the
        // layout.
        mBottomHeaderLayout.startAnimation(headerHelper.getHideAnimation());
        mBottomHeaderLayout.setVisibility(View.GONE);


    }

    @Subscribe
    public void onEventMainThread(PurchasedRBTSongsListEvent event) {
        // Only a successful result shows the spinner. It stays up until a ResultEvent runs
        // loadLibrary.
        if (event.getResult() == Constants.Result.SUCCESS) {
           showProgress();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        showProgress();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // The pager marks its first page visible before the page is attached.
            Configuration.getInstance().doSendGAForScreen(BaselineApp.getInstance().getString(R.string.my_music_frag));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page resets the preview at the player's index, just as a tab scroll does.
        highlightPlayingSong();
    }
}

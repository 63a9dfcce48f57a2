/*
 * Shows the user's per-caller ringback tone assignments as a grid of contacts, or a no-tunes panel
 * when there are no active tones or the RBT_STATUS setting is empty. The data comes from the tone
 * list held by BaselineApp and from the user settings store, and updates are driven by EventBus
 * events. Purchase and refresh events show a spinner, a ResultEvent rebuilds the grid and hides
 * the spinner, and a subscription event can notify the host activity and always hides the bottom
 * header. Grid position 0 is a placeholder all-callers tile, and other positions open that
 * contact's detail screen. onCreateView must run before the update, progress and header code,
 * because they use the views it binds.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.ContactDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.TunesForAllCallersActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.ContactsAdapter;
import com.vallevel.rbt.baseline.ui.support.RefreshEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyTuuTuuCallersFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private final DebugLogger log = DebugLogger.forClass(MyTuuTuuCallersFragment.class);

    @Bind(R.id.gridviewMyTuuTuuCallers)
    CustomGridView mGridView;

    @Bind(R.id.containerNoSpecialCallers)
    RelativeLayout noSpecialCallersContainer;

    @Bind(R.id.containerDefaultTunePlaying)
    RelativeLayout defaultToneContainer;

    @Bind(R.id.bottomHeaderLayout)
    RelativeLayout mBottomHeaderLayout;

    @Bind(R.id.tvNoTunesTitle)
    CustomTextView NoTunesSeleted;

    @Bind(R.id.tvNoTunesSubTitle)
    CustomTextView NoTunesSelectedSubtitle;

    @Bind(R.id.imgViewMainNoTunes)
    ImageView noTunesImageView;


    /**
     * Set by updateContactsView from the application. onItemClick reads it when the all-callers
     * tile is tapped.
     */
    UserRBTToneListDTO toneList;

    /**
     * Looked up by id in onCreateView rather than bound, so these are null until then. The
     * progress methods check progressLayout for that case.
     */
    RelativeLayout progressLayout;
    ProgressBar callerProgressBar;


    private Activity activity;

    /**
     * Built in onCreateView from the inflated view. onActivityCreated and the subscription handler
     * both call it, so they depend on the view having been created.
     */
    private BottomHeaderHelper headerHelper;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;


    }

    /**
     * Both no-tunes actions only post a NoTunesActionsClickEvent with a SUCCESS result and the
     * matching action type. The fragment does no navigation itself.
     */
    @OnClick(R.id.noTunesLatestMusicLayout)
    public void OnClickShowLatestMusic(View view) {
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.LATEST_MUSIC));
    }

    @OnClick(R.id.noTunesSearchLayout)
    public void OnClickShowSearchMusic(View view) {
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.SEARCH));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mytutu_callers, container, false);

        // Fills every @Bind field through the ViewBinder and wires the two @OnClick handlers. It
        // throws if any bound id is missing from fragment_mytutu_callers.
        ButterKnife.bind(this, view);

        progressLayout = (RelativeLayout) view.findViewById(R.id.mytutu_callers_progress);
        callerProgressBar =  (ProgressBar) view.findViewById(R.id.mytuutuuCallerProgressBar);

        //Bottom header
        headerHelper = new  BottomHeaderHelper(this.getActivity(), view);

        mGridView.setExpanded(true);
        mGridView.setFocusable(false);
        // Item clicks come back to onItemClick, which treats position 0 differently from the
        // contacts.
        mGridView.setOnItemClickListener(this);

        noTunesImageView.setImageResource(R.drawable.no_tunes_callers);
        Log.d("CallerFragment", "OnCreateView");




        return view;
    }

    private void updateContactsView() {

        // Any spinner from showProgress is hidden first. This also happens on the branch where
        // toneList is null and nothing else changes.
        hideProgress();


        // An empty RBT_STATUS value takes the else branch with the non-subscriber texts. Any
        // non-empty value goes on to read the tone list.
        if (!UserSettingsDataSource.getInstance(getActivity()).getUserSettings("RBT_STATUS").getValue().isEmpty()) {
            toneList = ((BaselineApp) getActivity().getApplicationContext()).getUserRbtToneList();

            // With a null tone list only the spinner changes; the grid and containers keep their
            // previous state.
            if (toneList != null) {

                if (toneList.isActiveSongsAvailableInList()) {

                    defaultToneContainer.setVisibility(View.INVISIBLE);

                    List<ContactDetailsDTO> items = toneList.getAllContacts();


                    // The no-special-callers panel shows when active tones exist but none is set
                    // for individual callers.
                    if (toneList.isTonesSetForSpecialCallers()) {
                        noSpecialCallersContainer.setVisibility(View.INVISIBLE);
                    } else {
                        noSpecialCallersContainer.setVisibility(View.VISIBLE);
                    }

                    // The placeholder contact is built from "0" when an all-callers tone is set
                    // and from "-1" otherwise. It is inserted at index 0, so with 3 contacts the
                    // grid holds 4 items: the placeholder at position 0 and the contacts at
                    // positions 1 to 3. onItemClick relies on this layout.
                    String allCallerExtra = "-1";
                    if (toneList.isTonesSetForAllCallers())
                        allCallerExtra = "0";


                    items.add(0, new ContactDetailsDTO(allCallerExtra));

                    mGridView.setAdapter(new ContactsAdapter(getContext(), R.layout.grid_contact_allcaller_item, items));
                } else {
                    // An empty adapter clears any grid left from an earlier update before the
                    // subscriber no-tunes texts are shown.
                    mGridView.setAdapter(new ContactsAdapter(getContext(), R.layout.grid_contact_allcaller_item, new ArrayList<ContactDetailsDTO>()));

                    defaultToneContainer.setVisibility(View.VISIBLE);
                    NoTunesSeleted.setText(getString(R.string.no_tunes_caller_subscriber_title));
                    NoTunesSelectedSubtitle.setText(R.string.no_tunes_caller_subscriber_sub_title);


                }
            }
        } else {
            // The same empty grid as above, but with the non-subscriber title and subtitle.
            mGridView.setAdapter(new ContactsAdapter(getContext(), R.layout.grid_contact_allcaller_item, new ArrayList<ContactDetailsDTO>()));

            defaultToneContainer.setVisibility(View.VISIBLE);
            NoTunesSeleted.setText(getString(R.string.no_tunes_caller_non_subscriber_title));
            NoTunesSelectedSubtitle.setText(R.string.no_tunes_caller_non_subscriber_sub_title);


        }


    }

    public void hideProgress(){
        if(progressLayout != null){
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }


    public void showProgress(){
        if(progressLayout != null){
            // callerProgressBar is used whenever progressLayout is set, since onCreateView finds
            // both. The indeterminate drawable is tinted with progressbar_color on every call
            // before the overlay is shown.
            callerProgressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        // A ResultEvent ends the spinner started by the purchase and refresh handlers, because
        // updateContactsView hides progress before rebuilding the grid.
        updateContactsView();     //Call UI update mechanism


    }

    @Subscribe
    public void onEventMainThread(PurchasedRBTSongsListEvent event) {
        // Only a successful purchased-songs result shows the spinner; any other result leaves the
        // view unchanged.
        if (event.getResult() == Constants.Result.SUCCESS) {
            showProgress();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        showProgress();
    }


    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {

        // The cast throws ClassCastException if the host activity does not implement
        // ChildFragment.SubscriptionCallback.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            log.info("UserEvent Successful");
            ((ChildFragment.SubscriptionCallback) getActivity()).onUserSubscribed();
        }

        // The bottom header is hidden whatever the result. Its hide animation starts first, and
        // GONE also removes the header's layout space.
        mBottomHeaderLayout.startAnimation(headerHelper.getHideAnimation());
        mBottomHeaderLayout.setVisibility(View.GONE);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // With a non-empty static rbtStatus the fragment shows the spinner and waits for a
        // ResultEvent to fill the grid. With an empty one it updates right away, and
        // updateContactsView reads RBT_STATUS from settings on its own.
        if(!MyRbtTabsFragment.rbtStatus.isEmpty()) {
            showProgress();
        }
        else {
            updateContactsView();
        }
        // The floater is refreshed when RBT is not active or when the header is already visible.
        // An active RBT with a hidden header leaves the floater untouched.
        if (!BaselineApp.isRbtActive() || headerHelper.isHeaderVisible()) {
            headerHelper.refreshFloater();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions from 1 up are real contacts. The whole DTO is passed as an extra, which
        // requires ContactDetailsDTO to be Serializable or Parcelable.
        if (position != 0) {
            ContactDetailsDTO contact = (ContactDetailsDTO) adapterView.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            intent.putExtra("CONTACT_DETAIL_EXTRA", contact);
            intent.putExtra("ACTIVITY_TYPE", "CONTACT_DETAIL");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        } else {
            // Position 0 is the tile prepended in updateContactsView, which fills the grid only
            // after assigning toneList. The analytics event is sent on every tap, but the
            // all-callers screen opens only when an all-callers tone is set.
            Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_myRBT_view), getActivity().getString(R.string.category_view), getActivity().getString(R.string.action_myRBT_view), getActivity().getString(R.string.label_myRBT_view));
            if (toneList.isTonesSetForAllCallers()) {
                startActivity(new Intent(getActivity(), TunesForAllCallersActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // The screen analytics event is sent each time the visible hint becomes true.
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.my_caller_frag));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}

/*
 * Shows one My RBT list, chosen by the "List Type" intent extra, by adding rows from the data-list
 * factory to a shared item list that a recycler adapter displays. onCreate binds the views,
 * creates the adapter around the items list, and then applies the list type, which sets the
 * toolbar title and adds the matching rows. In user-history mode, scrolling to the last row asks a
 * user-history repository for the next page; the callback turns the returned ringbacks into rows
 * with buildItems and appends them. A click opens a screen chosen by the row's view type, and
 * pausing the screen stops music in the adapter.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.myrbt.adapter.MyRbtRecyclerAdapter;
import com.vallevel.rbt.baseline.myrbt.common.MyRbtDataListFactory;
import com.vallevel.rbt.baseline.myrbt.common.RingbackItemFactory;
import com.vallevel.rbt.baseline.myrbt.items.ContactItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryAzanItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryNameTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryShuffleItem;
import com.vallevel.rbt.baseline.myrbt.items.ProfileTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.ViewItem;
import com.vallevel.rbt.baseline.profile_tunes.controller.ProfileTuneController;
import com.vallevel.rbt.baseline.repository.history.UserHistoryRepository;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.ContactDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseToolbarActivity;
import com.vallevel.rbt.baseline.utils.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailListScreenActivity extends BaseToolbarActivity implements MyRbtRecyclerAdapter.ItemClickListener {

    @Bind(R.id.allCallersRecyclerView)
    RecyclerView _recyclerView;

    /**
     * The rows the adapter shows. applyListType and the paging callback both append to this list,
     * and after each change the adapter is notified.
     */
    List<ViewItem> items;
    MyRbtRecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    private UserHistoryRepository ringbackRepository;
    /**
     * These three scroll positions are refreshed on every onScrolled call, and only that listener
     * reads them.
     */
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    AppLogger logger = AppLogger.getLogger(DetailListScreenActivity.class);
    /**
     * Only the MYRBT_USER_HISTORY list type sets this. It turns on paging and is passed to the
     * content pager as "is_user_history".
     */
    private boolean isUserHistory = false;
    @Bind(R.id.paginationProgressBar)
    ProgressBar progressBar;
    /**
     * Set after a failed page load and never cleared, so one failure ends paging for this activity
     * instance.
     */
    private boolean loadStopped = false;
    /**
     * Keeps a second page request from starting while one is pending. It is set before loadHistory
     * is called and cleared on both success and failure.
     */
    private boolean isLoading = false;
    /**
     * Static, so all instances share it, and this class only reads it. A page is requested only
     * while the adapter holds at most this many rows.
     */
    public static int maxItemCount;
    MyRbtDataListFactory myRbtLists;
    /**
     * Offset of the next history page. It starts at one page size rather than zero and grows by
     * that size with each request, so with a page size of 20 the requests ask for 20, 40, 60 and
     * so on.
     */
    int nextStart = Configuration.max_user_history;

    /**
     * Receives replies to history page requests. On success the page is converted with buildItems
     * and appended; on failure the bar is hidden and paging stops.
     */
    BaseLineAPICallBack<List<RingbackDTO>> ringbackCallback = new BaseLineAPICallBack<List<RingbackDTO>>() {
        public void onRingbacksLoaded(List<RingbackDTO> list) {

            // buildItems drops entries it cannot classify, so a page may add fewer rows than the
            // reply holds.
            List<ViewItem> viewItems = buildItems(list);
            items.addAll(viewItems);
            // Clearing the flag here lets the next scroll to the bottom request another page.
            isLoading = false;
            progressBar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void failed(ErrorResponse response) {
            progressBar.setVisibility(View.GONE);
            isLoading = false;
            loadStopped = true;
        }

        @Override
        public void success(List<RingbackDTO> ringbackDTOs) {
            onRingbacksLoaded(ringbackDTOs);
        }
    };

    /**
     * Gathers the DTOs of music-tune and profile-tune rows in list order and skips every other row
     * type. The result is the list the content pager pages through.
     */
    private List<RingbackDTO> collectRingbacks() {
        List<RingbackDTO> ringbacks = new ArrayList<>();
        for (ViewItem item : items) {
            if (item instanceof LibraryMusicTuneItem) {
                ringbacks.add(((LibraryMusicTuneItem) item).getDto());
            } else if (item instanceof ProfileTuneItem) {
                ringbacks.add(((ProfileTuneItem) item).getDto());
            }
        }
        return ringbacks;
    }

    /**
     * Turns ringback DTOs into list rows. The branches are tested in order and the first match
     * wins: ringback tones by subtype (music, profile, name), then stations, then azan. Null
     * entries, entries with no type or subtype, and profile tones the controller excludes produce
     * no row. Rows keep input order and are all marked selected, and null or empty input gives an
     * empty list.
     */
    public static List<ViewItem> buildItems(List<RingbackDTO> ringbacks) {
        ProfileTuneController profileTuneController = new ProfileTuneController();
        RingbackItemFactory ringbackItemFactory = new RingbackItemFactory();

        List<ViewItem> items = new ArrayList<>();
        List<ViewItem> musicTuneItems = new ArrayList<>();
        List<ViewItem> profileTuneItems = new ArrayList<>();
        List<ViewItem> shuffleItems = new ArrayList<>();
        List<ViewItem> azanItems = new ArrayList<>();

        if (ringbacks != null && ringbacks.size() > 0) {
            for (int i = 0; i < ringbacks.size(); i++) {
                RingbackDTO ringbackDTO = ringbacks.get(i);

                // Skip entries without a type or subtype
                if (ringbackDTO == null || ringbackDTO.getType() == null || ringbackDTO.getSubType() == null) {
                    continue;
                }

                // Subtype names are compared without regard to case, so "ringback_musictune"
                // matches as well as the enum name.
                if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE) && ringbackDTO.getSubType().getType().equalsIgnoreCase(
                        UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {
                    LibraryMusicTuneItem item = ringbackItemFactory.createMusicTuneItem(ringbackDTO);
                    item.setSelected(true);
                    musicTuneItems.add(item);
                    items.add(item);
                } else if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)
                        && ringbackDTO.getSubType().getType().equalsIgnoreCase(Constants.SubType.RINGBACK_PROFILE.toString())) {
                    // A profile tone whose ID the controller excludes gives no row at all.
                    if (!profileTuneController.isExcludedProfile(ringbackDTO.getID())) {
                        ProfileTuneItem item = ringbackItemFactory.createProfileTuneItem(ringbackDTO);
                        item.setSelected(true);
                        profileTuneItems.add(item);
                        items.add(item);
                    }
                } else if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)
                        && ringbackDTO.getSubType().getType().equalsIgnoreCase(Constants.SubType.RINGBACK_NAMETUNE.toString())) {
                    LibraryNameTuneItem item = ringbackItemFactory.createNameTuneItem(ringbackDTO);
                    item.setSelected(true);
                    items.add(item);
                } else if (ringbackDTO.getType() == ContentItemType.RINGBACK_STATION) {
                    LibraryShuffleItem item = ringbackItemFactory.createShuffleTuneItem(ringbackDTO);
                    item.setSelected(true);
                    shuffleItems.add(item);
                    items.add(item);
                } else if ((ringbackDTO.getType() == ContentItemType.RINGBACK_STATION || ringbackDTO.getType() == ContentItemType.RINGBACK_TONE)
                        && ringbackDTO.getSubType().getType() != null && ringbackDTO.getSubType().getType().equalsIgnoreCase(ProfileSubType.SubType.RINGBACK_AZAN.toString())) {
                    LibraryAzanItem item2 = ringbackItemFactory.createAzanItem(ringbackDTO);
                    item2.setSelected(true);
                    azanItems.add(item2);
                    items.add(item2);
                }
            }
        }

        return items;
    }

    /**
     * Reads the list-type enum from the "List Type" extra, sets the toolbar title, and appends the
     * matching groups from myRbtLists. A missing or unlisted type adds nothing.
     */
    private void applyListType(Intent intent) {
        Constants.SubType listType = (Constants.SubType) intent.getSerializableExtra("List Type");
        ContactItem item = null;
        if (listType != null) {
            switch (listType) {
                // The groups are appended in a fixed order, which becomes the on-screen order:
                // songs, special profile tunes, active name tunes, azan, then shuffles.
                case MYRBT_SET_FOR_ALL_CALLERS:
                    String heading = getString(R.string.myrbt_set_all_text);
                    initToolbar(heading);
                    items.addAll((myRbtLists.getAllSongsForAllCallers()));
                    items.addAll(myRbtLists.getSpecialProfileTunes());
                    items.addAll(myRbtLists.getActiveAllCallerNameTunes());
                    items.addAll(myRbtLists.getAzanForAllCallers());
                    items.addAll(myRbtLists.getAllCallersShuffles());
                    adapter.notifyDataSetChanged();
                    break;
                // Only the title is set for this type; no rows are added.
                case MYRBT_SET_FOR_SPECIAL_CALLERS:
                    heading = getString(R.string.myrbt_set_spl_text);
                    initToolbar(heading);
                    break;
                case MYRBT_SET_FOR_NONE:
                    heading = getString(R.string.myrbt_set_none_text);
                    initToolbar(heading);
                    items.addAll((myRbtLists.getInactiveMusicTunes()));
                    items.addAll(myRbtLists.getInactiveNameTunes());
                    items.addAll(myRbtLists.getInactiveAzanTunes());
                    items.addAll(myRbtLists.getInactiveShuffleTunes());
                    adapter.notifyDataSetChanged();
                    break;
                case MYRBT_SPECIAL_CONTACT:
                    heading = getString(R.string.content_group_header_your_special_contact);
                    initToolbar(heading);
                    items.addAll((myRbtLists.getContactItemsWithTone()));
                    adapter.notifyDataSetChanged();
                    break;
                // This is the only list type that turns on paging.
                case MYRBT_USER_HISTORY:
                    isUserHistory = true;
                    heading = getString(R.string.content_group_header_user_history);
                    initToolbar(heading);
                    items.addAll((myRbtLists.getRingbackItems()));
                    adapter.notifyDataSetChanged();
                    break;
                // The contact arrives serialized under TabMyRBTFragment.detailListKey. Its label
                // forms the title and its title selects the tunes; without a contact, neither the
                // title nor any rows are set.
                case MYRBT_SET_FOR_SPECIAL_NAME_CALLERS:
                    if (intent != null && intent.hasExtra(TabMyRBTFragment.detailListKey)) {
                        item = (ContactItem) intent.getExtras().getSerializable(TabMyRBTFragment.detailListKey);
                    }
                    if (item != null) {
                        initToolbar(getString(R.string.single_content_set_for) + " " + item.getLabel());
                        items.addAll((myRbtLists.getAllSpecialCallerTunes(item.getTitle())));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_callers_list);
        ButterKnife.bind(this);

        // Tints the indeterminate spinner by multiplying it with the app's progress-bar colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // items is created before the adapter so that the adapter receives a list rather than
        // null.
        items = new ArrayList<>();
        adapter = new MyRbtRecyclerAdapter(this,this,items,this,null);
        layoutManager = new LinearLayoutManager(BaselineApp.getInstance().getApplicationContext());
        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setAdapter(adapter);
        _recyclerView.setNestedScrollingEnabled(false);
        // Paging is decided when the scroll state changes, not on each scroll step.
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
                super.onScrollStateChanged(recyclerView,newState);

                // The last row counts as reached when its position equals the count minus one;
                // with 25 rows, that is position 24.
                int totalItemcount = adapter.getItemCount();
                int lastItemCount = layoutManager.findLastVisibleItemPosition();

                if (totalItemcount - 1 == lastItemCount) {
                    if (!loadStopped && !isLoading) {
                        logger.error("count" + maxItemCount);
                        // A page is requested only in user-history mode and while the row count is
                        // at most maxItemCount; otherwise the bar is hidden.
                        if (isUserHistory && adapter.getItemCount() <= maxItemCount) {
                            progressBar.setVisibility(View.VISIBLE);
                            // A new repository is created for each request. No further page is
                            // asked for until the reply to this one comes.
                            isLoading = true;
                            ringbackRepository = new UserHistoryRepository();
                            ringbackRepository.setCallback(ringbackCallback);
                            ringbackRepository.loadHistory(nextStart);
                            // nextStart advances when the request is sent, before any reply
                            // arrives.
                            nextStart += Configuration.max_user_history;
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy) {
                super.onScrolled(recyclerView,dx,dy);
                // Records the current positions on every scroll step.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (!loadStopped) {
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0 && totalItemCount <= maxItemCount && isUserHistory) {
                        if (adapter.getItemCount() <= maxItemCount) {
                            // Paging is triggered from onScrollStateChanged
                        }
                    }
                }
            }
        });

        // Without the extra, this class sets no title and adds no rows, so the list stays empty.
        if (getIntent() != null && getIntent().hasExtra("List Type")) {
            applyListType(getIntent());
        }
    }

    /**
     * Opens a screen chosen by the clicked row's view type; view types not listed here do nothing.
     */
    @Override
    public void onItemClick(ViewItem item) {

        switch (item.getViewType()) {
            case ViewItem.VIEW_TYPE_RINGBACK_LIBRARY_PROFILE:

                // The pager gets every music and profile DTO and selects the clicked one by its
                // ID.
                openRingbackPager(collectRingbacks(), toRingback(item));
                break;

            case ViewItem.VIEW_TYPE_SPECIAL_CALLER:
                // The cast assumes that rows of this view type are ContactItems.
                ContactItem contactItem = (ContactItem) item;
                Intent intent2 = new Intent(this, ContactDetailActivity.class);
                intent2.putExtra("CONTACT_DETAIL_EXTRA", contactItem.getContactDetails());
                intent2.putExtra("ACTIVITY_TYPE", "CONTACT_DETAIL");
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE:
                LibraryNameTuneItem nameTuneItem = (LibraryNameTuneItem) item;
                Intent intent = new Intent(this, NameTuneSingleActivity.class);
                intent.putExtra("trackDetails", nameTuneItem.getDto());
                intent.putExtra("from_my_rbt", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            case ViewItem.VIEW_TYPE_LIBRARY_SHUFFLE:
                LibraryShuffleItem libraryShuffleItem = (LibraryShuffleItem) item;
                Intent shuffleIntent = new Intent(this, ChartDetailActivity.class);
                shuffleIntent.putExtra("chart", libraryShuffleItem.getDto());
                startActivity(shuffleIntent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            case ViewItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY:
                // CHART-typed DTOs are removed before the pager opens, while null entries and
                // entries with no type stay in the list. Iterator.remove is used because removing
                // from the list inside a for-each loop would throw
                // ConcurrentModificationException.
                List<RingbackDTO> dtos = collectRingbacks();

                Iterator<RingbackDTO> iterator = dtos.iterator();
                while (iterator.hasNext()) {
                    RingbackDTO dto = iterator.next();
                    if (dto == null || dto.getType() == null) {
                        continue;
                    }
                    if (dto.getType().equals(ContentItemType.CHART)) {
                        iterator.remove();
                    }
                }

                openRingbackPager(dtos, toRingback(item));
                break;
            case ViewItem.VIEW_TYPE_LIBRARY_AZAN:
                LibraryAzanItem azanItem = (LibraryAzanItem) item;
                SingleContentFragmentContainerActivity.startRingbackActivity(this, azanItem.getDto());
                break;
            default:
                break;

        }
    }

    /**
     * Puts the DTO list, content type, selected ID and user-history flag into the pager intent.
     * The list is cast to Serializable, so it must be a serializable List such as the ArrayList
     * from collectRingbacks, and clickedRingback must not be null because its ID is read.
     */
    private void openRingbackPager(List<RingbackDTO> dtos, RingbackDTO clickedRingback) {
        Intent intent = new Intent(this, ContentPagerActivity.class);
        intent.putExtra("ringbackList", (Serializable) dtos);
        intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
        intent.putExtra("selectedSongID", clickedRingback.getID());
        intent.putExtra("from_my_rbt", true);
        intent.putExtra("is_user_history", isUserHistory);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onPause() {
        // Stops the adapter's music before the activity leaves the foreground.
        if (adapter != null) {
            adapter.stopMusic();
        }
        super.onPause();
    }

    /**
     * Returns the DTO for music-tune and profile-tune rows, and null for any other row.
     */
    private RingbackDTO toRingback(ViewItem item) {
        if (item instanceof LibraryMusicTuneItem) {
            return ((LibraryMusicTuneItem) item).getDto();
        } else if (item instanceof ProfileTuneItem) {
            return ((ProfileTuneItem) item).getDto();
        }
        return null;
    }

}

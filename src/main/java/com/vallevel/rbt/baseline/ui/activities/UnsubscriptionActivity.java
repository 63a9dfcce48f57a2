/*
 * Screen where the user cancels the current subscription: a confirmation panel with configured
 * texts, a rotating three-image banner and a list of recommended tunes. Pressing the unsubscribe
 * button shows a progress view and sends a CANCELED subscription update. The result arrives as an
 * UpdateSubscriptionDetailEvent on the main thread. On success it stores the returned
 * subscription, writes its status to user settings and swaps the confirmation panel for the
 * success panel; on failure it shows an error snackbar. The unsubscribed flag set there switches
 * the back button from finishing to opening HomeActivity. Clicks on recommendation rows lead to
 * the home tabs, name tune search or a content pager.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigRecommendationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UpdateUserSubscriptionRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.myrbt.adapter.MyRbtRecyclerAdapter;
import com.vallevel.rbt.baseline.myrbt.common.MyRbtDataListFactory;
import com.vallevel.rbt.baseline.myrbt.items.GroupHeaderItem;
import com.vallevel.rbt.baseline.myrbt.items.RecommendedMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.ViewItem;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnsubscriptionActivity extends BaseActivity implements MyRbtRecyclerAdapter.ItemClickListener {
    /**
     * These three toolbar views are not bound by annotation; setupToolbar looks them up inside the
     * included toolbar layout.
     */
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public ImageView backButton;

    /**
     * The bound fields have package access so the view binder in this package can assign and clear
     * them directly.
     */
    @Bind(R.id.recylcler_unsubscription)
    RecyclerView myTunesRecycler;
    @Bind(R.id.viewFlipper)
    SliderLayout mBannerFlipper;
    @Bind(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;
    @Bind(R.id.txt_unsubscription_button)
    TextView unsubButton;
    @Bind(R.id.txt_unsubscription_cancel_button)
    TextView unsubCancelButton;
    @Bind(R.id.relative_unsubscription_confirmation_base)
    RelativeLayout unsubConfirmationBase;
    @Bind(R.id.view_unsubscription_success_base)
    View unsubSuccessBase;
    @Bind(R.id.progressBar_unsub)
    ViewGroup progress;
    @Bind(R.id.txt_unsub_confirmation_title_1)
    TextView confirmationBannerTitle1;
    @Bind(R.id.txt_unsub_confirmation_title_2)
    TextView confirmationBannerTitle2;
    @Bind(R.id.txt_unsub_acknowledgement_title)
    TextView acknowledgementBannerTitle;
    @Bind(R.id.txt_unsub_acknowledgement_description)
    TextView acknowledgementBannerDesc;
    @Bind(R.id.txt_unsub_acknowledgement_cust_care)
    TextView customerCareInfo;

    private MyRbtRecyclerAdapter myTunesAdapter;
    /**
     * Backing list handed to the adapter. buildContentGroups appends one header, then that group's
     * rows, for each group in the order music, profile, name tune.
     */
    private List<ViewItem> contentItems;
    /**
     * Read from the app features in onCreate. These flags gate only the profile and name tune
     * groups; the music group has no flag.
     */
    private boolean profileTuneEnabled;
    private boolean nameTuneEnabled;

    /**
     * Static store read by the recommendation checks, the add*Group methods and the item-click
     * handling. It is never assigned here, so it must already be set before any of those code
     * paths run.
     */
    public static MyRbtDataListFactory myRbtStore;

    /**
     * Becomes true only on a successful update event and is never reset; the back button reads it.
     */
    private boolean unsubscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscription);
        ButterKnife.bind(this);

        // Both feature flags look up the module's map first and then the feature key inside it.
        // The value is compared to "TRUE" ignoring case, so "true" or "True" also enable the
        // feature. Both the module entry and the key must be present, because the value is used
        // without a null check.
        profileTuneEnabled = ((String)((HashMap)BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString())).get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString())).equalsIgnoreCase("TRUE")?true:false;
        nameTuneEnabled = ((String)((HashMap)BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString())).get(AppConfigConstants.NameTune.NameTuneFeature.toString())).equalsIgnoreCase("TRUE")?true:false;

        // The flags must be set before setupRecycler, because buildContentGroups reads them while
        // it builds the list.
        setupToolbar(getString(R.string.title_unsubscription));
        setupRecycler();
        setupBanners();

        // The success panel stays hidden until onEventMainThread receives a successful result.
        unsubSuccessBase.setVisibility(View.GONE);

        unsubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsubscribe();
            }
        });

        unsubCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without sending any request.
                finish();
            }
        });
    }

    /**
     * Hides the progress view for both outcomes, so the spinner shown by unsubscribe never stays
     * up after a reply.
     */
    @Subscribe
    public void onEventMainThread(UpdateSubscriptionDetailEvent event) {
        showProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            unsubscribed = true;
            BaselineApp.getInstance().setSubscription(event.getDto());
            // The status is stored upper-cased under "RBT_STATUS", e.g. "canceled" is saved as
            // "CANCELED".
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("RBT_STATUS", event.getDto().getStatus().toUpperCase()));
            unsubConfirmationBase.setVisibility(View.GONE);
            unsubSuccessBase.setVisibility(View.VISIBLE);
        }else{
            // On failure the confirmation panel and its button stay as they were, so the user can
            // press unsubscribe again.
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    private void showProgress(boolean show) {
        if(show) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * whatToSet is passed as "fromTab"; the click handler sends 0 for the music header and 1 for
     * the profile header. CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and
     * drops the activities above it, instead of stacking a new home screen.
     */
    private void launchHome(int whatToSet) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        intent.putExtra("rbtSetSuccess", true);
        intent.putExtra("fromTab",whatToSet);
        startActivity(intent);
    }

    /**
     * The list is filled before the adapter is created, so the adapter's first layout already
     * holds every group without a later change notification.
     */
    private void setupRecycler() {
        contentItems = new ArrayList<>();
        buildContentGroups();
        LinearLayoutManager myTunesLayoutManager = new LinearLayoutManager(BaselineApp.getInstance().getApplicationContext());
        myTunesRecycler.setLayoutManager(myTunesLayoutManager);
        myTunesRecycler.setItemAnimator(new DefaultItemAnimator());
        // This activity is passed as the adapter's context and also as its item click listener, so
        // row taps come back to onItemClick.
        myTunesAdapter = new MyRbtRecyclerAdapter(this, this, contentItems, this, null);
        myTunesRecycler.setAdapter(myTunesAdapter);
    }

    /**
     * Each text is set only when every config level above it is present; otherwise the layout's
     * own text stays.
     */
    private void setupBanners() {
        AppConfigDTO appConfigDTO = ((BaselineApp) getApplication()).getAppConfig();

        if (appConfigDTO != null) {
            UnsubscriptionConfigDTO unsubscriptionConfigDTO = appConfigDTO.getUnsubscriptionConfigDTO();
            if (unsubscriptionConfigDTO != null && unsubscriptionConfigDTO.getUnsubscribe() != null) {
                if (unsubscriptionConfigDTO.getUnsubscribe().getConfirmationScreenInfo() != null) {
                    confirmationBannerTitle1.setText(unsubscriptionConfigDTO.getUnsubscribe().getConfirmationScreenInfo().getTitle());
                    confirmationBannerTitle2.setText(unsubscriptionConfigDTO.getUnsubscribe().getConfirmationScreenInfo().getTitle2());
                }
                if (unsubscriptionConfigDTO.getUnsubscribe().getAcknowlegementScreenInfo() != null) {
                    acknowledgementBannerTitle.setText(unsubscriptionConfigDTO.getUnsubscribe().getAcknowlegementScreenInfo().getTitle());
                    acknowledgementBannerDesc.setText(unsubscriptionConfigDTO.getUnsubscribe().getAcknowlegementScreenInfo().getDescription());
                    customerCareInfo.setText(unsubscriptionConfigDTO.getUnsubscribe().getAcknowlegementScreenInfo().getCustomercare());
                }
            }
        }

        // Clears existing slides first, so the slider holds only the three banners added below.
        mBannerFlipper.removeAllSliders();

        // The same local drawable is used as the image, the error image and the empty image, so
        // each slide shows one picture in every load state.
        int flippers[] = new int[]{R.drawable.ic_unsubscribe_banner1, R.drawable.ic_unsubscribe_banner2, R.drawable.ic_unsubscribe_banner3};

        for (int i = 0; i < flippers.length; i++) {
            com.daimajia.slider.library.SliderTypes.TextSliderView emptyImageView = new com.daimajia.slider.library.SliderTypes.TextSliderView(this);

            emptyImageView
                    .image(flippers[i])
                    .error(flippers[i])
                    .empty(flippers[i])
                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit);

            // Each slide carries its index under "banner_position", which is 0, 1 or 2 for the
            // three banners.
            emptyImageView.bundle(new Bundle());
            emptyImageView.getBundle().putInt("banner_position", i);

            mBannerFlipper.addSlider(emptyImageView);
        }

        mBannerFlipper.setPresetTransformer(SliderLayout.Transformer.Default);
        mBannerFlipper.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // The custom indicator is set after the preset, so the bound PagerIndicator is the one
        // that shows the slide position.
        mBannerFlipper.setCustomIndicator(mPagerIndicator);
        // The slides rotate automatically every 4000 ms.
        mBannerFlipper.setDuration(4000);
    }

    /**
     * Uses the catalog id of the current subscription held by BaselineApp, so that subscription
     * must be set. The reply arrives only as an event handled in onEventMainThread; execute
     * returns nothing that is used here.
     */
    private void unsubscribe() {
        showProgress(true);
        UpdateUserSubscriptionRequest.newRequest().subscriptionId(BaselineApp.getInstance().getSubscription().getCatalogSubscriptionID())
                .type("CANCELED").build(this).execute();
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchSuggestionsActivity.class);
        // The extra tells the search screen to open in name tune search mode.
        intent.putExtra(SearchSuggestionsActivity.EXTRA_NAME_TUNE_SEARCH, true);
        startActivity(intent);
    }

    /**
     * hasAnyRecommendation runs first because it is the only check here that handles a null
     * recommendation DTO. The music and profile checks use that DTO directly. The profile and name
     * tune groups are added only when both the recommendation and its feature flag are present.
     */
    public void buildContentGroups() {
        if (hasAnyRecommendation()) {

            if (hasMusicRecommendation()) {
                addMusicGroup();
            }
            if (hasProfileRecommendation() && profileTuneEnabled) {
                addProfileGroup();
            }
            if (hasNametuneRecommendation() && nameTuneEnabled) {
                addNametuneGroup();
            }
        }
    }

    @Override
    public void onItemClick(ViewItem item) {
        // Only group headers and recommended music or name tune rows react; other view types fall
        // through the switch and nothing happens.
        switch (item.getViewType()) {
            // group header
            case ViewItem.VIEW_TYPE_CONTENT_GROUP_HEADER:
                GroupHeaderItem gh = (GroupHeaderItem) item;
                if (gh.getSubType() != null) {

                    // Header subtypes map as follows: music opens the home screen on tab 0,
                    // profile opens it on tab 1, and name tune opens search. A header with no
                    // subtype does nothing.
                    if(gh.getSubType().equals(Constants.SubType.RINGBACK_MUSICTUNE)) {
                        launchHome(0);
                    } else if(gh.getSubType().equals(Constants.SubType.RINGBACK_PROFILE)) {
                        launchHome(1);
                    } else if(gh.getSubType().equals(Constants.SubType.RINGBACK_NAMETUNE)) {
                        openSearch();
                    }
                }
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED:
                 openSearch();
                break;
            // recommended tune
            case ViewItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED:
                RecommendedMusicTuneItem rt = (RecommendedMusicTuneItem) item;
                if (rt.getSubType() != null) {
                    if (rt.getSubType().equals(Constants.SubType.RINGBACK_MUSICTUNE)) {
                        // The pager gets the third chart's tunes, the tapped tune's id as the
                        // selected song, and the chart's id and total count for paging.
                        ChartDTO chartDTO = MyRbtDataListFactory.getThirdChart();
                        Intent intent = new Intent(this, ContentPagerActivity.class);
                        intent.putExtra("ringbackList", (Serializable) chartDTO.getRingbackTunes());
                        intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                        intent.putExtra("selectedSongID", rt.getDto().getID());
                        intent.putExtra("paginationOffset", 10);
                        intent.putExtra("paginationTotalItemCount", chartDTO.getTotalItemCount());
                        intent.putExtra("paginationChartId", chartDTO.getChartID());
                        intent.putExtra("from_my_rbt", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }

                    if(rt.getSubType() != null && rt.getSubType().equals(Constants.SubType.RINGBACK_PROFILE)) {

                        RingbackDTO ringbackDTO = rt.getDto();
                        Intent intent = new Intent(this, ContentPagerActivity.class);
                        // For profile rows, a CHART-type entry opens the pager on the fourth
                        // chart's CHART entries as profile items. Any other entry opens it on that
                        // chart's RINGBACK_TONE entries, so the list handed over matches the type
                        // of the tapped row.
                        if(ringbackDTO.getType() == ContentItemType.CHART) {
                            intent.putExtra("ringbackList", (Serializable) getProfileChartItems());
                            intent.putExtra("contentType", ContentItemType.PROFILE_TUNE_CHART.toString());
                            intent.putExtra("selectedSongID", ringbackDTO.getID());
                        } else {
                            intent.putExtra("ringbackList", (Serializable) getRingbackToneItems());
                            intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                            intent.putExtra("selectedSongID", ringbackDTO.getID());
                        }
                        intent.putExtra("from_my_rbt", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }
                }
                break;
        }
    }

    /**
     * The toolbar views are looked up inside the included layout rather than the whole activity,
     * so that layout must be present in activity_unsubscription.
     */
    public void setupToolbar(String title) {
        RelativeLayout inflatedLayout = (RelativeLayout) findViewById(R.id.toolbar_settings_layout);
        toolbar = (Toolbar) inflatedLayout.findViewById(R.id.tool_bar_settings);
        toolbarTitle = (TextView) inflatedLayout.findViewById(R.id.toolbar_title);
        backButton = (ImageView) inflatedLayout.findViewById(R.id.img_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful unsubscription, back opens HomeActivity with CLEAR_TOP, which
                // removes this screen from the task, instead of returning to whatever screen
                // opened it.
                if(unsubscribed) {
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        setSupportActionBar(toolbar);
        // The title is shown in the custom TextView, so the action bar's own title is turned off
        // to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(title);
    }

    /**
     * True only for more than five entries; for example, 6 items gives true and 5 gives false. The
     * list must not be null.
     */
    public boolean exceedsPreviewLimit(List<?> list) {
        boolean exceeds = false;
        if (list.size() > 5) {
            exceeds = true;
        }
        return exceeds;
    }

    /**
     * True if a name tune DTO exists, or if the music or profile recommendation has a non-empty
     * chart id. It does not check the store's sections, so it can be true while the music and
     * profile checks are false, and then no group is added.
     */
    public boolean hasAnyRecommendation() {
        boolean hasRecommendation = false;
        AppConfigRecommendationDTO dto = BaselineApp.getInstance().getAppConfig().getAppConfigRecommendationDTO();
        if (dto != null && (
                (dto.getRecommendationContentDTO() != null && dto.getRecommendationContentDTO().getRecommendedNametuneDTO() != null) ||
                        (dto.getRecommendationContentDTO() != null && dto.getRecommendationContentDTO().getRecommendedMusicDTO() != null && dto.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null && !dto.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty()) ||
                        (dto.getRecommendationContentDTO() != null && dto.getRecommendationContentDTO().getRecommendedProfileDTO() != null && dto.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null && !dto.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty())
        )) {
            hasRecommendation = true;
        }
        return hasRecommendation;
    }

    /**
     * Only checks that the name tune DTO is present; no chart id or store data is needed.
     */
    public boolean hasNametuneRecommendation() {
        boolean has = false;
        AppConfigRecommendationDTO dto = BaselineApp.getInstance().getAppConfig().getAppConfigRecommendationDTO();
        if (dto != null && dto.getRecommendationContentDTO() != null && dto.getRecommendationContentDTO().getRecommendedNametuneDTO() != null) {
            has = true;
        }
        return has;
    }

    /**
     * Needs a non-empty profile chart id in the config and at least one item in the store's fourth
     * section. The recommendation DTO is not null-checked here, so callers rely on
     * hasAnyRecommendation having passed first.
     */
    public boolean hasProfileRecommendation() {
        boolean has = false;
        AppConfigRecommendationDTO dto = BaselineApp.getInstance().getAppConfig().getAppConfigRecommendationDTO();
        if (dto.getRecommendationContentDTO() != null && dto.getRecommendationContentDTO().getRecommendedProfileDTO() != null && dto.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null && !dto.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty()) {
            if (myRbtStore.getFourthSection() != null && myRbtStore.getFourthSection().size() > 0) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Same rule as the profile check, but using the music chart id and the store's third section.
     */
    public boolean hasMusicRecommendation() {
        boolean has = false;
        AppConfigRecommendationDTO dto = BaselineApp.getInstance().getAppConfig().getAppConfigRecommendationDTO();
        if (dto.getRecommendationContentDTO() != null && dto.getRecommendationContentDTO().getRecommendedMusicDTO() != null && dto.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null && !dto.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty()) {
            if (myRbtStore.getThirdSection() != null && myRbtStore.getThirdSection().size() > 0) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Adds a header, then at most five rows. The see-all text is set only when the section has
     * more than five items. For example, 8 items give a header with see-all text plus rows 0 to 4,
     * while 3 items give a header with empty text plus all 3 rows. The shared helper always
     * receives the full list.
     */
    public void addMusicGroup() {
        String groupHeader = BaselineApp.getInstance().getString(R.string.musictune_content_group_header_text);
        List<RecommendedMusicTuneItem> list = myRbtStore.getThirdSection();
        String seeAllText = "";

        if (exceedsPreviewLimit(list)) {
            seeAllText = BaselineApp.getInstance().getString(R.string.content_group_header_button_text);
        }

        contentItems.add(myRbtStore.createSongItem(groupHeader, seeAllText, Constants.SubType.RINGBACK_MUSICTUNE));

        TabMyRBTFragment.helper.setRecommendedTunes(list);

        if (list != null && list.size() > 5) {
            for (int i = 0; i < 5; i++) {
                RecommendedMusicTuneItem r = list.get(i);
                contentItems.add(r);
            }
        } else {
            contentItems.addAll(myRbtStore.getThirdSection());
            TabMyRBTFragment.helper.setRecommendedTunes(list);
        }
    }

    /**
     * Builds the profile group the same way from the fourth section: a header with see-all text
     * only above five items, then at most five rows, with the full list passed to the helper as
     * featured tunes.
     */
    public void addProfileGroup() {
        String groupHeader = BaselineApp.getInstance().getString(R.string.profile_content_group_header_text);
        List<RecommendedMusicTuneItem> list = myRbtStore.getFourthSection();
        String seeAllText = "";

        if (exceedsPreviewLimit(list)) {
            seeAllText = BaselineApp.getInstance().getString(R.string.content_group_header_button_text);
        }

        contentItems.add(myRbtStore.createSongItem(groupHeader, seeAllText, Constants.SubType.RINGBACK_PROFILE));

        if (list != null && list.size() > 5) {
            for (int i = 0; i < 5; i++) {
                RecommendedMusicTuneItem r = list.get(i);
                contentItems.add(r);
            }

            TabMyRBTFragment.helper.setFeaturedTunes(list);
        } else {
            contentItems.addAll(myRbtStore.getFourthSection());
            TabMyRBTFragment.helper.setFeaturedTunes(list);
        }
    }

    /**
     * The name tune group always has the search button text and exactly one default text row. The
     * helper gets its own text item, made separately from the one added to the list.
     */
    public void addNametuneGroup() {
        String groupHeader = BaselineApp.getInstance().getString(R.string.nametune_content_group_header_text);
        String seeAllText = BaselineApp.getInstance().getString(R.string.button_text_search);
        String defaultText = BaselineApp.getInstance().getString(R.string.myrbt_nametune_default_text);

        contentItems.add(myRbtStore.createSongItem(groupHeader, seeAllText, Constants.SubType.RINGBACK_NAMETUNE));
        contentItems.add(myRbtStore.createTextItem(defaultText));

        TabMyRBTFragment.helper.setDefaultNameTune(myRbtStore.createTextItem(defaultText));
    }

    /**
     * Keeps only CHART entries from the fourth chart and copies each one into a profile item in
     * the same order. getType() must not be null.
     */
    public List<ManualProfileChartDTO.ManualProfileItem> getProfileChartItems() {
        List<ManualProfileChartDTO.ManualProfileItem> list = new ArrayList<>();

        // The fourth chart must be loaded in the store; this runs only for profile rows of CHART
        // type.
        for (RingbackDTO dto : myRbtStore.getFourthChart().getItems()) {
            if (dto.getType().equals(ContentItemType.CHART)) {
                String imageUrl = dto.getImageURL();
                String name = dto.getName();
                String id = dto.getID();
                String type = dto.getType().toString();
                ManualProfileChartDTO.ManualProfileItem item = new ManualProfileChartDTO.ManualProfileItem(imageUrl, name, id, type);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Keeps the RINGBACK_TONE entries of the fourth chart as they are. Entries of other types are
     * skipped.
     */
    public List<RingbackDTO> getRingbackToneItems() {
        List<RingbackDTO> list = new ArrayList<>();

        // Used for profile rows whose type is not CHART; the selected id sent with this list comes
        // from the tapped row.
        for (RingbackDTO dto : myRbtStore.getFourthChart().getItems()) {
            if (dto.getType().equals(ContentItemType.RINGBACK_TONE)) {
                list.add(dto);
            }
        }
        return list;
    }
}

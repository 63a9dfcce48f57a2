/*
 * Loads the user's purchased tunes and shows them in a pager with two to four tabs. In
 * onActivityCreated a non-empty stored RBT status starts a chain of requests. The purchased-songs
 * result stores the assets and asks for the default play rules. The play-rule result applies them
 * and sends one batch request for the catalog details of every tone. The batch result then fills
 * in song details and posts refresh events. Every failure path shows a snackbar and still posts a
 * sticky success ResultEvent. The static flags pendingTabReset and callerTabSelected link page
 * selection to the two reset handlers, which replace the first two tabs.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.ActionResultEvent;
import com.vallevel.rbt.baseline.ui.support.CallerTabsResetEvent;
import com.vallevel.rbt.baseline.ui.support.ContactEvent;
import com.vallevel.rbt.baseline.ui.support.ContentResultEvent;
import com.vallevel.rbt.baseline.ui.support.CustomTabView;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

/**
 * Tabs of the user's tunes: music, callers and, when enabled, profile tunes and name tunes.
 */
public class MyRbtTabsFragment extends BaseFragment {
  private static final DebugLogger logger = DebugLogger.forClass(MyRbtTabsFragment.class);
    /**
     * Set by the CallerTabsResetEvent handler and cleared by the ActionResultEvent handler, and
     * only while the callers tab is selected. Being static, it is shared by every instance.
     */
    public static boolean pendingTabReset  =  false;
    /**
     * True while the page at index 1, the callers tab, is selected. It is updated in
     * onPageSelected.
     */
    public static boolean callerTabSelected  =  false;
  /**
   * Filled in onActivityCreated from user settings. A non-empty value means the purchased-tunes
   * load runs.
   */
  public static String rbtStatus="";
  /**
   * The tab list that the reset handlers change at indexes 0 and 1.
   */
  FragmentPagerItems pagerItems;
  FragmentPagerItemAdapter pagerAdapter;
  /**
   * Taken from the container's tag. Zero means there was no tag, and the pager keeps its own id
   * and opening page.
   */
  int pagerId;
  /**
   * Set by loadFeatureFlags, which must run before the tab list is built.
   */
  private boolean profileTuneEnabled,nameTuneEnabled;
  public MyRbtTabsFragment() {
  }

  /**
   * Builds one batch entry: a GET to the catalog ringback content path ending in songsID, with the
   * "mode" query parameter repeated for album, track, bundle and playlist. For example, songsID 42
   * with id 3 gives an entry numbered 3 whose path ends in /content/ringback/42 and carries four
   * mode values.
   */
  private BatchItemRequestDTO buildBatchItemRequest(long songsID,int id) {

    String apiUrl = Uri.parse(ServerUrls.getBaseUrl())
        .buildUpon()
        .appendPath(Configuration.SERVER_NAME_CATALOG)
        .appendPath(Configuration.getVersion())
        .appendPath(Configuration.getResponseType())
        .appendPath(Configuration.getStorefrontID() + "")
        .appendPath("content")
        .appendPath("ringback")
        .appendPath(songsID + "")
        .appendQueryParameter("mode", ContentItemType.ALBUM.toString())
        .appendQueryParameter("mode", ContentItemType.TRACK.toString())
        .appendQueryParameter("mode", ContentItemType.BUNDLE.toString())
        .appendQueryParameter("mode", ContentItemType.PLAYLIST.toString())
        .build().toString();

    BatchItemRequestDTO song = new BatchItemRequestDTO();
    song.id = id;
    song.url = apiUrl;
    song.method = "GET";

    return song;
  }

  /**
   * A flag is on only when its stored string equals "true" exactly. contentEquals is
   * case-sensitive, so "TRUE" leaves the tab out.
   */
  private void loadFeatureFlags() {

        HashMap profileMap = (HashMap) BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString());

        profileTuneEnabled = ((String) profileMap.get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString())).contentEquals("true");

        HashMap nameTuneMap = (HashMap) BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString());

        nameTuneEnabled = ((String) nameTuneMap.get(AppConfigConstants.NameTune.NameTuneFeature.toString())).contentEquals("true");

    }

  @Override public void onActivityCreated(final @Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
      // A non-empty status fetches the purchased list, and the chain continues in the
      // PurchasedRBTSongsListEvent handler. An empty status skips the network and only posts the
      // sticky result.
      rbtStatus = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("RBT_STATUS").getValue();

      if(!rbtStatus.isEmpty()) {
          GetPurchasedRBTSongsListRequest.newRequest().build(getActivity()).execute();
      }
      else {
          Log.d("MyRBTMusic", "post refresh");
          // Sticky, so a subscriber that registers later still receives the event.
          EventBus.getDefault().postSticky(new ResultEvent(Constants.Result.SUCCESS));
      }
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Nullable @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.tab_my_rbt, container, false);
    ButterKnife.bind(this, view);
      loadFeatureFlags();
      ViewPager viewPager;
      SmartTabLayout tabLayout;
      if (container.getTag() != null) {
          pagerId = (Integer) container.getTag();
      }

    viewPager = (ViewPager) view.findViewById(R.id.viewpagerMusicTab);
    // The limit of four covers every page the pager can hold, since there are at most four tabs.
    // All tabs stay loaded while switching.
    viewPager.setOffscreenPageLimit(4);

    tabLayout = (SmartTabLayout) view.findViewById(R.id.tabLayoutMusicTab);

      CustomTabView customTabView = new CustomTabView(getContext(),R.layout.tab_item,R.id.tab_title);

      // The tab order is 0 music and 1 callers, then profile tunes and then name tunes when each
      // is enabled. The caller-selection flag and the reset handlers depend on index 1 being
      // callers.
      FragmentPagerItems.Creator pagerItemsBuilder= FragmentPagerItems.with(getActivity()).add(getActivity().getResources().getString(R.string.myrbt_tab_tunes),
              MyTuuTuuMusicFragment.class)
              .add(getActivity().getResources().getString(R.string.home_page_tab_profile_tunes),
                      MyTuuTuuCallersFragment.class);

      if(profileTuneEnabled)
          pagerItemsBuilder.add(getActivity().getResources().getString(R.string.myrbt_tab_profile_tunes_tab_title),ProfileTunesMyRbtTab.class);

     if(nameTuneEnabled)
          pagerItemsBuilder.add(getActivity().getResources().getString(R.string.myrbt_tab_name_tunes_tab_title),MyRBTNameTunesFragment.class);

    pagerItems = pagerItemsBuilder.create();


      // Returning POSITION_NONE makes the pager drop and rebuild every page on
      // notifyDataSetChanged, so a replaced entry shows its new fragment.
      pagerAdapter =  new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItemsBuilder.create()) {
          @Override
          public int getItemPosition(Object object) {
              return POSITION_NONE;
          }
      };
    viewPager.setAdapter(pagerAdapter);
    // A nonzero container tag also becomes the pager's view id.
    if(pagerId!=0) {
        viewPager.setTag(pagerId);
        viewPager.setId(pagerId);
    }
    tabLayout.setCustomTabView(customTabView);
    // Tabs are spread evenly only when there are two or three. With four tabs each tab keeps its
    // natural width.
    tabLayout.setDistributeEvenly((pagerItems.size()<4));
    tabLayout.setViewPager(viewPager);
    if(pagerId!=0) {
        viewPager.setTag(pagerId);
       // A tagged container opens the pager on the third tab, index 2.
       viewPager.setCurrentItem(2);
    }
    tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(final int position, final float positionOffset,
                                 final int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(final int position) {
          callerTabSelected = position==1;

          Handler handler=new Handler();
          // TabScrolledEvent goes out only while playback is running. The zero delay queues it on
          // this thread's handler, so it is posted after the selection callback returns.
          if(MusicPlayBackIntent.isPlaying){
              handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      EventBus.getDefault().post(new TabScrolledEvent());
                  }
              },0);

          }


      }

      @Override
      public void onPageScrollStateChanged(final int state) {
      }
    });
      // Hands the pager to the application object.
      BaselineApp.getInstance().setBannerPager(viewPager);
    return view;
  }

  @Subscribe
  public void onEventMainThread(RingbackBatchEvent event) {

      if (event.getResult() == Constants.Result.SUCCESS) {

              // isAutoDetectReady is cleared on every success path and set on every failure path.
              BaselineApp.isAutoDetectReady = false;

              for (RingbackDTO ringbackDTO : event.getmDto().getRingbackList()) {
                  // Each ringback record is merged into the application's tone list. A failure on
                  // one record is logged and skipped, so the remaining records are still
                  // processed.
                  try {
                      ((BaselineApp)DeviceUtils.appContext).getUserRbtToneList().setSongDetail(ringbackDTO);
                  }
                  catch (Exception ex){
                      Log.d(MyRbtTabsFragment.class.getSimpleName(), "set song detail error");
                  }
              }
          Log.d("MyRBTMusic", "post refresh");
          // The order is profile-tune refresh, then the sticky result, then the contact event. The
          // contact event is sent only when HomeActivity flagged it, and the flag is cleared first
          // so it fires once.
          EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));

          EventBus.getDefault().postSticky(new ResultEvent(Constants.Result.SUCCESS));

          if (HomeActivity.contactRefreshPending) {
              HomeActivity.contactRefreshPending = false;
              EventBus.getDefault().postSticky(new ContactEvent(Constants.Result.SUCCESS));
          }
      }
      else {
          BaselineApp.isAutoDetectReady = true;
          UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()),true);

          Log.d("MyRBTMusic", "post refresh");
          // After the error snackbar, a success ResultEvent is still posted so that listeners
          // waiting on the refresh get a result.
          EventBus.getDefault().postSticky(new ResultEvent(Constants.Result.SUCCESS));

      }
  }

  @Subscribe
  public void onEventMainThread(PlayRuleListEvent event) {
      BaselineApp catalogInstance = (BaselineApp) DeviceUtils.appContext;

      if (event.getResult() == Constants.Result.SUCCESS) {
      BaselineApp.isAutoDetectReady = false;

      PlayRuleList playRuleList = event.getDto();

       // With zero play rules the sticky result is posted here. Otherwise the batch result path
       // posts it.
       if(playRuleList.getCount() == 0) {
           EventBus.getDefault().postSticky(new ResultEvent(Constants.Result.SUCCESS));
       }
      ((BaselineApp)DeviceUtils.appContext).applyPlayRules(playRuleList);
      EventBus.getDefault().post(new ContentResultEvent(Constants.Result.SUCCESS));
    }
    else {
      BaselineApp.isAutoDetectReady = true;
        // The error is tagged with the play-rule API key before it is turned into a message.
        event.getErrorResponse().setApiKey(ApiKey.GET_PLAYRULE_API);
         Log.d("MyRBTMusic", "post refresh");
        EventBus.getDefault().postSticky(new ResultEvent(Constants.Result.SUCCESS));
      UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()),true);
    }

      // This runs after both the success and the failure branch. When the user has at least one
      // tone, a single batch request covers all tones, numbered from 1 in list order, so three
      // tones give ids 1, 2 and 3. Its result arrives as RingbackBatchEvent.
      if(catalogInstance.getUserRbtToneList().getUserRBTToneList().size()>0) {

          BatchRequestListDTO batchItems = new BatchRequestListDTO();
          int id = 1;
          for (UserRBTToneDTO rbtSongDTO : catalogInstance.getUserRbtToneList().getUserRBTToneList()) {
              batchItems.batchItems.add(buildBatchItemRequest(rbtSongDTO.getSongId(), id));
              id++;
          }

    new GetTracksBatchRequest(getActivity(), batchItems).execute();
      }
  }

  @Subscribe
  public void onEventMainThread(final PurchasedRBTSongsListEvent purchasedSongsList) {
      if (purchasedSongsList.getResult() == Constants.Result.SUCCESS) {

      BaselineApp.isAutoDetectReady = false;
      ((BaselineApp) DeviceUtils.appContext).initUserRbtToneList();
      AssetList assetList  = purchasedSongsList.getDto();
          ((BaselineApp) DeviceUtils.appContext).addAssets(assetList);
      GetDefaultPlayRulesListRequest.newRequest().build(getActivity()).execute();
    }
    else {
      BaselineApp.isAutoDetectReady = true;
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(purchasedSongsList.getFailureType()),true);

            Log.d("MyRBTMusic", "post refresh");
           EventBus.getDefault().postSticky(new ResultEvent(Constants.Result.SUCCESS));

    }

  }

    @Subscribe
    public void onEventMainThread(ActionResultEvent event) {

        // Acts only when a reset is pending and the callers tab is showing. Clearing the flag
        // makes later ActionResultEvents do nothing until the next CallerTabsResetEvent.
        if(pendingTabReset && callerTabSelected){

            pendingTabReset = false;

            // Entry 1 gets the callers fragment with TYPE "SHOW_ALL_CALLER_TUNES", and entry 0
            // gets the music fragment with TYPE "SHOW_LIBRARY".
            pagerItems.set(1, FragmentPagerItem.of(getActivity().getResources().getString(R.string.home_page_tab_profile_tunes),
                    MyTuuTuuCallersFragment.class,
                    new Bundler().putSerializable("TYPE", "SHOW_ALL_CALLER_TUNES").get()));

            pagerItems.set(0, FragmentPagerItem.of(getActivity().getResources().getString(R.string.home_page_tab_music),
                    MyTuuTuuMusicFragment.class,
                    new Bundler().putSerializable("TYPE", "SHOW_LIBRARY").get()));

            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(CallerTabsResetEvent event) {
        // The flag lets a later ActionResultEvent repeat the replacement once the callers tab is
        // selected.
        pendingTabReset = true;
        pagerItems.set(1, FragmentPagerItem.of(getActivity().getResources().getString(R.string.home_page_tab_profile_tunes),
                MyTuuTuuMusicFragment.class,
                new Bundler().putSerializable("TYPE", "SHOW_ALL_CALLER_TUNES").get()));

        pagerItems.set(0, FragmentPagerItem.of(getActivity().getResources().getString(R.string.home_page_tab_music),
                MyTuuTuuMusicFragment.class,
                new Bundler().putSerializable("TYPE", "SHOW_LIBRARY").get()));

        pagerAdapter.notifyDataSetChanged();
    }




    /**
     * Called because onCreate enabled the options menu. It hides the language, search and play-all
     * items while this screen is shown.
     */
    @Override public void onPrepareOptionsMenu(final Menu menu) {

    MenuItem language = menu.findItem(R.id.menu_select_language);
    MenuItem searchItem = menu.findItem(R.id.menu_search);
    MenuItem playAll = menu.findItem(R.id.play_all);
    playAll.setVisible(false);
    language.setVisible(false);
    searchItem.setVisible(false);
  }
}

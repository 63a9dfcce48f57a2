/*
 * Hosts a two-tab pager for profile tunes, with manual at index 0 and auto detect at index 1.
 * onCreateView finds the views, and onActivityCreated attaches the adapter after reading two
 * tutorial flags from shared preferences. Each tab shows its demo fragment while its tutorial is
 * still due. A ProfileTunesViewAllTunesClickEvent swaps a demo tab for the real one, and a
 * NoTunesActionsClickEvent switches tabs. Selecting a page during playback rebuilds the pages and
 * posts TabScrolledEvent.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTunesViewAllTunesClickEvent;
import com.vallevel.rbt.baseline.io.sharedpref.SharedPrefSource;
import com.vallevel.rbt.baseline.profile_tunes.ProfileTunesManualTabFragment;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.CustomTabView;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * This class support manual and auto detect tabs.
 */

public class ProfileTunesTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
  /**
   * Argument key under which each initial tab receives its tab type.
   */
  public static String tabTypeKey = "tab_type";
  private ViewPager viewPager;
  private FragmentManager fragmentManager;
  FragmentPagerItems pagerItems;
  FragmentPagerItemAdapter pagerAdapter;
  /**
   * Created in onCreateView, tagged with the host activity's class.
   */
  private DebugLogger logger;
  private SmartTabLayout tabLayout;
  /**
   * Both flags are read in onActivityCreated. True puts that tab's demo fragment in its place.
   */
  private boolean showManualTutorial;
  private boolean showAutoDetectTutorial;
  public ProfileTunesTabFragment() {
  }

  @Override public void onActivityCreated(final @Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    showManualTutorial = SharedPrefSource.getInstance(getActivity()).showTutorialAgainProfileTunes(ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.MANUAL);
    showAutoDetectTutorial = SharedPrefSource.getInstance(getActivity()).showTutorialAgainProfileTunes(ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.AUTO_DETECT);
    // Tab order is fixed: 0 manual, 1 auto detect, matching the indices used in the event
    // handlers.
    // While a tutorial is still to be shown, its demo tab holds that place.
    pagerItems = FragmentPagerItems.with(getActivity()).
            add(getActivity().getResources().getString(R.string.profile_tunes_page_tab_manual),showManualTutorial ? ManualProfileDemoTabFragment.class : ProfileTunesManualTabFragment.class
                    ,new Bundler().putSerializable(tabTypeKey, ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.MANUAL).get())
            .add(getActivity().getResources().getString(R.string.profile_tunes_page_tab_auto_detect),showAutoDetectTutorial ? AutoProfileDemoTabFragment.class : ProfileTunesAutoDetectTabFragment.class
                    ,new Bundler().putSerializable(tabTypeKey, ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.AUTO_DETECT).get())
            .create();

    // POSITION_NONE, together with the id override below, makes notifyDataSetChanged rebuild pages
    // from the current entries.
    pagerAdapter =  new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems) {
      @Override
      public int getItemPosition(Object object) {
        return POSITION_NONE;
      }

      @Override
      public long getItemId(int position) {
        // A replaced item gets its own id, so its page is made anew instead of the old fragment
        // being attached again.
        return pagerItems.get(position).hashCode();
      }
    };
    // Depends on viewPager and tabLayout from onCreateView, which runs before onActivityCreated.
    viewPager.setAdapter(pagerAdapter);
    // With only two tabs, a limit of 2 keeps both pages alive.
    viewPager.setOffscreenPageLimit(2);
    viewPager.addOnPageChangeListener(this);
    tabLayout.setViewPager(viewPager);
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Nullable @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.tab_profile_tunes, container, false);

    ButterKnife.bind(this, view);
    viewPager = (ViewPager)view.findViewById(R.id.viewpagerMusicTab);
    fragmentManager = getFragmentManager();
    tabLayout = (SmartTabLayout) view.findViewById(R.id.tabLayoutMusicTab);
    tabLayout.animate();
    CustomTabView customTabView = new CustomTabView(getContext(),R.layout.tab_item,R.id.tab_title);
    tabLayout.setCustomTabView(customTabView);
    logger = DebugLogger.forClass(getActivity().getClass());

    return view;
  }
  @Subscribe public void onEventMainThread(NoTunesActionsClickEvent event) {

    // MANUAL_PROFILE selects tab 0 and AUTO_PROFILE selects tab 1. Any other action leaves the
    // pager as it is.
    if(event.getDto() == NoTunesActionsClickEvent.ActionType.MANUAL_PROFILE) {
      viewPager.setCurrentItem(0);
    }
    else if(event.getDto() == NoTunesActionsClickEvent.ActionType.AUTO_PROFILE) {
      viewPager.setCurrentItem(1);
    }
  }


  @Subscribe public void onEventMainThread(ProfileTunesViewAllTunesClickEvent event){
      if(event.getDto()==ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.MANUAL){
          // Replaces the manual entry with the real manual tab. The notify below then rebuilds the
          // page with the new fragment.
          pagerItems.set(0,FragmentPagerItem.of(
                  getActivity().getString(R.string.profile_tunes_page_tab_manual),ProfileTunesManualTabFragment.class));
      }
      else if(event.getDto()==ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.AUTO_DETECT){
          pagerItems.set(1,FragmentPagerItem.of(getActivity().getString(R.string.profile_tunes_page_tab_auto_detect),ProfileTunesAutoDetectTabFragment.class));
      }
    pagerAdapter.notifyDataSetChanged();
  }


  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    Handler handler=new Handler();
    // During playback, after a zero delay, the pages are rebuilt and TabScrolledEvent is posted.
    // Otherwise selecting a page does nothing here.
    if(MusicPlayBackIntent.isPlaying){
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          pagerAdapter.notifyDataSetChanged();
          EventBus.getDefault().post(new TabScrolledEvent());
        }
      },0);

    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }



  /**
   * Hides the language, search and play-all items while this screen's menu is shown.
   */
  @Override public void onPrepareOptionsMenu(final Menu menu) {
    MenuItem language = menu.findItem(R.id.menu_select_language);
    MenuItem searchItem =menu.findItem(R.id.menu_search);
    MenuItem playAll = menu.findItem(R.id.play_all);
    playAll.setVisible(false);
    language.setVisible(false);
    searchItem.setVisible(false);
  }
}

package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.account.AccountActivity;
import com.vallevel.rbt.baseline.addtocart.view.TabAddToCartFragment;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;
import com.vallevel.rbt.baseline.bookmark.BookmarkListActivity;
import com.vallevel.rbt.baseline.callbacks.Callbacks;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PreRBTRequest;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.contactlinking.ContactRecord;
import com.vallevel.rbt.baseline.contactlinking.model.ContactLinkHolder;
import com.vallevel.rbt.baseline.contest.ContestWebViewActivity;
import com.vallevel.rbt.baseline.customdialog.AddToCartListener;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.launchpopup.LaunchPopupScheduler;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.notification_setting.NotificationSettings;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.AzanTabFragment;
import com.vallevel.rbt.baseline.share.RingbackShareHelper;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.shuffle.ShuffleChartActivity;
import com.vallevel.rbt.baseline.shuffle.ShuffleChartFragment;
import com.vallevel.rbt.baseline.ui.fragments.ChildFragment;
import com.vallevel.rbt.baseline.ui.fragments.MyRbtTabsFragment;
import com.vallevel.rbt.baseline.ui.fragments.NameTuneFragment;
import com.vallevel.rbt.baseline.ui.fragments.NewTabMusicFragment;
import com.vallevel.rbt.baseline.ui.fragments.OldChildFragment;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTunesTabFragment;
import com.vallevel.rbt.baseline.ui.fragments.TabMusicFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.SettingsListAdapter;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.ui.support.model.SettingsItem;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen after the splash: a tab per feature (music, profile tunes, name tunes, azan,
 * shuffle and My RBT, as the feature flags allow), the floating "play all" player over the music
 * tab, the bottom floater banner the tabs hand over, the contact-link banner and the coach marks.
 * Intents sent back here (CLEAR_TOP | SINGLE_TOP) pick a tab with "tab_position" or "fromTab", and
 * "from_push" carries a push bundle to open its target screen.
 */
public class HomeActivity extends BaseRadioActivity implements ChildFragment.SubscriptionCallback,
        OldChildFragment.SubscriptionListener, TabMyRBTFragment.OnTabSelectedListener, Callbacks.BooleanCallback {

    private static final DebugLogger logger = DebugLogger.forClass(HomeActivity.class);
    /** Request code of the registration screen started from the tabs' sign-up dialogs. */
    public static final int REQUEST_CODE_REGISTRATION = 101;

    /**
     * Set when the contacts changed while the My RBT tabs were not showing; they reload the
     * callers and clear it.
     */
    public static boolean contactRefreshPending = false;

    @Bind(R.id.footer)
    ViewGroup footerTNC;
    @Bind(R.id.cicleOverlay)
    CircleOverlayView circleOverlayView;
    @Bind(R.id.relative_home_coachmark_download_count)
    RelativeLayout downloadCountCoachmarkLayout;
    @Bind(R.id.btn_ok_coachmark_download_count)
    Button OkButtonDownloadCountCoachMark;
    @Bind(R.id.txt_home_coachmark_download_count)
    TextView downloadCountCoachMarkText;
    @Bind(R.id.img_download_count_coachmark_arrow)
    ImageView coachmarkArrow1;
    @Bind(R.id.img_download_count_coachmark_arrow2)
    ImageView coachmarkArrow2;
    @Bind(R.id.img_download_count_coachmark_arrow_up)
    ImageView coachmarkArrowUp1;
    @Bind(R.id.img_download_count_coachmark_arrow_up2)
    ImageView coachmarkArrowUp2;
    @Bind(R.id.view_downloadcount_coachmark_top_space)
    View coachmarkTopSace;
    @Bind(R.id.btn_ok_coachmark_download_count_up)
    Button OkButtonDownloadCountCoachMarkUp;
    @Bind(R.id.txt_home_coachmark_download_count_up)
    TextView downloadCountCoachMarkTextUp;
    @Bind(R.id.layoutContactLinkHomeBanner)
    ViewGroup contactLinkingBannerLayout;
    @Bind(R.id.btnContactLinkCloseButton)
    ImageButton contactLinkingBannerCloseBtn;
    @Bind(R.id.txtContactNameHomeBanner)
    CustomTextView contactLinkingContactName;
    @Bind(R.id.lblContactLinkLabelHomeBanner)
    TextView contactLinkBannerTitle;
    @Bind(R.id.bottomHeaderLayout)
    RelativeLayout mBottomHeaderLayout;
    @Bind(R.id.btn_ok_coachmark_addtocart)
    Button OkButtonAddToCartCoachMarkUp;
    @Bind(R.id.txt_addtocart_coachmark_download_count_up)
    TextView addToCartCoachMarkText;
    @Bind(R.id.img_addtocart_coachmark_arrow_up)
    ImageView addTocartImgArrow;
    @Bind(R.id.cicleOverlayAddToCart)
    CircleOverlayView circleOverlayViewAddToCart;
    @Bind(R.id.img_addtocart_coachmark_arrow_up2)
    ImageView coachmarkAddToCartArrow;
    @Bind(R.id.coach_mark_downwards)
    FrameLayout coachMarkDownwards;
    @Bind(R.id.coach_mark_up)
    FrameLayout coachMarkUpwards;
    @Bind(R.id.addtocart_coachmark)
    RelativeLayout addTocartCoachMark;
    @Bind(R.id.contest_footer_layout)
    RelativeLayout contestFooterLayout;

    /** Set after a sign-up from the auto-detect tab; that tab shows its prompt on resume. */
    public boolean pendingAutoDetectPrompt = false;
    /** Page selected inside the music tab (NewTabMusicFragment). */
    public int currentTabPosition = 0;
    /** Page selected inside the music tab (TabMusicFragment). */
    public int currentTab = 0;

    private ViewPager homePager;
    private TabLayout homeTabs;
    private FloatingActionButton floatingPlayer;
    private DrawerLayout drawerLayout;
    private ListView sideMenu;
    private List<SettingsItem> menuItems = new ArrayList<>();
    private View sideScreen;
    private HomePagerAdapter pagerAdapter;
    private final List<String> tabTitles = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();

    private BottomHeaderHelper bottomHeaderHelper;
    private boolean bottomHeaderAttached = false;
    private boolean floatingPlayerShown = true;
    private boolean floaterShown = true;
    private int coachMarkX;
    private int coachMarkY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The user may have signed up or subscribed since Home was resumed.
                fillSideMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        sideMenu = (ListView) findViewById(R.id.home_side_menu);
        sideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                onSideMenuItem(menuItems.get(position).getType());
            }
        });
        // The cart opened from the side menu covers the tabs until back is pressed.
        sideScreen = findViewById(R.id.home_side_screen);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                sideScreen.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        homePager = (ViewPager) findViewById(R.id.home_view_pager);
        homeTabs = (TabLayout) findViewById(R.id.home_tab_layout);
        floatingPlayer = (FloatingActionButton) findViewById(R.id.home_floating_player);
        floatingPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAll();
                setFloatingPlayerHidden(true);
            }
        });

        hideCoachMarks();
        View.OnClickListener coachMarkOk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCoachMarks();
            }
        };
        OkButtonDownloadCountCoachMark.setOnClickListener(coachMarkOk);
        OkButtonDownloadCountCoachMarkUp.setOnClickListener(coachMarkOk);
        OkButtonAddToCartCoachMarkUp.setOnClickListener(coachMarkOk);
        mBottomHeaderLayout.setVisibility(View.GONE);
        contestFooterLayout.setVisibility(View.GONE);
        if (AppFeatureFlags.isContestSupported() && AppFeatureFlags.isContestFloaterSupported()) {
            contestFooterLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(BaselineApp.getInstance().getAppConfig().getContestDTO().getFloaterURL())
                    .into((ImageView) findViewById(R.id.contest_footer_image));
            contestFooterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContestWebViewActivity.newInstance().openContest(HomeActivity.this);
                }
            });
        }
        footerTNC.setVisibility(View.GONE);
        contactLinkingBannerLayout.setVisibility(View.GONE);
        setFloatingPlayerHidden(!AppFeatureFlags.isRadioPlayerFeatureEnabled() || isRadioPlaying);

        setupTabs();
        showContactLinkBanner();
        handleIntent(getIntent());

        // Each launch: the launch pop-up that is due, and the in-app banner's alarm.
        LaunchPopupScheduler.showDueLaunchPopup(this);
        if (AppFeatureFlags.isInAppNotificationFeatureEnabled()) {
            com.vallevel.rbt.baseline.repository.inappnotification.InAppNotificationManager.scheduleBannerAlarm(this);
        }
        // The call features start with the app. The auto-detect tab also starts them when its tunes
        // load, but while its tour is shown that tab is not built.
        BaseActivity.handleCallFeatureServiceOnStartOfApp();
    }

    /**
     * The tab fragments show or hide these items in their onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(new Intent(this, SearchSuggestionsActivity.class));
                return true;
            case R.id.play_all:
                playAll();
                return true;
            case R.id.menu_select_language:
                startActivity(new Intent(this, SelectLanguageActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void startNetworkTask() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fillSideMenu();
        if (bottomHeaderHelper != null && bottomHeaderAttached) {
            bottomHeaderHelper.refreshFloater();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REGISTRATION && resultCode == RESULT_OK) {
            // Back from the sign-up the auto-detect tab asked for: it shows its prompt on resume.
            pendingAutoDetectPrompt = true;
            onUserSubscribed();
        }
        // Let the tabs see results of the screens they started through this activity.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** One tab per feature, in this order; the positions are written to TabSettings. */
    private void setupTabs() {
        tabTitles.clear();
        tabFragments.clear();
        AppFeatureFlags flags = new AppFeatureFlags();

        TabSettings.setMusicTab(addTab(getString(R.string.home_page_tab_music),
                AppFeatureFlags.isRadioPlayerFeatureEnabled() ? new NewTabMusicFragment() : new TabMusicFragment()));
        TabSettings.setProfileTab(addTab(getString(R.string.home_page_tab_profile_title), new ProfileTunesTabFragment()));
        TabSettings.setNameTuneTab(addTab(getString(R.string.home_page_tab_name_tune), new NameTuneFragment()));
        if (flags.isShuffleSupported() && flags.isShuffleNeededInHomeTab()) {
            TabSettings.setShuffleTab(addTab(getString(R.string.shuffle), new ShuffleChartFragment()));
        }
        if (flags.isAzanFeatureEnabled()) {
            TabSettings.setAzanTab(addTab(getString(R.string.home_page_tab_azan), new AzanTabFragment()));
        }
        TabSettings.setMyTunesTab(addTab(getString(R.string.home_page_tab_my_rbt), new TabMyRBTFragment()));
        TabSettings.setMyRbtTab(addTab(getString(R.string.home_page_tab_my_rbt_tabs), new MyRbtTabsFragment()));

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        homePager.setOffscreenPageLimit(1);
        homePager.setAdapter(pagerAdapter);
        homeTabs.setupWithViewPager(homePager);
        homePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Configuration.getInstance().doSendGAForScreen(getAnalyticsLabel());
                boolean onMusic = position == TabSettings.getMusicTab();
                setFloatingPlayerHidden(!onMusic || isRadioPlaying || !AppFeatureFlags.isRadioPlayerFeatureEnabled());
                if (!onMusic && bottomHeaderAttached && bottomHeaderHelper != null) {
                    bottomHeaderHelper.refreshFloater();
                }
            }
        });
    }

    private int addTab(String title, Fragment fragment) {
        tabTitles.add(title);
        tabFragments.add(fragment);
        return tabFragments.size() - 1;
    }

    private void selectTab(int position) {
        if (homePager != null && position >= 0 && position < tabFragments.size()) {
            homePager.setCurrentItem(position, false);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("tab_position")) {
            selectTab(intent.getIntExtra("tab_position", TabSettings.getMusicTab()));
        } else if (intent.hasExtra("fromTab")) {
            selectTab(intent.getIntExtra("fromTab", TabSettings.getMusicTab()));
        }
        if (intent.getBooleanExtra("offersSubscribeSuccess", false)
                || intent.getBooleanExtra("accountSubscribeSuccess", false)
                || intent.getBooleanExtra("isFromContestForSubscription", false)) {
            onUserSubscribed();
        }
        if (intent.getBooleanExtra("rbtSetSuccess", false)) {
            selectTab(TabSettings.getMyRbtTab());
        }
        if (intent.getIntExtra("NOTIFICATION_ID", 0) == Constants.NotifyRcverPhoneState.MEETING.getValue()) {
            // The meeting notification's service sets no tune itself: the My Tunes tab, when first
            // built, reads the state from this pager's tag and requests the meeting tune's
            // subscription, but only while BaselineApp.isLoggedIn and isTrackingEnabled are both
            // false (a user not logged in and not yet tracked).
            homePager.setTag(intent.getIntExtra("NOTIFICATION_ID", 0));
            selectTab(TabSettings.getMyTunesTab());
        }
        Bundle pushBundle = intent.getBundleExtra("from_push");
        if (pushBundle != null) {
            // Handled once: a later resume with the same intent must not open it again.
            intent.removeExtra("from_push");
            handlePushBundle(pushBundle);
        }
    }

    /**
     * Opens the screen a push or banner bundle names in "classname", with the id it carries.
     */
    public void handlePushBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String className = bundle.getString("classname");
        if (className == null || className.equals(HomeActivity.class.getName())) {
            // The tab index comes as an int or, from the notification actions, as a string.
            Object tab = bundle.get("tab_position");
            if (tab instanceof Integer) {
                selectTab((Integer) tab);
            } else if (tab instanceof String) {
                try {
                    selectTab(Integer.parseInt(((String) tab).trim()));
                } catch (NumberFormatException e) {
                    logger.error("bad tab_position " + tab);
                }
            }
            return;
        }
        logger.error("push target " + className);
        if (className.equals(ChartViewActivity.class.getName())) {
            ChartViewActivity.launchWithChartId(this, bundle.getString("ChartID"));
        } else if (className.equals(MusicSingleActivity.class.getName())) {
            SingleContentFragmentContainerActivity.startWithTrackId(this, bundle.getString("TrackId"));
        } else if (className.equals(ProfileTuneSingleActivity.class.getName())) {
            SingleContentFragmentContainerActivity.startProfileFromDeepLink(this, bundle.getString("profileChartId"));
        } else if (className.equals(SingleContentFragmentContainerActivity.class.getName())) {
            SingleContentFragmentContainerActivity.startAzanWithItemType(this, bundle.getString("TrackId"), bundle.getString("item_type"));
        } else if (className.equals(ChartDetailActivity.class.getName())) {
            RingbackDTO chart = new RingbackDTO();
            chart.setID(bundle.getString("TrackId"));
            Intent intent = new Intent(this, ChartDetailActivity.class);
            intent.putExtra("chart", chart);
            intent.putExtra("is_from_deep_link", true);
            intent.putExtra("TrackId", bundle.getString("TrackId"));
            intent.putExtra("push_received", true);
            startActivity(intent);
        }
    }

    /** Label of the tab showing, for analytics. */
    public String getAnalyticsLabel() {
        if (homePager == null || tabTitles.isEmpty()) {
            return "";
        }
        int position = homePager.getCurrentItem();
        return position < tabTitles.size() ? tabTitles.get(position) : "";
    }

    // ---- bottom floater banner -------------------------------------------------------------

    public void updateBottomHeader(BottomHeaderHelper helper) {
        setBottomHeaderHelper(helper);
    }

    public void setBottomHeaderHelper(BottomHeaderHelper helper) {
        if (helper == null) {
            return;
        }
        bottomHeaderHelper = helper;
        bottomHeaderAttached = true;
        if (floaterShown) {
            helper.refreshFloater();
        }
    }

    public void attachBottomHeader(BottomHeaderHelper helper) {
        setBottomHeaderHelper(helper);
    }

    public void detachBottomHeader(BottomHeaderHelper helper) {
        if (helper == null || helper == bottomHeaderHelper) {
            bottomHeaderAttached = false;
            bottomHeaderHelper = null;
            mBottomHeaderLayout.setVisibility(View.GONE);
        }
    }

    public boolean isBottomHeaderAttached() {
        return bottomHeaderAttached;
    }

    /** The floater is worth showing when a tab attached it and the user has no active RBT. */
    public boolean shouldShowFloater() {
        return bottomHeaderAttached && !BaselineApp.isRbtActive();
    }

    public boolean isFloaterShown() {
        return floaterShown;
    }

    /** Hides the floater while a list scrolls, and shows it again after. */
    public void setFloaterHidden(boolean hidden) {
        floaterShown = !hidden;
        if (hidden) {
            mBottomHeaderLayout.setVisibility(View.GONE);
        } else if (bottomHeaderHelper != null && bottomHeaderAttached) {
            bottomHeaderHelper.refreshFloater();
        }
    }

    public void setFloaterVisible(boolean visible) {
        setFloaterHidden(!visible);
    }

    // ---- floating radio player -------------------------------------------------------------

    public boolean isFloatingPlayerShown() {
        return floatingPlayerShown;
    }

    public void setFloatingPlayerHidden(boolean hidden) {
        floatingPlayerShown = !hidden;
        if (floatingPlayer != null) {
            floatingPlayer.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** The first page of the music tab shows the play-all player unless the radio plays. */
    public void onFirstTabSelected() {
        if (AppFeatureFlags.isRadioPlayerFeatureEnabled() && !isRadioPlaying) {
            setFloatingPlayerHidden(false);
        }
    }

    /** The radio stopped: the music tab's first chart offers the floating player again. */
    @Override
    public void stopRadio() {
        super.stopRadio();
        if (homePager.getCurrentItem() == TabSettings.getMusicTab() && currentTabPosition == 0) {
            onFirstTabSelected();
        }
    }

    /** Back to the music tab. */
    public void resetToHomeTab() {
        selectTab(TabSettings.getMusicTab());
    }

    /**
     * The My Tunes tab reloaded the user's tunes (their list was reset): the floater, shown only
     * to users without an active tune, is brought up to date. The tab showing stays.
     */
    public void onMyRbtReset() {
        if (bottomHeaderHelper != null && bottomHeaderAttached) {
            bottomHeaderHelper.refreshFloater();
        }
    }

    /**
     * The music tab found whether its chart group has several charts: the menu is prepared again.
     */
    @Override
    public void onResult(boolean result) {
        supportInvalidateOptionsMenu();
    }

    // ---- side menu -------------------------------------------------------------------------

    /**
     * The rows depend on the flags and the stored user state, and My cart's count on the cart,
     * which may change on other screens.
     */
    private void fillSideMenu() {
        menuItems = Configuration.getInstance().getMenuOptions(this, null);
        SettingsListAdapter adapter = new SettingsListAdapter(this, menuItems);
        adapter.setAddToCartCount(CartManager.getInstance().getCartCatalogueList().size());
        sideMenu.setAdapter(adapter);
    }

    /** Opens what a side menu row names. */
    private void onSideMenuItem(SettingsItem.ItemType type) {
        switch (type) {
            case HOME:
                getSupportFragmentManager().popBackStack();
                resetToHomeTab();
                break;
            case YOUR_ACCOUNT:
            case DUMMY_SUBSCRIBE:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case MYRBT:
                selectTab(TabSettings.getMyRbtTab());
                break;
            case VIEW_CATALOGUE:
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    TabAddToCartFragment cart = new TabAddToCartFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.home_side_screen, cart)
                            .addToBackStack(null).commit();
                    // The cart is shown as its tab was: it is visible to the user once its views
                    // are made.
                    getSupportFragmentManager().executePendingTransactions();
                    cart.setUserVisibleHint(true);
                }
                break;
            case SHARE_THE_APP:
                new RingbackShareHelper(this).share(null);
                break;
            case CONTEST_WINNER_LIST:
                ContestWebViewActivity.newInstance().openWinners(this);
                break;
            case NOTIFICATION_SETTINGS:
                startActivity(new Intent(this, NotificationSettings.class));
                break;
            case AZAN:
                selectTab(TabSettings.getAzanTab());
                break;
            case SHUFFLE:
                startActivity(new Intent(this, ShuffleChartActivity.class));
                break;
            case BOOKMARK:
                startActivity(new Intent(this, BookmarkListActivity.class));
                break;
            case HELP_AND_FEEDBACK:
                showHelpnFeedback(this, false);
                break;
            case CHANGE_NUMBER:
                Intent changeNumber = new Intent(this, RegistrationActivity.class);
                changeNumber.putExtra("CAN_SKIP", true);
                changeNumber.putExtra("FROM_CHANGE_NUMBER", true);
                startActivityForResult(changeNumber, REQUEST_CODE_REGISTRATION);
                break;
            case TNC:
                openWebPage(getString(R.string.tnc_menu), Constants.WebViewType.TNC);
                break;
            case ABOUT_ONMOBILE:
                openWebPage(getString(R.string.about_us), Constants.WebViewType.ABOUT_US);
                break;
            case DISABLE_PRE_RBT:
                PreRBTRequest.newRequest().PreRBTEnabled(false).callback(new BaseLineAPICallBack() {
                    @Override
                    public void success(Object result) {
                        // The held subscription keeps the prompt, so the menu and the settings
                        // switch show it.
                        BaselineApp.getInstance().getSubscription().getExtraInfo().setPreRbtPrompt("FALSE");
                        UiUtils.showQuickSnackbar(HomeActivity.this, getString(R.string.prerbt_prompt_disable_text), true);
                    }

                    @Override
                    public void failed(ErrorResponse response) {
                        UiUtils.showQuickSnackbar(HomeActivity.this, getString(R.string.prerbt_prompt_failed_text), true);
                    }
                }).build(DeviceUtils.appContext).execute();
                break;
        }
    }

    private void openWebPage(String heading, Constants.WebViewType type) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("heading", heading);
        intent.putExtra("load", type);
        if (type == Constants.WebViewType.ABOUT_US) {
            intent.putExtra("value", Configuration.getEndPointStore() + Configuration.getAboutUsURL());
        }
        startActivity(intent);
    }

    // ---- coach marks and cart --------------------------------------------------------------

    public void setCoachMarkX(int x) {
        coachMarkX = x;
    }

    public void setCoachMarkY(int y) {
        coachMarkY = y;
    }

    private void hideCoachMarks() {
        downloadCountCoachmarkLayout.setVisibility(View.GONE);
        addTocartCoachMark.setVisibility(View.GONE);
        coachMarkDownwards.setVisibility(View.GONE);
        coachMarkUpwards.setVisibility(View.GONE);
        circleOverlayView.setVisibility(View.GONE);
        circleOverlayViewAddToCart.setVisibility(View.GONE);
    }


    public void showAddToCartDialog(final AddToCartListener listener) {
        CongratulationDialogManager.getInstance().showAddToCartDialog(this, new AddToCartListener() {
            @Override
            public void onPositiveClick() {
                listener.onPositiveClick();
            }

            @Override
            public void onNegativeClick() {
                listener.onNegativeClick();
            }
        });
        CartManager.updateAddToCartDialogShown();
    }

    public void showSuccessfullyAddedToCart() {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                    getResources().getString(R.string.addtocart_song_added), 5000);
            snackbar.setAction(getResources().getString(R.string.addtocart_song_Added_action), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSideMenuItem(SettingsItem.ItemType.VIEW_CATALOGUE);
                }
            });
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- contact link banner ---------------------------------------------------------------

    private void showContactLinkBanner() {
        ContactLinkHolder holder = BaselineApp.getInstance() != null ? BaselineApp.getInstance().getContactLinker() : null;
        if (holder == null || holder.getLink() == null) {
            contactLinkingBannerLayout.setVisibility(View.GONE);
            return;
        }
        ContactRecord record = holder.getLink();
        String contact = record.getName();
        if (record.getPhones() != null && !record.getPhones().isEmpty()) {
            contact = contact + " (" + record.getPhones().get(0) + ")";
        }
        contactLinkingContactName.setText(contact);
        contactLinkingBannerLayout.setVisibility(View.VISIBLE);
    }

    public void onContactLinkCloseButtonClicked(View view) {
        contactLinkingBannerLayout.setVisibility(View.GONE);
        if (BaselineApp.getInstance() != null) {
            BaselineApp.getInstance().setContactLinker(null);
        }
    }

    // ---- callbacks from the tabs -----------------------------------------------------------

    @Override
    public void onUserSubscribed() {
        if (bottomHeaderHelper != null && bottomHeaderAttached) {
            bottomHeaderHelper.refreshFloater();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubscriptionChanged() {
        onUserSubscribed();
    }

    @Override
    public void onTabSelected(int type) {
        selectTab(type);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (homePager != null && homePager.getCurrentItem() != TabSettings.getMusicTab()) {
            resetToHomeTab();
            return;
        }
        super.onBackPressed();
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}

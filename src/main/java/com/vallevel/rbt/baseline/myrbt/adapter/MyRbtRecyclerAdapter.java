/*
 * Drives one scrolling screen built from a mixed list of ViewItem rows: a user status header,
 * section and group headers, tune rows with preview buttons, profile tune switches, a shuffle
 * playlist switch and a meeting profile block with two nested lists. onCreateViewHolder picks a
 * layout and holder class from the view type, and onBindViewHolder casts the item to the class
 * that type expects and passes it to that holder's bind; row taps go back to the caller through
 * ItemClickListener. Previews start in playPreview, which registers the adapter on EventBus and
 * starts the MusicPlayBackIntent service. onEventMainThread then writes preview flags into the
 * items and refreshes, and BasePreviewViewHolder.bind draws those flags. Profile switches open a
 * dialog through showAutoProfileDialog, which stores the target tune and mode in adapter fields
 * that the shared positive and negative dialog listeners read when the user answers.
 */
package com.vallevel.rbt.baseline.myrbt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedConfig;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTunePresenter;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.myrbt.items.DefaultNameTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.GroupHeaderItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryAzanItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryNameTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryShuffleItem;
import com.vallevel.rbt.baseline.myrbt.items.MeetingProfileItem;
import com.vallevel.rbt.baseline.myrbt.items.ProfileTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.RecommendedMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.RingbackItem;
import com.vallevel.rbt.baseline.myrbt.items.RingbackItem2;
import com.vallevel.rbt.baseline.myrbt.items.SectionHeaderItem;
import com.vallevel.rbt.baseline.myrbt.items.SongItem;
import com.vallevel.rbt.baseline.myrbt.items.ToggleItem;
import com.vallevel.rbt.baseline.myrbt.items.ViewItem;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsStatusResponse;
import com.vallevel.rbt.baseline.userdefinedshuffle.request.UserDefinedShuffleRequest;
import com.vallevel.rbt.baseline.utils.ContactUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.List;

/**
 * Each item's getViewType must be one of the types handled in onCreateViewHolder, and its class
 * must match the cast made for that type in onBindViewHolder. Otherwise no holder is created, or
 * binding throws a ClassCastException.
 */
public class MyRbtRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and replaced by setItems. Player events index into it through
     * getPlayerIndex, so the list must still hold the row that was previewing when the event
     * arrives.
     */
    List<ViewItem> items;
    /**
     * Always the application instance set in the constructor, not the context argument.
     * StationViewHolder reassigns it from DeviceUtils.appContext only if it is null. It is used
     * for Glide loads, string lookups and starting the preview service.
     */
    Context context;
    private final ItemClickListener itemClickListener;
    /**
     * Adapter position of the row whose preview was last started, or -1 for none. playPreview sets
     * it, and stopMusic and the STOPPED, PAUSED and ERROR player events reset it. While it is -1,
     * BasePreviewViewHolder.bind draws every row as idle.
     */
    public int playingPosition = -1;
    /**
     * Used for dialogs, font assets, string lookups in listeners and the meeting data calls. The
     * profile error dialog casts it to HomeActivity, so that branch needs a HomeActivity.
     */
    private Activity activity;
    /**
     * Sends the default rule update or delete when the profile confirmation dialog is accepted.
     */
    ProfileTunePresenter userStatusPresenter;
    DetailedConfig profilePresenter;
    /**
     * Only its isRetryAllowed result is read here, and it helps choose the style of the status
     * header's action text.
     */
    DetailedModelImpl udsPresenter;

    /**
     * May be null; each use checks for that. It is set active after a confirmed profile change and
     * after a meeting update, and inactive after a failed meeting update.
     */
    TabMyRBTFragment tabFragment;
    /**
     * Overwritten on every bind with the position just bound, so it tracks the latest bind call
     * rather than a visible or tapped row.
     */
    public int currentPosition;

    /**
     * Stops any running preview and turns the user defined shuffle on or off.
     */
    private CompoundButton.OnCheckedChangeListener udsToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            stopMusic();
            setUdsEnabled(b);
        }
    };

    /**
     * The three presenters are created once per adapter here and shared by all of its holders and
     * listeners.
     */
    public MyRbtRecyclerAdapter(Activity activity, Context context, List<ViewItem> items, ItemClickListener itemClickListener,
                                TabMyRBTFragment tabFragment) {
        this.items = items;
        // The context parameter is not stored; the application instance from BaselineApp is kept
        // instead, so every later context use is application scoped.
        this.context = BaselineApp.getInstance();
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        userStatusPresenter = new ProfileTunePresenter();
        profilePresenter = new DetailedConfig();
        udsPresenter = new DetailedModelImpl();
        this.tabFragment = tabFragment;
    }


    /**
     * Interface which handles click event on a particular list item
     */
    public interface ItemClickListener {
        /**
         * The listener receives the ViewItem itself rather than a position, so callers tell rows
         * apart by the item object and its subclass.
         */
        void onItemClick(ViewItem item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Whatever the item returns here comes back as itemType in onCreateViewHolder and as the
        // holder's type in onBindViewHolder, so the two switches must cover the same values.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The switch uses the type stored on the holder when it was created, not a fresh lookup.
        // Holder and item class stay in step only while items.get(i) still reports the same type
        // it had then.
        int itemType = viewHolder.getItemViewType();
        currentPosition = i;

        switch (itemType) {
            case ViewItem.VIEW_TYPE_USER_STATUS_HEADER: {
                UserStatusViewHolder statusViewHolder = (UserStatusViewHolder) viewHolder;
                // The item is cast to SongItem here as well as inside bind, so a different class
                // at this type fails before bind runs.
                final SongItem item = (SongItem) items.get(i);
                statusViewHolder.bind(items.get(i), itemClickListener);
                break;
            }
            // Several holder names differ from their type names. For example, SPECIAL_CALLER binds
            // a StationViewHolder with a RingbackItem2, and MUSIC_TUNE_RECOMMENDED binds a
            // ChartViewHolder with a RecommendedMusicTuneItem. Each case's cast must match the
            // item class the list builder uses for that type.
            case ViewItem.VIEW_TYPE_SECTION_HEADER:
                SectionHeaderViewHolder sectionViewHolder = (SectionHeaderViewHolder) viewHolder;
                sectionViewHolder.bind((SectionHeaderItem) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_CONTENT_GROUP_HEADER:
                GroupHeaderViewHolder groupViewHolder = (GroupHeaderViewHolder) viewHolder;
                groupViewHolder.bind((GroupHeaderItem) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED:
                TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
                textViewHolder.bind((DefaultNameTuneItem) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_LIBRARY_PROFILE:
                AutoProfileViewHolder autoProfileViewHolder = (AutoProfileViewHolder) viewHolder;
                autoProfileViewHolder.bind((ProfileTuneItem) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_SPECIAL_CALLER:
                StationViewHolder stationViewHolder = (StationViewHolder) viewHolder;
                stationViewHolder.bind((RingbackItem2) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED:
                ChartViewHolder chartViewHolder = (ChartViewHolder) viewHolder;
                chartViewHolder.bind((RecommendedMusicTuneItem) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY:
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
                historyViewHolder.bind((LibraryMusicTuneItem) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE:
                NametuneViewHolder nametuneViewHolder = (NametuneViewHolder) viewHolder;
                nametuneViewHolder.bind((LibraryNameTuneItem) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_LIBRARY_SHUFFLE:
                ShuffleViewHolder sonyPlaylistViewHolder = (ShuffleViewHolder) viewHolder;
                sonyPlaylistViewHolder.bind((LibraryShuffleItem) items.get(i), itemClickListener);
                break;

            case ViewItem.VIEW_TYPE_LIBRARY_AZAN:
                RingbackViewHolder ringbackViewHolder = (RingbackViewHolder) viewHolder;
                ringbackViewHolder.bind((LibraryAzanItem) items.get(i), itemClickListener);
                break;

            case ViewItem.VIEW_TYPE_PLAYLIST:
                PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) viewHolder;
                playlistViewHolder.bind((ToggleItem) items.get(i), itemClickListener);
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_MEETING_LIBRARY_PROFILE:
                MeetingProfileViewHolder meetingProfileViewHolder = (MeetingProfileViewHolder) viewHolder;
                meetingProfileViewHolder.bind((MeetingProfileItem) items.get(i), itemClickListener);
                break;
            // Unknown types are left unbound. onCreateViewHolder returns null for them, so such
            // types should not appear in the list.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int itemType) {
        // Each case inflates with attachToRoot false, because RecyclerView attaches the view
        // itself; the parent is passed only so the layout params are resolved.
        RecyclerView.ViewHolder viewHolder = null;
        switch (itemType) {
            case ViewItem.VIEW_TYPE_USER_STATUS_HEADER: {
                final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                View view = layoutInflater.inflate(R.layout.tab_myrbt_user_status_layout, viewGroup, false);
                viewHolder = new UserStatusViewHolder(view);
                break;
            }
            case ViewItem.VIEW_TYPE_SECTION_HEADER:
                final LayoutInflater sectionInflater = LayoutInflater.from(viewGroup.getContext());
                View viewSection = sectionInflater.inflate(R.layout.myrbt_section_header_item, viewGroup, false);
                viewHolder = new SectionHeaderViewHolder(viewSection);
                break;
            case ViewItem.VIEW_TYPE_CONTENT_GROUP_HEADER:
                final LayoutInflater groupInflater = LayoutInflater.from(viewGroup.getContext());
                View viewGroupHeader = groupInflater.inflate(R.layout.myrbt_content_group_header_item, viewGroup, false);
                viewHolder = new GroupHeaderViewHolder(viewGroupHeader);
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED: {
                final LayoutInflater groupInflater1 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup1 = groupInflater1.inflate(R.layout.myrbt_nametune_recommended_item, viewGroup, false);
                viewHolder = new TextViewHolder(viewGroup1);
                break;
            }
            // The auto profile layout, like the meeting profile layout, backs a
            // BasePreviewViewHolder subclass. Its constructor sets colours on R.id.progressWheel,
            // so both layouts must contain progressWheel and preview_img views.
            case ViewItem.VIEW_TYPE_RINGBACK_LIBRARY_PROFILE: {
                final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                View view2 = layoutInflater.inflate(R.layout.myrbt_auto_profile_set_layout, viewGroup, false);
                viewHolder = new AutoProfileViewHolder(view2);
                break;
            }
            // Five row types share myrbt_main_item_layout and differ only in holder class and in
            // which views each bind shows, hides or fills.
            case ViewItem.VIEW_TYPE_SPECIAL_CALLER: {
                final LayoutInflater groupInflater1 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup1 = groupInflater1.inflate(R.layout.myrbt_main_item_layout, viewGroup, false);
                viewHolder = new StationViewHolder(viewGroup1);
                break;
            }
            case ViewItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED: {
                final LayoutInflater groupInflater1 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup1 = groupInflater1.inflate(R.layout.myrbt_main_item_layout, viewGroup, false);
                viewHolder = new ChartViewHolder(viewGroup1);
                break;
            }
            case ViewItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY: {
                final LayoutInflater groupInflater1 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup1 = groupInflater1.inflate(R.layout.myrbt_main_item_layout, viewGroup, false);
                viewHolder = new HistoryViewHolder(viewGroup1);
                break;
            }
            case ViewItem.VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE: {
                final LayoutInflater groupInflater1 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup1 = groupInflater1.inflate(R.layout.myrbt_main_item_layout, viewGroup, false);
                viewHolder = new NametuneViewHolder(viewGroup1);
                break;
            }
            case ViewItem.VIEW_TYPE_LIBRARY_SHUFFLE: {
                final LayoutInflater groupInflater1 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup1 = groupInflater1.inflate(R.layout.myrbt_main_item_layout, viewGroup, false);
                viewHolder = new ShuffleViewHolder(viewGroup1);
                break;
            }
            case ViewItem.VIEW_TYPE_LIBRARY_AZAN: {
                final LayoutInflater groupInflater1 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup1 = groupInflater1.inflate(R.layout.myrbt_main_item_layout, viewGroup, false);
                viewHolder = new RingbackViewHolder(viewGroup1);
                break;
            }
            case ViewItem.VIEW_TYPE_PLAYLIST: {
                final LayoutInflater groupInflater2 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup2 = groupInflater2.inflate(R.layout.myrbt_playlist_layout, viewGroup, false);
                viewHolder = new PlaylistViewHolder(viewGroup2);
                break;
            }

            case ViewItem.VIEW_TYPE_RINGBACK_MEETING_LIBRARY_PROFILE: {
                final LayoutInflater groupInflater1 = LayoutInflater.from(viewGroup.getContext());
                View viewGroup1 = groupInflater1.inflate(R.layout.myrbt_meeting_profile_layout, viewGroup, false);
                viewHolder = new MeetingProfileViewHolder(viewGroup1);
                break;
            }
            // Any type not listed returns null.
            default:
                viewHolder = null;
                break;

        }
        return viewHolder;
    }


    /**
     * Class definition for user status section view model
     */
    public class UserStatusViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView firstLineText, secondLineText, actionText;

        public UserStatusViewHolder(View itemView) {
            super(itemView);
            firstLineText = (CustomTextView) itemView.findViewById(R.id.firstLineText);
            secondLineText = (CustomTextView) itemView.findViewById(R.id.secondLineText);
            actionText = (CustomTextView) itemView.findViewById(R.id.actionViewUserStatusHeader);
        }

        public void bind(ViewItem item, final ItemClickListener listener) {
            final SongItem thisItem = (SongItem) item;
            // The first line is written only when this flag is on. Otherwise the recycled view
            // keeps whatever text the layout or an earlier bind left.
            if (new AppFeatureFlags().isDisplayMobileOnMyRbtFeatureEnabled()) {
                firstLineText.setText(thisItem.getName());
            }
            secondLineText.setText(thisItem.getSubtitle());
            actionText.setText(thisItem.getDetail());

            // Each visibility comes from a size getter, crossed over: the first line uses
            // getSubtitleSize, the second getDetailSize and the action getTitleSize. Each getter
            // must return View.VISIBLE, INVISIBLE or GONE.
            firstLineText.setVisibility(thisItem.getSubtitleSize());
            secondLineText.setVisibility(thisItem.getDetailSize());
            actionText.setVisibility(thisItem.getTitleSize());
            // Counts the tunes in the app-wide user tone list at bind time, reached by casting
            // DeviceUtils.appContext to BaselineApp. The header style can change on rebind after
            // that list changes.
            int count = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getUserRBTToneList().size();
            // The action gets a border only for users who have tunes
            if (count == 0 && udsPresenter.isRetryAllowed()) {
                // Plain style: no background, regular font at size 14 and a bottom margin of -2.
                // It is used only when the count is zero and retry is allowed; any other
                // combination gets the bordered bold style at size 16.
                actionText.setBackgroundDrawable(null);
                setFontFromResource(actionText, R.string.font_roboto_regular);
                actionText.setTextSize(14);
                ((ViewGroup.MarginLayoutParams) actionText.getLayoutParams()).setMargins(0, 0, 0, -2);
            } else {
                actionText.setBackgroundResource(R.drawable.myrbt_usersection_button_border);
                setFontFromResource(actionText, R.string.font_roboto_bold);
                actionText.setTextSize(16);
            }

            // Only the action text is clickable in this header, and it reports the SongItem.
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(thisItem);
                }
            });
        }
    }


    /**
     * Class definition for autoprofile view model
     */
    public class AutoProfileViewHolder extends BasePreviewViewHolder implements View.OnTouchListener {

        /**
         * Kept on the holder so onTouch, which receives only the view, can read the item last
         * bound here.
         */
        ProfileTuneItem profileItem;
        public CustomTextView titleView, subTitleView;
        public ImageView thumbnailView, arrowView;
        public SwitchCompat profileToggle;

        public AutoProfileViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.titleView);
            subTitleView = (CustomTextView) view.findViewById(R.id.subTitleView);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);
            profileToggle = (SwitchCompat) view.findViewById(R.id.toggleButton_profile);
            arrowView = (ImageView) view.findViewById(R.id.ivArrow);
        }


        @Override
        public void bind(ViewItem item, final ItemClickListener listener) {
            super.bind(item, listener);
            profileItem = (ProfileTuneItem) item;
            titleView.setText(profileItem.getTitle());

            // Shared profiles show a switch whose state comes from isManualSelection, with this
            // holder as its touch handler. Other profiles show the subtitle and an arrow and act
            // only through the row click.
            if (!profileItem.isSharedProfile()) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(profileItem.getSubtitle());
                profileToggle.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.INVISIBLE);
                profileToggle.setVisibility(View.VISIBLE);
                profileToggle.setChecked(profileItem.isManualSelection());
                profileToggle.setOnTouchListener(this);
                arrowView.setVisibility(View.INVISIBLE);
            }

            // The row click reports the item for both kinds of profile, including shared ones that
            // also show a switch.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(profileItem);
                }
            });

            // The item's image URL is loaded into the thumbnail, with the default album art shown
            // until it arrives or if it fails.
            Glide.with(context).load(profileItem.getImageUrl()).placeholder(R.drawable.default_album_art).into(thumbnailView);


        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (view.getId()) {
                case R.id.toggleButton_profile:

                    // Only ACTION_DOWN acts, so one press opens at most one dialog; the rest of
                    // the gesture is still consumed by the return below.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SwitchCompat toggle = (SwitchCompat) view;
                        // The key is the attached ringback's ID when there is one, else the
                        // profile name. The same key is used for the reference ID lookup here and
                        // the tag lookup in showAutoProfileDialog.
                        String songId = null;
                        if (profileItem.getRingback() != null) {
                            songId = profileItem.getRingback().getID();
                        } else {
                            songId = profileItem.getProfileName();
                        }
                        // A null or blank key exits the switch without any dialog, but the method
                        // still returns true, so the press has no visible effect.
                        if (songId == null || songId.trim().isEmpty()) {
                            break;
                        }
                        AutoProfileTuneDataSource autoProfileTuneDataSource = AutoProfileTuneDataSource.getInstance(context);

                        String referenceId = autoProfileTuneDataSource.getAutoProfileTuneReferenceId(songId);
                        // The error dialog appears only when the reference ID is exactly "" and
                        // the profile is currently selected. Otherwise the confirmation dialog
                        // opens: for example, a null reference ID, or any non-empty one, gives the
                        // dialog. The current selection state is passed as the dialog mode.
                        if (referenceId == null || !profileItem.isManualSelection() || !referenceId.equals("")) {
                            showAutoProfileDialog(songId, profileItem.isManualSelection());
                        } else {
                            UiUtils.showDialogWithTerms((HomeActivity) activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, context.getString(R.string.error_profile_tune), null, null, context.getString(R.string.congrats_pos_btn_text), null, Constants.DialogType.CONGRATULATIONS);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes every touch on the switch, so the SwitchCompat never flips
            // itself. Its checked state changes only when the list rebinds from the item.
            return true;
        }
    }

    /**
     * Opens the yes/no dialog for turning a profile tune on or off. It stores the tune ID and mode
     * in adapter fields first, because positiveClickListener and negativeClickListener read them
     * only when the user answers. An unsubscribed user gets the sign-up dialog instead, and no
     * field is changed.
     */
    private void showAutoProfileDialog(String songId, boolean enableRequested) {

        if (!ProfileTunesManager.isUserSubscribed2()) {
            if (activity != null) {
                UiUtils.showSignUpDialog(activity);
            }
            return;
        }

        // The tag stored for this tune chooses the display name. If the tag is null, no dialog is
        // shown, although enableRequested and profileToneId have already been updated. A tag
        // outside the five cases keeps the names from an earlier call, or null on the first call.
        Constants.PROFILE_TUNES profileEvent = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoProfileTuneTag(songId);
        this.enableRequested = enableRequested;
        profileToneId = songId;
        if (profileEvent != null) {
            switch (profileEvent) {
                case ROAMING:
                    profileName = context.getString(R.string.profile_tunes_page_auto_detect_name_roaming);
                    profileNameLower = context.getString(R.string.profile_tunes_page_auto_detect_name_roaming).toLowerCase();
                    break;
                case DRIVING:
                    profileName = context.getString(R.string.profile_tunes_page_auto_detect_name_driving);
                    profileNameLower = context.getString(R.string.profile_tunes_page_auto_detect_name_driving).toLowerCase();
                    break;
                case SILENT:
                    profileName = context.getString(R.string.profile_tunes_page_auto_detect_name_silent);
                    profileNameLower = context.getString(R.string.profile_tunes_page_auto_detect_name_silent).toLowerCase();
                    break;
                case LOW_BATTERY:
                    profileName = context.getString(R.string.profile_tunes_page_auto_detect_name_low_battery);
                    profileNameLower = context.getString(R.string.profile_tunes_page_auto_detect_name_low_battery).toLowerCase();
                    break;
                case MEETING:
                    profileName = context.getString(R.string.profile_tunes_page_auto_detect_name_meeting);
                    profileNameLower = context.getString(R.string.profile_tunes_page_auto_detect_name_meeting).toLowerCase();
                    break;
                default:
                    break;
            }

            // Callers pass the current state as enableRequested. onTouch passes isManualSelection,
            // enableMeetingProfile passes false and disableMeetingProfile passes true. False
            // selects the enable wording and makes the positive button call updateDefaultRule;
            // true selects the disable wording and makes it call deleteDefaultRule.
            if (!enableRequested) {
                dialogTitle = activity.getString(R.string.myrbt_profile_tunes_alertdialog_enable_title);
            } else {
                dialogTitle = activity.getString(R.string.myrbt_profile_tunes_alertdialog_disable_title);
            }
            // The title pattern's placeholder gets the lower-cased name and the text pattern's
            // gets the name as written. MessageFormat treats single quotes as quoting, so
            // apostrophes in these resource strings must be doubled to appear.
            dialogTitle = MessageFormat.format(dialogTitle, profileNameLower);

            if (!enableRequested) {
                dialogText = activity.getString(R.string.myrbt_profile_tunes_alertdialog_enable_text);
            } else {
                dialogText = activity.getString(R.string.myrbt_profile_tunes_alertdialog_disable_text);
            }
            dialogText = MessageFormat.format(dialogText, profileName);

            // The dialog is not cancelable, so the back key and outside taps cannot dismiss it.
            // The user must pick yes or no, which means one of the two listeners always runs for a
            // shown dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(dialogTitle)
                    .setMessage(dialogText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_default_yes, positiveClickListener)
                    .setNegativeButton(R.string.button_default_no, negativeClickListener);

            builder.create();
            builder.show();
        }
    }


    /**
     * State of the most recent showAutoProfileDialog call, read by the two dialog listeners. Only
     * one pending dialog's state can be held; a second call before an answer overwrites it.
     */
    String profileToneId;
    String dialogTitle;
    String dialogText;
    boolean enableRequested = false;

    String profileName = null;
    String profileNameLower = null;

    /**
     * Confirms the pending change described by profileToneId and enableRequested.
     */
    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (tabFragment != null) {
                tabFragment.setActive(true);
            }
            if (activity instanceof BaseNetworkActivity) {
            }
            // Enable path: reports the event with the profile name and tune ID, then asks the
            // presenter to set the default rule for that tune.
            if (!enableRequested) {
                Configuration.getInstance().doSendGAForEvent("My RBT", activity.getString(R.string.myrbt_category_auto_enable), profileName,
                        profileName + " - " + profileToneId);
                userStatusPresenter.updateDefaultRule(profileToneId);
            } else {
                // Disable path: cancels the notification under the DRIVING key whatever this
                // profile's tag is, then deletes the tune's rule with the PROFILE_RBT_AUTO rule
                // type.
                ProfileTuneNotifier notifier = new ProfileTuneNotifier(context);
                notifier.cancelNotification(Constants.NotifyRcverPhoneState.DRIVING);
                userStatusPresenter.deleteDefaultRule(profileToneId, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
            }
        }
    };
    /**
     * Cancels the pending change. For a tune tagged MEETING, it flips the static meetingToggleOn
     * back, undoing the value the meeting switch set when the dialog opened. It then refreshes so
     * the switch is redrawn. Other tags only dismiss the dialog.
     */
    DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            AutoProfileTuneDataSource autoProfileTuneDataSource = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext);
            Constants.PROFILE_TUNES profileEvent = autoProfileTuneDataSource.getAutoProfileTuneTag(profileToneId);

            if (profileEvent == Constants.PROFILE_TUNES.MEETING) {
                MeetingProfileItem.meetingToggleOn = !MeetingProfileItem.meetingToggleOn;
                notifyDataSetChanged();
            }
            dialog.dismiss();
        }
    };

    /**
     * Acts only when the player reports an active index. It passes playingPosition, which may
     * already be -1, and then clears it. Any exception is logged and swallowed, in which case
     * playingPosition keeps its old value.
     */
    public void stopMusic() {
        try {
            if (MusicPlayBackIntent.getPlayerIndex() != -1) {
                MusicPlayBackIntent.stop(playingPosition, Constants.PreViewType.MYRBT);
                playingPosition = -1;
            }
        } catch (Exception e) {
            Log.e("MyRBTRecyclerAdapter", "stopMusic: ");
        }
    }



    /**
     * Class definition for default nametune view model
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = (CustomTextView) view.findViewById(R.id.textViewDefault);
        }

        public void bind(final ViewItem item, final ItemClickListener listener) {
            final DefaultNameTuneItem thisItem = (DefaultNameTuneItem) item;
            textView.setText(thisItem.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(thisItem);
                }
            });

        }
    }


    /**
     * Turns user defined shuffle on or off in one of four ways, depending on the requested state
     * and the local handling flag. The local paths change stored state at once with no request.
     * The remote paths change it only when the server call succeeds.
     */
    public void setUdsEnabled(final boolean enabled) {

        // Local enable: writes "TRUE" to the uds_toggle_local_status preference and to the
        // subscription's extra info, refreshes the list so the playlist switch redraws from that
        // value, then shows the confirmation alert.
        if (enabled && AppFeatureFlags.isUdsLocalHandlingEnabled()) {
            SharedPrefProvider.getInstance(context).writeSharedStringValue("uds_toggle_local_status", "TRUE");

            // With null extra info only the preference changes, and PlaylistViewHolder, which
            // reads extra info, will show the switch as off.
            if (BaselineApp.getInstance().getSubscription().getExtraInfo() != null) {
                BaselineApp.getInstance().getSubscription().getExtraInfo().setUDSOption("TRUE");
            }
            notifyDataSetChanged();

            UiUtils.showAlertDialog(activity, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }, "", BaselineApp.getInstance().getString(R.string.uds_confirm_dialog_title),
                    "OK");
        } else if (enabled) {
            // Remote enable: the extra info option, refresh, event report and alert all wait for a
            // successful response. On failure the list is only refreshed, so the switch the user
            // flipped is redrawn from the unchanged option.
            UserDefinedShuffleRequest.builder()
                    .setEnabled(true)
                    .setCallback(new BaseLineAPICallBack() {
                        public void handleStatus(UdsStatusResponse response) {
                            Log.d("udsplaylist: ", "sucess, " + enabled + " " + response.getStatus());
                            if (BaselineApp.getInstance().getSubscription().getExtraInfo() != null) {
                                BaselineApp.getInstance().getSubscription().getExtraInfo().setUDSOption("TRUE");
                            }
                            notifyDataSetChanged();
                            Configuration.getInstance().doSendGAForEvent(activity.getString(R.string.screen_name_myRBT_preview),
                                    activity.getString(R.string.uds_category_name), activity.getString(R.string.uds_enable_action),
                                    activity.getString(R.string.uds_enable_label));
                            UiUtils.showAlertDialog(activity, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }, "", BaselineApp.getInstance().getString(R.string.uds_confirm_dialog_title),
                                    "OK");
                        }

                        @Override
                        public void success(Object response) {
                            // The callback delivers a plain Object, which is cast to
                            // UdsStatusResponse; a different response type would throw here.
                            handleStatus((UdsStatusResponse) response);
                        }

                        @Override
                        public void failed(ErrorResponse error) {
                            Log.d("udsplaylist: ", "failed, " + enabled + " " + error);
                            notifyDataSetChanged();
                        }
                    })
                    .build(DeviceUtils.appContext)
                    .execute();
        } else if (AppFeatureFlags.isUdsLocalHandlingEnabled()) {
            // Local disable writes "FALSE" to the same preference and extra info and refreshes,
            // with no alert.
            SharedPrefProvider.getInstance(context).writeSharedStringValue("uds_toggle_local_status", "FALSE");
            if (BaselineApp.getInstance().getSubscription().getExtraInfo() != null) {
                BaselineApp.getInstance().getSubscription().getExtraInfo().setUDSOption("FALSE");
            }
            notifyDataSetChanged();
        } else {

            // Remote disable: success stores "FALSE", refreshes and reports the event. Failure
            // only logs, with no refresh, so the switch stays as the user left it until the next
            // rebind.
            UserDefinedShuffleRequest.builder()
                    .setEnabled(false)
                    .setCallback(new BaseLineAPICallBack() {
                        public void handleStatus(UdsStatusResponse response) {
                            Log.d("udsplaylist: ", "sucess, " + enabled);
                            if (BaselineApp.getInstance().getSubscription().getExtraInfo() != null) {
                                BaselineApp.getInstance().getSubscription().getExtraInfo().setUDSOption("FALSE");
                            }
                            notifyDataSetChanged();
                            Configuration.getInstance().doSendGAForEvent(activity.getString(R.string.screen_name_myRBT_preview),
                                    activity.getString(R.string.uds_category_name), activity.getString(R.string.uds_disable_action),
                                    activity.getString(R.string.uds_disable_action));
                        }

                        @Override
                        public void success(Object response) {
                            handleStatus((UdsStatusResponse) response);
                        }

                        @Override
                        public void failed(ErrorResponse error) {
                            Log.d("udsplaylist: ", "failed, " + enabled);
                        }
                    })
                    .build(context)
                    .execute();
        }
    }

    /**
     * Class definition for playlist view model
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        /**
         * Switch bound to the shuffle option; its listener is the adapter-wide udsToggleListener.
         */
        private final SwitchCompat playlistToggle;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            playlistToggle = (SwitchCompat) itemView.findViewById(R.id.toggleButton_playlist);
        }

        public void bind(ViewItem item, final ItemClickListener listener) {
            final ToggleItem thisItem = (ToggleItem) item;

            // The listener is removed before setChecked, so restoring the state during bind does
            // not fire udsToggleListener and send a shuffle request. It is attached again once the
            // state is set.
            playlistToggle.setOnCheckedChangeListener(null);
            // Checked only when extra info and its UDS option both exist and the option equals
            // "TRUE" exactly. Null extra info, a null option or any other value such as "true"
            // leaves it unchecked.
            if (!(BaselineApp.getInstance().getSubscription().getExtraInfo() == null
                    || BaselineApp.getInstance().getSubscription().getExtraInfo().getUDSOption() == null)
                    && BaselineApp.getInstance().getSubscription().getExtraInfo().getUDSOption().equals("TRUE"))
                playlistToggle.setChecked(true);
            else
                playlistToggle.setChecked(false);

            playlistToggle.setOnCheckedChangeListener(udsToggleListener);
            // The row gets a click listener that does nothing, so taps on it never reach
            // ItemClickListener; only the switch reacts.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Class definition for group header view model
     */
    public class GroupHeaderViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView headerNameView;
        public CustomButton subTypeLabel;

        public GroupHeaderViewHolder(View view) {
            super(view);
            headerNameView = (CustomTextView) view.findViewById(R.id.headerNameView);
            subTypeLabel = (CustomButton) view.findViewById(R.id.subTypeLabelView);
        }

        public void bind(ViewItem item, final ItemClickListener listener) {
            final GroupHeaderItem thisItem = (GroupHeaderItem) item;
            // The header name comes from the item's subtitle and the button label from its title;
            // the label's visibility value is supplied by the item.
            headerNameView.setText(thisItem.getSubtitle());
            subTypeLabel.setText(thisItem.getTitle());
            subTypeLabel.setVisibility(thisItem.getVisibility());
            // The filled style uses the border drawable alone. The hollow style also sets the
            // label's text colour from the user status section colour.
            if (AppFeatureFlags.isSeeAllButtonFillEnabled()) {
                subTypeLabel.setBackgroundResource(R.drawable.group_header_action_textview_border);
            } else {
                subTypeLabel.setBackgroundResource(R.drawable.group_header_action_textview_hollow);
                subTypeLabel.setTextColor(ContextCompat.getColor(context, R.color.myrbt_user_status_section_background));
            }
            subTypeLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the label button reports clicks for a group header, not the whole row.
                    listener.onItemClick(thisItem);
                }
            });

        }
    }

    /**
     * Class definition for section header view model
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView sectionName;
        public RelativeLayout sectionLayout;


        public SectionHeaderViewHolder(View view) {
            super(view);
            sectionName = (CustomTextView) view.findViewById(R.id.sectionName);
            sectionLayout = (RelativeLayout) view.findViewById(R.id.sectionHeaderLayout);

        }

        public void bind(ViewItem item, final ItemClickListener listener) {
            // The recommended-tunes header text is read from resources on each bind, so the title
            // comparison below follows the app's language.
            String changeToBold = BaselineApp.getInstance().getString(R.string.section_header_text_for_recommended_tunes);
            final SectionHeaderItem thisItem = (SectionHeaderItem) item;
            sectionName.setText(thisItem.getTitle());
            sectionLayout.setBackgroundColor(thisItem.getColor2());
            // A title equal to that text, ignoring case, gets a CENTER_VERTICAL rule. The rule is
            // added to the view's existing layout params, so it stays on that recycled view for
            // later binds.
            if (thisItem.getTitle().equalsIgnoreCase(changeToBold)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionName.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                sectionName.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Class definition for chart ringback view model
     */
    public class ChartViewHolder extends BasePreviewViewHolder {

        public CustomTextView titleView, subTitleView;
        public ImageView thumbnailView, previewImage;
        private ProgressWheelIndicator progressWheel;

        public ChartViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.titleView);
            subTitleView = (CustomTextView) view.findViewById(R.id.subTitleView);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);
            progressWheel = (ProgressWheelIndicator) view.findViewById(R.id.progressWheel);
            previewImage = (ImageView) view.findViewById(R.id.preview_img);
        }

        public void bind(ViewItem item, final ItemClickListener listener) {
            // super.bind runs first so the hiding below can override the preview and progress
            // state it draws.
            super.bind(item, listener);
            final RecommendedMusicTuneItem recommendedMusicTuneItem = (RecommendedMusicTuneItem) item;
            final RingbackDTO thisItem = recommendedMusicTuneItem.getRingback();
            // getRingback must not be null here. CHART rows show only the ringback's name, with
            // preview, progress and subtitle hidden; other types show the item's title and
            // subtitle.
            if (thisItem.getType().equals(ContentItemType.CHART)) {
                titleView.setText(thisItem.getName());
                progressWheel.setVisibility(View.INVISIBLE);
                previewImage.setVisibility(View.INVISIBLE);
                subTitleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setText(recommendedMusicTuneItem.getTitle());
                subTitleView.setText(recommendedMusicTuneItem.getSubtitle());
            }
            Glide.with(context).load(recommendedMusicTuneItem.getImageUrl()).placeholder(R.drawable.default_album_art).into(thumbnailView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click reports the wrapping RecommendedMusicTuneItem, not its
                    // RingbackDTO.
                    listener.onItemClick(recommendedMusicTuneItem);

                }
            });
        }
    }

    /**
     * Class definition for station ringback view model
     */
    public class StationViewHolder extends BasePreviewViewHolder {

        public CustomTextView titleView, subTitleView;
        public ImageView thumbnailView;

        public StationViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.titleView);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);
            subTitleView = (CustomTextView) view.findViewById(R.id.subTitleView);
        }

        public void bind(ViewItem item, final ItemClickListener listener) {
            super.bind(item, listener);
            final RingbackItem2 thisItem = (RingbackItem2) item;
            // The subtitle is always hidden for this row type; only the label is shown.
            subTitleView.setVisibility(View.INVISIBLE);


            if (titleView != null)
                titleView.setText(thisItem.getLabel());
            // The preview button shows only for selected rows whose ringback is null or is not a
            // station. A selected row with a null ringback shows the button, but a tap plays
            // nothing, because the base click needs a ringback.
            if (thisItem.isSelected() && (thisItem.getRingback() == null || (thisItem.getRingback().getType() != ContentItemType.RINGBACK_STATION))) {
                previewButton.setVisibility(View.VISIBLE);
            } else {
                previewButton.setVisibility(View.INVISIBLE);
            }
            if (context == null) {
                context = DeviceUtils.appContext;
            }
            // The contact photo is loaded on the binding thread. Any exception is printed and the
            // thumbnail keeps the image it already had.
            try {
                thumbnailView.setImageBitmap(ContactUtils.getContactImage
                        (context, thisItem.getContactDetails()));
            } catch (Exception e) {
                e.printStackTrace();
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(thisItem);

                }
            });
        }
    }

    /**
     * Class definition for library Nametune view model
     */

    public class NametuneViewHolder extends BasePreviewViewHolder {

        public CustomTextView titleView, subTitleView;
        public ImageView thumbnailView;

        public NametuneViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.titleView);
            subTitleView = (CustomTextView) view.findViewById(R.id.subTitleView);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);
        }

        public void bind(ViewItem item, final ItemClickListener listener) {

            super.bind(item, listener);
            // Subtitle, visibility and image all come from the LibraryNameTuneItem; nothing is
            // read from a ringback here.
            final LibraryNameTuneItem thisItem = (LibraryNameTuneItem) item;
            titleView.setText(thisItem.getTitle());
            subTitleView.setText(thisItem.getSubtitle());
            // getCount is passed straight to setVisibility, so the item must supply View.VISIBLE,
            // INVISIBLE or GONE through it.
            subTitleView.setVisibility(thisItem.getCount());
            // Name tunes use their own placeholder image, unlike the album art used by the other
            // rows.
            Glide.with(context).load(thisItem.getImageUrl()).placeholder(R.drawable.nametune_default_preview).into(thumbnailView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(thisItem);

                }
            });
        }
    }

    /**
     * Class definition for library Music History ringback view model
     */
    public class HistoryViewHolder extends BasePreviewViewHolder {

        public CustomTextView titleView, subTitleView;
        public ImageView thumbnailView;

        public HistoryViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.titleView);
            subTitleView = (CustomTextView) view.findViewById(R.id.subTitleView);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);
        }

        public void bind(ViewItem item, final ItemClickListener listener) {

            super.bind(item, listener);
            final LibraryMusicTuneItem thisItem = (LibraryMusicTuneItem) item;
            titleView.setText(thisItem.getTitle());
            subTitleView.setText(thisItem.getSubtitle());
            // The same Glide call as the other tune rows, using the item's image URL with album
            // art as placeholder.
            Glide.with(context).load(thisItem.getImageUrl()).placeholder(R.drawable.default_album_art).into(thumbnailView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(thisItem);

                }
            });
        }
    }

    /**
     * Class definition for library Shuffle ringback view model
     */
    public class ShuffleViewHolder extends BasePreviewViewHolder {


        public CustomTextView titleView, subTitleView;
        public ImageView thumbnailView, previewImage;

        private ProgressWheelIndicator progressWheel;

        public ShuffleViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.titleView);
            subTitleView = (CustomTextView) view.findViewById(R.id.subTitleView);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);
            progressWheel = (ProgressWheelIndicator) view.findViewById(R.id.progressWheel);
            previewImage = (ImageView) view.findViewById(R.id.preview_img);

        }

        public void bind(ViewItem item, final ItemClickListener listener) {

            super.bind(item, listener);
            final LibraryShuffleItem thisItem = (LibraryShuffleItem) item;
            // The title gets the item count in brackets only when shuffle details exist and the
            // count is non-zero. For example, "Party" with 12 items becomes "Party (12)", and with
            // 0 items or null details it stays "Party".
            StringBuilder titleText = new StringBuilder();
            titleText.append(thisItem.getTitle());
            if (thisItem.getShuffleDetails() != null && thisItem.getShuffleDetails().getTotalItemCount() != 0) {
                titleText.append(" (" + thisItem.getShuffleDetails().getTotalItemCount() + ")");
            }
            titleView.setText(titleText.toString());

            subTitleView.setText(context.getString(R.string.shuffle));
            // Both are set to GONE after super.bind, so shuffle rows never show a preview control
            // or a progress wheel.
            progressWheel.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);

            Glide.with(context).load(thisItem.getImageUrl()).placeholder(R.drawable.default_album_art).into(thumbnailView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(thisItem);

                }
            });
        }
    }

    /**
     * Class definition for library Azan ringback view model
     */
    public class RingbackViewHolder extends BasePreviewViewHolder {


        public CustomTextView titleView, subTitleView;
        public ImageView thumbnailView;

        public RingbackViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.titleView);
            subTitleView = (CustomTextView) view.findViewById(R.id.subTitleView);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);

        }

        public void bind(ViewItem item, final ItemClickListener listener) {

            super.bind(item, listener);
            final LibraryAzanItem thisItem = (LibraryAzanItem) item;
            titleView.setText(thisItem.getTitle());

            subTitleView.setText(thisItem.getSubtitle());
            Glide.with(context).load(thisItem.getImageUrl()).placeholder(R.drawable.default_album_art).into(thumbnailView);

            // The preview button's visibility is set by the item, overriding only visibility; the
            // icon state from super.bind is kept.
            previewButton.setVisibility(thisItem.getVisibility());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(thisItem);

                }
            });
        }
    }

    /**
     * Class definition for meeting profile tune viewmodel
     */
    class MeetingProfileViewHolder extends BasePreviewViewHolder {
        public CustomTextView titleView, subTitleView;
        public ImageView thumbnailView;
        ImageView arrowCollapse;
        public SwitchCompat profileToggle;

        RecyclerView meetingRecycler;
        CustomTextView viewMoreText;

        RelativeLayout childRecyclerLayout;
        RecyclerView childRecycler;
        CustomTextView  viewLessText;

        /**
         * childAdapter lists the current meetings in meetingRecycler, and meetingAdapter lists the
         * upcoming ones in childRecycler. The field names cross over with the recycler names.
         */
        MeetingAdapter childAdapter, meetingAdapter;

        public MeetingProfileViewHolder(View view) {
            super(view);

            titleView = (CustomTextView) view.findViewById(R.id.titleView);
            subTitleView = (CustomTextView) view.findViewById(R.id.subTitleView);
            thumbnailView = (ImageView) view.findViewById(R.id.ivThumbnail);
            profileToggle = (SwitchCompat) view.findViewById(R.id.toggleButton_profile);
            arrowCollapse = (ImageView) view.findViewById(R.id.arrow_collapse);
            meetingRecycler = (RecyclerView) view.findViewById(R.id.currentMeetingRecylerView);
            viewMoreText = (CustomTextView) view.findViewById(R.id.viewMoreText);

            childRecyclerLayout = (RelativeLayout) view.findViewById(R.id.childRecyclerViewLayout);
            childRecycler = (RecyclerView) view.findViewById(R.id.childRecyclerView);
            viewLessText = (CustomTextView) view.findViewById(R.id.viewLessView);
        }

        @Override
        public void bind(ViewItem item, final ItemClickListener listener) {
            super.bind(item, listener);

            MeetingProfileItem profileItem = (MeetingProfileItem) item;
            // The image is loaded only when a URL exists. A null URL leaves whatever image the
            // recycled view already showed.
            if(profileItem.getImageUrl() !=null) {
                Glide.with(context).load(profileItem.getImageUrl()).placeholder(R.drawable.default_album_art).into(thumbnailView);
            }
            titleView.setText(profileItem.getTitle());
            subTitleView.setText(profileItem.getSubtitle());
            // The switch shows the item's toggle state. Its own flipping is blocked by the touch
            // listener below, which consumes every touch.
            profileToggle.setChecked(profileItem.isMeetingToggleOn());



            // New layout managers and adapters are built on every bind, so both nested lists
            // always reflect the lists in the item now bound.
            LinearLayoutManager mediaLayoutManager = new LinearLayoutManager(BaselineApp.getInstance().getApplicationContext());
            meetingRecycler.setLayoutManager(mediaLayoutManager);
            meetingRecycler.setItemAnimator(new DefaultItemAnimator());
            // One listener serves both nested adapters: a successful meeting update sets the tab
            // fragment active, and a failed one sets it inactive.
            MeetingAdapter.Listener listener1 = new MeetingAdapter.Listener() {
                @Override
                public void onMeetingUpdated() {
                    if(tabFragment != null) {
                        tabFragment.setActive(true);
                    }
                }

                @Override
                public void onMeetingUpdateFailed() {
                    if(tabFragment != null) {
                        tabFragment.setActive(false);
                    }
                }
            };
            childAdapter = new MeetingAdapter(activity, listener1, profileItem.getCurrentMeetings());
            meetingRecycler.setAdapter(childAdapter);


            LinearLayoutManager manager = new LinearLayoutManager(BaselineApp.getInstance().getApplicationContext());
            childRecycler.setLayoutManager(manager);
            childRecycler.setItemAnimator(new DefaultItemAnimator());
            meetingAdapter = new MeetingAdapter(activity, listener1, profileItem.getUpcomingMeetings());
            childRecycler.setAdapter(meetingAdapter);

            // "View more" and its arrow appear only when the item reports upcoming meetings.
            if (profileItem.getHasUpcomingMeetings()) {
                viewMoreText.setVisibility(View.VISIBLE);
                arrowCollapse.setVisibility(View.VISIBLE);
            } else {
                viewMoreText.setVisibility(View.GONE);
                arrowCollapse.setVisibility(View.GONE);
            }

            // The upcoming section is hidden when its list is null or empty. Otherwise it keeps
            // its current visibility, so a section the user expanded stays expanded across
            // rebinds.
            if (profileItem.getUpcomingMeetings() == null || profileItem.getUpcomingMeetings().size() <= 0) {
                childRecyclerLayout.setVisibility(View.GONE);
            }

            // "View more" and "view less" swap the controls for the upcoming section without
            // touching the items or the adapters.
            viewMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewMoreText.setVisibility(View.GONE);
                    arrowCollapse.setVisibility(View.GONE);
                    childRecyclerLayout.setVisibility(View.VISIBLE);
                }
            });

            viewLessText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    childRecyclerLayout.setVisibility(View.GONE);
                    viewMoreText.setVisibility(View.VISIBLE);
                    arrowCollapse.setVisibility(View.VISIBLE);
                }
            });

            profileToggle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Acts on ACTION_DOWN only. Because the touch is consumed, toggle.isChecked
                    // still holds the state from before the press.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        SwitchCompat toggle = (SwitchCompat) view;
                        if (!ProfileTunesManager.isUserSubscribed2()) {
                            UiUtils.showSignUpDialog(activity);
                        } else {
                            if (toggle.isChecked()) {
                                // A checked switch means turn off. The static meetingToggleOn is
                                // set at once, before any dialog is answered, and
                                // negativeClickListener flips it back if the user declines.
                                disableMeetingProfile();
                                MeetingProfileItem.meetingToggleOn = false;
                            } else {
                                enableMeetingProfile();
                                MeetingProfileItem.meetingToggleOn = true;
                            }
                            // Both nested lists are refreshed so rows that show the meeting toggle
                            // state redraw.
                            meetingAdapter.notifyDataSetChanged();
                            childAdapter.notifyDataSetChanged();
                        }
                    }
                    return true;
                }
            });

        }
    }

    /**
     * Reports the enable event, then asks MeetingProfileDao for meetings to enable.
     */
    private void enableMeetingProfile() {
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.meeting_autoprofile_screen_name),
                context.getString(R.string.meeting_autoprofile_category_name),
                context.getString(R.string.meeting_autoprofile_enable_myrbt_action),
                context.getString(R.string.meeting_autoprofile_enable_myrbt_action));
        List<MeetingModel> meetingStatusResponse = MeetingProfileDao.getMeetingsToEnable(activity);
        // With meetings found, the list is saved in shared preferences under
        // meetings_list_needs_to_be_update and marked in progress. The confirmation dialog then
        // opens for the song whose tag key is "meeting", in enable mode.
        if (!meetingStatusResponse.isEmpty()) {
            SharedPrefProvider.getInstance(activity).writeSharedList("meetings_list_needs_to_be_update", meetingStatusResponse);
            MeetingReminderScheduler.setMeetingsInProgress(activity);
            String songId = AutoProfileTuneDataSource.getInstance(activity).getSongId("meeting");
            showAutoProfileDialog(songId, false); //If false enable

        } else {
            // With no meetings, enabling is recorded directly through the scheduler and the list
            // is refreshed, with no dialog.
            MeetingReminderScheduler.setMeetingsEnabled(DeviceUtils.appContext);
            notifyDataSetChanged();
        }
    }

    /**
     * Mirrors enableMeetingProfile for turning off. Found meetings are saved under the same
     * preference key, but nothing is marked in progress before the disable-mode dialog. With none,
     * meetings are disabled temporarily and the list refreshes.
     */
    private void disableMeetingProfile() {

        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.meeting_autoprofile_screen_name),
                context.getString(R.string.meeting_autoprofile_category_name),
                context.getString(R.string.meeting_autoprofile_disable_myrbt_action),
                context.getString(R.string.meeting_autoprofile_disable_myrbt_action));
        List<MeetingModel> meetingStatusResponse = MeetingProfileDao.getMeetingsToDisable(activity);
        if (!meetingStatusResponse.isEmpty()) {
            SharedPrefProvider.getInstance(activity).writeSharedList("meetings_list_needs_to_be_update", meetingStatusResponse);

            String songId = AutoProfileTuneDataSource.getInstance(activity).getSongId("meeting");
            showAutoProfileDialog(songId, true); //If true disable

        } else {

            MeetingReminderScheduler.setMeetingsDisabledTemporarily(DeviceUtils.appContext);
            notifyDataSetChanged();
        }
    }


    /**
     * Class definition for base preview view model
     */
    public class BasePreviewViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared base for rows that can play a preview: it wires the preview button and draws
         * play, stop and progress from the item's preview flags.
         */
        public ImageView previewButton;
        private ProgressWheelIndicator progressWheel;
        public BasePreviewViewHolder(View itemView) {
            super(itemView);

            progressWheel = (ProgressWheelIndicator) itemView.findViewById(R.id.progressWheel);
            previewButton = (ImageView) itemView.findViewById(R.id.preview_img);
            // MyRbtRecyclerAdapter.this.context and context are the same adapter field. Both
            // colours depend on the layout having a progressWheel view.
            progressWheel.setBarColor(ContextCompat.getColor(MyRbtRecyclerAdapter.this.context, R.color.progress_wheel_indicator));
            progressWheel.setRimColor(ContextCompat.getColor(context, R.color.progress_wheel_ideal));
        }

        /**
         * Subclasses call this first and may then hide or restyle the preview controls.
         */
        public void bind(final ViewItem item, final ItemClickListener listener) {
            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind, so it
                    // matches the current layout. It is -1 while the holder is not laid out, and
                    // playPreview ignores that value.
                    int pos = getLayoutPosition();
                    if (item instanceof RecommendedMusicTuneItem) {
                        RecommendedMusicTuneItem item1 = (RecommendedMusicTuneItem) item;
                        // Events are reported only for unselected recommended items whose subtype
                        // is the music tune or profile subtype, using the ringback's ID as label.
                        if (item1.getSubType() != null && item1.getSubType().equals(Constants.SubType.RINGBACK_MUSICTUNE) && !item1.isSelected()) {
                            Configuration.getInstance().doSendGAForEvent("My RBT", activity.getString(R.string.myrbt_category_preview),
                                    activity.getString(R.string.myrbt_action_music), item1.getRingback().getID());
                        } else if (item1.getSubType() != null && item1.getSubType().equals(Constants.SubType.RINGBACK_PROFILE) && !item1.isSelected()) {
                            Configuration.getInstance().doSendGAForEvent("My RBT", activity.getString(R.string.myrbt_category_preview),
                                    activity.getString(R.string.myrbt_action_profile), item1.getRingback().getID());
                        }
                    }
                    // RingbackItem rows play their DTO, and report a history event first when
                    // selected; RingbackItem2 rows play their ringback. Other item classes get no
                    // playback from this button.
                    if (item instanceof RingbackItem) {
                        RingbackItem item2 = (RingbackItem) item;
                        if (item2.isSelected() && item2.getDto() != null) {
                            Configuration.getInstance().doSendGAForEvent("My RBT", activity.getString(R.string.ga_category_user_history),
                                    activity.getString(R.string.ga_action_user_history), item2.getDto().getTrackName());
                        }
                        if (item2.getDto() != null) {
                            playPreview(pos, item2.getDto());
                        }
                    } else if (item instanceof RingbackItem2) {
                        RingbackItem2 item2 = (RingbackItem2) item;
                        if (item2.getRingback() != null) {
                            playPreview(pos, item2.getRingback());
                        }
                    }


                }
            });


            // Three checks run in order and the last matching one wins. For example, a buffering
            // item shows a spinning wheel and stop icon, but if playingPosition is -1 the final
            // block resets it to the idle play icon with progress 0.
            if (item.isPreviewPlaying) {
                previewButton.setImageResource(R.drawable.ic_stop_small);
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.stopSpinning();
                progressWheel.setProgress(item.previewProgress);
            } else {
                previewButton.setImageResource(R.drawable.ic_play_small);
                progressWheel.setVisibility(View.INVISIBLE);
                progressWheel.stopSpinning();
                progressWheel.setProgress(0);
            }
            if (item.isPreviewBuffering) {
                previewButton.setImageResource(R.drawable.ic_stop_small);
                progressWheel.setVisibility(View.VISIBLE);
                // Buffering spins the wheel continuously at speed 5 instead of showing fixed
                // progress.
                progressWheel.setSpinSpeed(5);
                progressWheel.spin();
            }
            if (playingPosition == -1) {
                previewButton.setImageResource(R.drawable.ic_play_small);
                progressWheel.setVisibility(View.INVISIBLE);
                progressWheel.stopSpinning();
                progressWheel.setProgress(0);

            }

        }
    }


    /**
     * Sets on the view the typeface whose asset path is the given string resource.
     */
    public void setFontFromResource(TextView textView, int ResourceId) {
        // The string resource holds an asset path, and a new Typeface is created from the
        // activity's assets on every call.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), activity.getString(ResourceId));
        textView.setTypeface(typeface);
    }


    /**
     * Plays the preview of a particular tune, or stops the preview when one is already playing
     */
    private void playPreview(int pos, RingbackDTO dto) {
        // -1 is the position RecyclerView reports for a holder that is not laid out, so such taps
        // are ignored.
        if (pos == -1)
            return;
        // Tapping the playing row, or any row while a start is pending, stops playback instead of
        // starting. For example, a tap on row 4 starts it and sets playingPosition to 4. A second
        // tap on row 4, or a tap on row 7 while pendingSeek is still true, calls stopMusic.
        if (playingPosition == pos || MusicPlayBackIntent.pendingSeek) {
            stopMusic();
            return;
        }
        // The adapter registers before starting the service so it receives the first player
        // events. The isRegistered check prevents a double registration; terminal events
        // unregister it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(context, MusicPlayBackIntent.class);

        // The bundle carries the tune, the MYRBT preview type and the adapter position. Player
        // events echo that position back as getPlayerIndex, which onEventMainThread uses to find
        // the item.
        final PlayBackBundleEvent playBackBundleEvent = new PlayBackBundleEvent();
        playBackBundleEvent.setMediaId(dto.getID());
        playBackBundleEvent.setRingbackDTO(dto);
        playBackBundleEvent.setType(Constants.PreViewType.MYRBT);
        playBackBundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
        playBackBundleEvent.setPosition(pos);

        // pendingSeek stays true until a STOPPED, PAUSED or ERROR event clears it, so further taps
        // only stop playback in the meantime.
        MusicPlayBackIntent.pendingSeek = true;
        MusicPlayBackIntent.setBundle(playBackBundleEvent, context);
        context.startService(intent);
        // playingPosition is set only after the service start is requested; it marks the tapped
        // row before any player event arrives.
        playingPosition = pos;
    }

    /**
     * Method to set the list of items that has been created in the datastructure to be displayed with the viewmodels
     */
    public void setItems(List<ViewItem> items) {
        // The whole list is replaced and redrawn. A later player event still uses the position
        // from the old list.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Updates the preview state of the affected item from player events.
     */
    @Subscribe
    public void onEventMainThread(final PlayBackEvent playerBundleEvent) {
        // The item is fetched before the preview type is checked. The event's index must be a
        // valid position in items even for events this adapter ignores.
        final ViewItem itemInfo = items.get(playerBundleEvent.getPlayerIndex());

        // Only MYRBT events change state and refresh; other preview types are ignored without a
        // redraw.
        if (playerBundleEvent.getPreViewType().equals(Constants.PreViewType.MYRBT)) {

            if (playerBundleEvent.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                // STOPPED, PAUSED and ERROR each unregister the adapter, clear pendingSeek, reset
                // the item's flags and set playingPosition to -1. The next playPreview registers
                // again.
                EventBus.getDefault().unregister(this);
                MusicPlayBackIntent.pendingSeek = false;
                itemInfo.isPreviewPlaying = false;
                itemInfo.isPreviewBuffering = false;
                itemInfo.previewProgress = 0;
                // STOPPED also clears the playing flag on the row at playingPosition, which covers
                // an event whose index is a different row.
                if (playingPosition != -1) {
                    items.get(playingPosition).isPreviewPlaying = false;
                }
                playingPosition = -1;

            } else if (playerBundleEvent.getStatus().equals(Constants.PlayerStatus.PlAYING)) {

                itemInfo.isPreviewPlaying = true;
                itemInfo.isPreviewBuffering = false;
                // The seek position is scaled by 3.6 for the wheel. For example, a seek position
                // of 50 gives 180, and 100 gives 360.
                itemInfo.previewProgress = (int) (3.6 * playerBundleEvent.getSeekPosition());
            } else if (playerBundleEvent.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {

            } else if (playerBundleEvent.getStatus().equals(Constants.PlayerStatus.PREPARING)) {

                // PREPARING switches the row to buffering with progress 0, which
                // BasePreviewViewHolder.bind draws as a spinning wheel.
                itemInfo.isPreviewPlaying = false;
                itemInfo.isPreviewBuffering = true;
                itemInfo.previewProgress = 0;
            } else if (playerBundleEvent.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                EventBus.getDefault().unregister(this);
                itemInfo.isPreviewPlaying = false;
                itemInfo.isPreviewBuffering = false;
                itemInfo.previewProgress = 0;
                MusicPlayBackIntent.pendingSeek = false;
                playingPosition = -1;

            } else if (playerBundleEvent.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                itemInfo.isPreviewPlaying = false;
                itemInfo.isPreviewBuffering = false;
                itemInfo.previewProgress = 0;
                EventBus.getDefault().unregister(this);
                MusicPlayBackIntent.pendingSeek = false;
                playingPosition = -1;
                // ERROR additionally shows the preview error message as a snackbar through the
                // stored context.
                UiUtils.showSnackbarFromContext(context, context.getString(R.string.preview_error), true);
            }
            // Every MYRBT event, including BUFFRED, which changes no flags, redraws the whole list
            // so the preview rows pick up the new flags.
            notifyDataSetChanged();
        }
    }



}

/*
 * Hosts the detail screen for one tone. The static start methods pack a ringback object, track id,
 * sub type and deep-link, incoming-call or digital star flags into the intent, and onCreate reads
 * them back to add at most one content fragment or reuse a restored one. Deep-link values are also
 * kept on the application object; restoreSavedState reads them when the extras leave a field null,
 * and clearPendingPlayback resets them. If the audio player service already runs, the activity
 * binds to pause foreign playback and unbinds in onPause. Fragments call the coachmark methods,
 * which show overlays once per install and can chain bookmark into download count.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.AudioPlayerService;
import com.vallevel.rbt.baseline.audioplayer.AudioPlayerState;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;
import com.vallevel.rbt.baseline.audioplayer.MediaStateListener;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarKeys;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.DigitalStartData;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkKeys;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.AzanSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.DigitalStarFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.MusicSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.NameTuneSingContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ProfileTuneSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ShuffleDetailFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.SplCallersFragment;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class SingleContentFragmentContainerActivity extends BaseRadioActivity
{
   private static final String TAG = SingleContentFragmentContainerActivity.class.getSimpleName();
   /**
    * Intent key for launches from the incoming-call flow. When it is true, onCreate builds the
    * caller fragment and back navigation opens the home screen.
    */
   private static String EXTRA_FROM_EOCN = "IS_FROM_EOCN";
   /**
    * Intent key that makes onCreate build the digital star fragment, provided the incoming-call
    * key is not set.
    */
   private static String EXTRA_FROM_DIGITAL_STAR = "IS_FROM_DIGITAL_STAR";
   /**
    * Intent key for the tone sub type. When only a track id is given, onCreate compares it
    * case-insensitively to pick the azan or profile fragment.
    */
   public static String EXTRA_SUB_TYPE = "SUB_TYPE";
   /**
    * Ringback object from the extras. On a launch that is neither an incoming call nor digital
    * star, its type and sub type choose the fragment.
    */
   private RingbackDTO ringbackDTO;
   /**
    * Set from the local binder when the connection completes. It stays null if the service was not
    * running at launch or has not connected yet.
    */
   private AudioPlayerService audioPlayerService;
   /**
    * Track id from the extras, or from the application's deep-link value when the extras lack it.
    * Used when no ringback object was passed, and to decide whether the active audio belongs to
    * this screen.
    */
   private String trackId;
   private String subType;
   private String itemType;
   private boolean isFromDeepLink;
   /**
    * True only between onServiceConnected and either onServiceDisconnected or onPause; it guards
    * the unbind call.
    */
   private boolean serviceBound;
   private ServiceConnection serviceConnection;

   @Bind(R.id.relative_single_content_coachmark_download_count)
   RelativeLayout downloadCOuntCoachmarkLayout;
   @Bind(R.id.btn_ok_coachmark_download_count)
   Button OkButtonDownloadCountCoachMark;
   @Bind(R.id.txt_coachmark_download_count)
   TextView downloadCountCoachMarkText;
   @Bind(R.id.relative_single_content_coachmark_bookmark)
   RelativeLayout bookmarkCoachmarkLayout;
   @Bind(R.id.cicleOverlay)
   CircleOverlayView circleOverlayView;
   @Bind(R.id.cicleOverlay_bookmark)
   CircleOverlayView circleOverlayViewBookmark;
   @Nullable
   @Bind(R.id.btn_ok_coachMark_bookmark)
   Button OkButtonBookmarkCoachMark;
   @Bind(R.id.imgViewArrowCoachMark)
   ImageView bookmarkCOachmarkArrow1;
   @Bind(R.id.imgViewArrowCoachMark2)
   ImageView bookmarkCOachmarkArrow2;
   @Bind(R.id.imgViewArrowCoachMark3)
   ImageView bookmarkCOachmarkArrow3;
   @Bind(R.id.downloadCoachMarkContainer)
   ViewGroup downloadCoachMarkContainer;
   /**
    * Set in onCreate for incoming-call launches, whether newly created or restored. The coachmark
    * methods request playback through it only when it is non-null.
    */
   SplCallersFragment callerFragment;
   private boolean isFromEocn;
   private boolean isFromDigitalStar = false;
   /**
    * Guards that limit each coachmark to once per activity instance. They apply on top of the
    * per-install preference flags.
    */
   private boolean bookmarkCoachmarkShown;
   private boolean downloadCoachmarkShown;
   private DigitalStartData digitalStarDetails;
   DigitalStarFragment digitalStarFragment;
   /**
    * Height in pixels passed in through setCoachmarkHeight. It stays 0 until set, which gives the
    * download coachmark container zero height.
    */
   private int coachmarkHeight;

   /**
    * Opens the screen for the incoming-call flow and finishes the calling activity. Back from here
    * therefore goes through onBackPressed to the home screen, not to that caller.
    */
   public static void startFromIncomingCall(Activity activity, RingbackDTO ringbackDTO, HashMap<String, String> calledParam)
   {
      Intent intent = new Intent(activity, SingleContentFragmentContainerActivity.class);
      intent.putExtra("ringbackDTO", ringbackDTO);
      intent.putExtra("income_caller", calledParam);
      intent.putExtra(EXTRA_FROM_EOCN, true);
      activity.startActivity(intent);
      activity.finish();
      activity.overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
   }

   /**
    * Like the incoming-call start, this replaces the calling activity. onCreate hands the data
    * object to the digital star fragment.
    */
   public static void startFromDigitalStar(Activity activity, DigitalStartData digitalStartData)
   {
      Intent intent = new Intent(activity, SingleContentFragmentContainerActivity.class);
      intent.putExtra(DigitalStarKeys.DATA_PASS_KEY, digitalStartData);
      intent.putExtra(EXTRA_FROM_DIGITAL_STAR, true);
      activity.startActivity(intent);
      activity.finish();
      activity.overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
   }

   /**
    * Starting an activity from a non-activity context such as the Application requires
    * FLAG_ACTIVITY_NEW_TASK. Only an activity can override its transition, hence the two type
    * checks.
    */
   public static void startWithRingback(Context context, RingbackDTO ringbackDTO)
   {
      Intent intent = new Intent(context, SingleContentFragmentContainerActivity.class);
      intent.putExtra("ringbackDTO", ringbackDTO);
      if (context instanceof Application)
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      if (context instanceof Activity)
      {
         ( (Activity) context ).overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
      }
   }

   /**
    * Passes only the track id. onCreate then shows the music fragment because no sub type is set,
    * unless an application-level deep-link sub type fills it in.
    */
   public static void startWithTrackId(Context context, String songId)
   {
      Intent intent = new Intent(context, SingleContentFragmentContainerActivity.class);
      intent.putExtra("TrackId", songId);
      if (context instanceof Application)
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      if (context instanceof Activity)
      {
         ( (Activity) context ).overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
      }
   }

   /**
    * Besides the extras, stores the item type, track id, sub type and deep-link flag on the
    * application object, so restoreSavedState can still recover them. After adding the fragment,
    * onCreate's azan branch resets these values through clearPendingPlayback.
    */
   public static void startAzanWithItemType(Context context, String songId, String itemType)
   {
      Intent intent = new Intent(context, SingleContentFragmentContainerActivity.class);
      intent.putExtra("TrackId", songId);
      intent.putExtra(EXTRA_SUB_TYPE, UserRBTToneDTO.SubType.RINGBACK_AZAN.toString());
      intent.putExtra("item_type", itemType);
      intent.putExtra("is_from_deep_link", true);
      ( (BaselineApp) context.getApplicationContext() ).setDeepLinkItemType(itemType);
      ( (BaselineApp) context.getApplicationContext() ).setDeepLinkTrackId(songId);
      ( (BaselineApp) context.getApplicationContext() ).setFromDeepLink(true);
      ( (BaselineApp) context.getApplicationContext() ).setDeepLinkSubType(UserRBTToneDTO.SubType.RINGBACK_AZAN.toString());
      if (context instanceof Application)
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      if (context instanceof Activity)
      {
         ( (Activity) context ).overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
      }
   }

   /**
    * Shows one of three arrows by position. Neither flag gives the first arrow, both flags give
    * the third, and exactly one gives the second. None is hidden here, so the layout's starting
    * visibility decides the other two.
    */
   private void showBookmarkArrow(boolean isSetRight,boolean isSetCenter){
      if (!isSetRight && !isSetCenter){
         bookmarkCOachmarkArrow1.setVisibility(View.VISIBLE);
      }else if(isSetRight && isSetCenter){
         bookmarkCOachmarkArrow3.setVisibility(View.VISIBLE);
      }else bookmarkCOachmarkArrow2.setVisibility(View.VISIBLE);
   }

   /**
    * Returns the horizontal position of the bookmark highlight: screen width, minus 50 dp for each
    * flag that is set, minus 30 dp. For example, if dpToPx(50) is 150 and dpToPx(30) is 90 on a
    * 1080-pixel-wide screen, right only gives 1080 - 150 - 90 = 840, and right plus center gives
    * 690.
    */
   private int computeCoachmarkX(boolean isSetRight,boolean isSetCenter){
       DisplayMetrics displayMetrics = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
       int width = 0;
      if (isSetRight)
         width+=ProfileTuneHelper.getInstance().dpToPx(50);
      if(isSetCenter)
       width+=ProfileTuneHelper.getInstance().dpToPx(50);

      int x = displayMetrics.widthPixels - width - ProfileTuneHelper.getInstance().dpToPx(30);
      return x;
   }

   /**
    * Builds the same intent as startWithTrackId without starting it; the caller starts it. The
    * transition is still applied to the calling activity here.
    */
   public static Intent createTrackIntent(Context context, String songId)
   {
      Intent intent = new Intent(context, SingleContentFragmentContainerActivity.class);
      intent.putExtra("TrackId", songId);
      if (context instanceof Application)
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (context instanceof Activity)
      {
         ( (Activity) context ).overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
      }
      return intent;
   }

   /**
    * Builds and starts the same intent as startWithRingback.
    */
   public static void startRingbackActivity(Context context, RingbackDTO ringbackDTO)
   {
      Intent intent = new Intent(context, SingleContentFragmentContainerActivity.class);
      intent.putExtra("ringbackDTO", ringbackDTO);
      if (context instanceof Application)
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      if (context instanceof Activity)
      {
         ( (Activity) context ).overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
      }
   }

   /**
    * Marks the launch as a deep link; onCreate forwards that flag to the content fragment in its
    * arguments.
    */
   public static void startFromDeepLink(Context context, String songId)
   {
      Intent intent = new Intent(context, SingleContentFragmentContainerActivity.class);
      intent.putExtra("TrackId", songId);
      intent.putExtra("is_from_deep_link", true);
      if (context instanceof Application)
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      if (context instanceof Activity)
      {
         ( (Activity) context ).overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
      }
   }


   /**
    * With the profile sub type, onCreate treats the passed id as the profile group id.
    */
   public static void startProfileFromDeepLink(Context context, String songId)
   {
      Intent intent = new Intent(context, SingleContentFragmentContainerActivity.class);
      intent.putExtra("TrackId", songId);
      intent.putExtra("is_from_deep_link", true);
      intent.putExtra(EXTRA_SUB_TYPE, UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString());
      if (context instanceof Application)
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      if (context instanceof Activity)
      {
         ( (Activity) context ).overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
      }
   }

   /**
    * Unlike startAzanWithItemType, sets no item type and leaves the application-level deep-link
    * values untouched. The azan fragment therefore gets a null item type unless the application
    * still holds one.
    */
   public static void startAzanDeepLink(Context context, String songId)
   {
      Intent intent = new Intent(context, SingleContentFragmentContainerActivity.class);
      intent.putExtra("TrackId", songId);
      intent.putExtra(EXTRA_SUB_TYPE, UserRBTToneDTO.SubType.RINGBACK_AZAN.toString());
      intent.putExtra("is_from_deep_link", true);
      if (context instanceof Application)
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      if (context instanceof Activity)
      {
         ( (Activity) context ).overridePendingTransition(com.vallevel.airtelin.hellotunes.R.anim.slide_in_up, R.anim.slide_out_up);
      }
   }

   /**
    * Binds with flags 0, which attaches to the service only if it exists and does not create it.
    * For that reason onCreate calls this only when the service is already running.
    */
   private void bindAudioPlayerService()
   {
      Log.d(TAG, "initializeMediaPlayerBinding: ");
      serviceConnection = new ServiceConnection()
      {
         @Override
         public void onServiceConnected(ComponentName name, IBinder service)
         {
            serviceBound = true;
            Log.d(TAG, "initializeMediaPlayerBinding: connected");
            Log.d(TAG, "initializeMediaPlayerBinding: pause");
            AudioPlayerService.LocalBinder localBinder = (AudioPlayerService.LocalBinder) service;
            // The local binder returns the service instance itself, so its methods are called
            // directly from here.
            audioPlayerService = localBinder.getService();
            RingbackDTO currentRingback = audioPlayerService.getCurrentRingback();
            Log.d(TAG, "onServiceConnected: active audio - " + (currentRingback == null ? null : currentRingback.getID()) + " - current track - " + trackId);
            // trackId is null when the screen was opened with a RingbackDTO, so the DTO's id is
            // used instead; when neither is set, the id stays null.
            String currentTrackId = trackId == null ? (ringbackDTO == null ? null : ringbackDTO.getID()) : trackId;
            // Pause when nothing is active, or when another track than this screen's is playing
            if (currentRingback == null || !currentRingback.getID().equals(currentTrackId) && audioPlayerService.isPlaying())
            {
               audioPlayerService.performAction(AudioPlayerService.PlaybackAction.PAUSE);
            }
         }

         @Override
         public void onServiceDisconnected(ComponentName name)
         {
            // Only the flag is cleared; audioPlayerService keeps its last reference.
            serviceBound = false;
         }
      };
      Intent intent = new Intent(this, AudioPlayerService.class);
      bindService(intent, serviceConnection, 0);
   }

   /**
    * The width fills the parent, and the height is whatever setCoachmarkHeight last stored.
    */
   private void setDownloadCoachmarkLayoutParams()
   {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getCoachmarkHeight());
      downloadCoachMarkContainer.setLayoutParams(params);
   }

   /**
    * Must be set before showDownloadCountCoachmark lays out the container, since that method reads
    * the value at that moment.
    */
   public void setCoachmarkHeight(int coachmarkHeight)
   {
      this.coachmarkHeight = coachmarkHeight;
   }

   /**
    * Every fragment goes into the same container under the same tag. onCreate calls this at most
    * once per fresh launch; on restore, the fragment manager brings the fragment back instead.
    */
   public void addFragment(Fragment fragment)
   {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.single_content_fragment_container, fragment, "MUSIC_FRAGMENT");
      transaction.commit();
   }

   /**
    * Shown at most once per install (preference flag) and once per activity
    * (downloadCoachmarkShown), and only when the feature flag is on and the ringback has a
    * non-empty download count. When the count is missing, the flag is off or the coachmark was
    * already shown, the caller screen's playback request starts right away; otherwise it waits for OK.
    */
   public void showDownloadCountCoachmark(boolean isBackEnabled, boolean isPlayRequestOrLoadContent, boolean canRequestDetailedContent, RingbackDTO ringbackDTO)
   {
      // A new flags object is made on each call. The download count must be non-null and non-empty
      // for the coachmark to be considered at all.
      AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
      if (appFeatureFlags.isDownloadCountRequired() && ringbackDTO.getDisplayDownloadCount() != null && !ringbackDTO.getDisplayDownloadCount().isEmpty())
      {
         // If isPlayRequestOrLoadContent is false, or the coachmark was already shown in this
         // activity but not yet confirmed, nothing happens, not even the play request.
         boolean isCoachmarkAlreadyShownForScreen = SharedPrefProvider.getInstance(SingleContentFragmentContainerActivity.this).getSharedBoolean(CoachMarkKeys.screenShownForSingleContentScreen, false);
         // If the coachmark was already shown, it is skipped and the caller fragment's playback
         // request is triggered right away.
         if (isPlayRequestOrLoadContent && !isCoachmarkAlreadyShownForScreen && !downloadCoachmarkShown)
         {
            // The container is sized before it becomes visible, so the overlay matches the stored
            // height.
            setDownloadCoachmarkLayoutParams();
            downloadCoachmarkShown = true;
            // The highlight circle sits one radius in from the left and 10 dp above the bottom
            // edge of the container, whose height is the coachmark height.
            circleOverlayView.setxLoc((int) getResources().getDimension(R.dimen.radius));
            circleOverlayView.setYLoc(getCoachmarkHeight() - ProfileTuneHelper.getInstance().dpToPx(10));
            downloadCOuntCoachmarkLayout.setVisibility(View.VISIBLE);
            downloadCountCoachMarkText.setText(getString(R.string.text_coachmark_downloadcount));
            OkButtonDownloadCountCoachMark.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  downloadCOuntCoachmarkLayout.setVisibility(View.GONE);
                  // The flag is saved only on the OK tap. Leaving the screen before tapping OK
                  // shows the coachmark again on the next visit.
                  SharedPrefProvider.getInstance(SingleContentFragmentContainerActivity.this).writeSharedBooleanValue(CoachMarkKeys.screenShownForSingleContentScreen, true);
                  // On incoming-call launches, playback was held back while the coachmark was
                  // open, so it starts now.
                  if (isFromEocn && callerFragment != null)
                     callerFragment.onPlayRequested();
               }
            });
            // The overlay swallows all touches so the screen beneath stays inactive
            downloadCOuntCoachmarkLayout.setOnTouchListener(new View.OnTouchListener()
            {
               @Override
               public boolean onTouch(View v, MotionEvent event)
               {
                  return true;
               }
            });
         } else if (isCoachmarkAlreadyShownForScreen && isFromEocn && callerFragment != null)
            callerFragment.onPlayRequested();
      } else if (isFromEocn && callerFragment != null)
         callerFragment.onPlayRequested();
   }

   /**
    * Shows the bookmark coachmark first. When isCallDownloadCountCoachmark is true, it then chains
    * to the download-count coachmark, either at once or from the OK button.
    */
   public void showBookmarkCoachmark(final boolean isBackEnabled, final boolean isPlayRequestOrLoadContent, final boolean canRequestDetailedContent,
                                     final boolean isCallDownloadCountCoachmark, final boolean isSetRight, final boolean isSetCenter,
                                     final RingbackDTO ringbackDTO)
   {
      boolean isCoachmarkAlreadyShown = SharedPrefProvider.getInstance(SingleContentFragmentContainerActivity.this).getSharedBoolean(CoachMarkKeys.screenShownForBookmark, false);
      AppFeatureFlags appFeatureFlags = new AppFeatureFlags();

      // If the feature is off or the coachmark was already seen on this install, control goes
      // straight to the download coachmark when one was requested.
      if(!appFeatureFlags.isBookmarkFeatureEnabled() || isCoachmarkAlreadyShown){
         if (isCallDownloadCountCoachmark)
            showDownloadCountCoachmark(isBackEnabled,isPlayRequestOrLoadContent,canRequestDetailedContent,ringbackDTO);
         return;
      }

      // If the bookmark coachmark was already shown in this activity, the call does nothing, and
      // the download coachmark is not chained either.
      if (isPlayRequestOrLoadContent && !bookmarkCoachmarkShown)
      {
         bookmarkCoachmarkShown = true;
         // The x position follows which slot the bookmark icon takes, as given by the two flags.
         circleOverlayViewBookmark.setxLoc(computeCoachmarkX(isSetRight,isSetCenter));
         circleOverlayViewBookmark.setYLoc(80);
         bookmarkCoachmarkLayout.setVisibility(View.VISIBLE);
         OkButtonBookmarkCoachMark.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               bookmarkCoachmarkLayout.setVisibility(View.GONE);
               SharedPrefProvider.getInstance(SingleContentFragmentContainerActivity.this)
                       .writeSharedBooleanValue(CoachMarkKeys.screenShownForBookmark, true);
               // The chain continues only from this tap, so the download coachmark follows the
               // bookmark one instead of opening alongside it.
               if (isCallDownloadCountCoachmark)
                  showDownloadCountCoachmark(isBackEnabled,isPlayRequestOrLoadContent,canRequestDetailedContent,ringbackDTO);
            }
         });
         // The overlay swallows all touches so the screen beneath stays inactive
         bookmarkCoachmarkLayout.setOnTouchListener(new View.OnTouchListener()
         {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
               return true;
            }
         });
         // Uses the same two flags as the x position, so the arrow matches the highlighted slot.
         showBookmarkArrow(isSetRight,isSetCenter);
      }
   }

   /**
    * Fills only the fields the extras left null from the application-level deep link values;
    * isFromDeepLink is set when either the extras or the application-level value set it.
    */
   public void restoreSavedState() {
      if (trackId == null) {
         trackId = BaselineApp.getInstance().getDeepLinkTrackId();
      }
      if (itemType == null) {
         itemType = BaselineApp.getInstance().getDeepLinkItemType();
      }
      if (subType == null) {
         subType = BaselineApp.getInstance().getDeepLinkSubType();
      }
      // Once either the extras or the application reports a deep link, the flag stays set.
      isFromDeepLink = isFromDeepLink || BaselineApp.getInstance().isFromDeepLink();
   }

   /**
    * Resets every application-level deep-link value, so a later launch does not restore this
    * track, item type or sub type.
    */
   public void clearPendingPlayback() {
      BaselineApp.getInstance().setDeepLinkTrackId(null);
      BaselineApp.getInstance().setDeepLinkItemType((String) null);
      BaselineApp.getInstance().setFromDeepLink(false);
      BaselineApp.getInstance().setDeepLinkSubType(null);
   }

   public int getCoachmarkHeight()
   {
      return coachmarkHeight;
   }

   /**
    * super.onBackPressed finishes the screen first, and the branches then choose the exit.
    * Incoming-call launches open the home screen, since their caller was finished; other launches
    * slide down.
    */
   @Override
   public void onBackPressed()
   {
      super.onBackPressed();
      if (isFromEocn)
      {
         DeviceUtils.openHomeActivity(this, true);
      } else
      {
         overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
      }
      // A preview still waiting to seek is stopped. Any exception from stopping it is ignored, so
      // leaving the screen goes ahead.
      try{
         if(MusicPlayBackIntent.pendingSeek){
            MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(),Constants.PreViewType.TRACK);
         }
      }catch (Exception e){
      }
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState)
   {
      // The layout and view binding come before super.onCreate, so the bound fields are already
      // set when the parent's onCreate runs.
      setContentView(R.layout.activity_single_content_fragment_container);
      ButterKnife.bind(this);
      super.onCreate(savedInstanceState);
      // One argument bundle, with force_load_pricing set, is shared by whichever fragment is
      // created below.
      Bundle bundle = new Bundle();
      bundle.putBoolean("force_load_pricing", true);
      Bundle extras = getIntent().getExtras();
      if (extras != null)
      {
         ringbackDTO = (RingbackDTO) extras.getSerializable("ringbackDTO");
         digitalStarDetails = (DigitalStartData) extras.getSerializable(DigitalStarKeys.DATA_PASS_KEY);
         trackId = extras.getString("TrackId");
         isFromEocn = extras.getBoolean(EXTRA_FROM_EOCN);
         isFromDigitalStar = extras.getBoolean(EXTRA_FROM_DIGITAL_STAR);
         subType = extras.getString(EXTRA_SUB_TYPE);
         itemType = extras.getString("item_type");
         isFromDeepLink = extras.getBoolean("is_from_deep_link");
         // Runs only when extras exist. It fills the fields still null after reading them from the
         // application's deep-link values.
         restoreSavedState();
      }
      // Fragment choice follows this priority: restored state, incoming call, digital star,
      // ringback object, then bare track id. A launch that matches none, or a ringback or sub type
      // that matches no inner branch, adds no fragment.
      if (savedInstanceState != null)
      {
         // The fragment manager has already restored the fragment; only the references are taken again.
         Fragment restoredFragment = getSupportFragmentManager().findFragmentById(R.id.single_content_fragment_container);
         if (restoredFragment instanceof SplCallersFragment)
            callerFragment = (SplCallersFragment) restoredFragment;
         else if (restoredFragment instanceof DigitalStarFragment)
            digitalStarFragment = (DigitalStarFragment) restoredFragment;
      } else if (isFromEocn)
      {
         HashMap<String, String> calledParam = (HashMap<String, String>) extras.getSerializable("income_caller");
         callerFragment = new SplCallersFragment();
         bundle.putSerializable("ringbackDTO", this.ringbackDTO);
         bundle.putSerializable("income_caller", calledParam);
         bundle.putBoolean("is_from_deep_link", this.isFromDeepLink);
         callerFragment.setArguments(bundle);
         addFragment(callerFragment);
      } else if (isFromDigitalStar)
      {
         digitalStarFragment = new DigitalStarFragment();
         bundle.putSerializable(DigitalStarKeys.DATA_PASS_KEY, digitalStarDetails);
         bundle.putBoolean("is_from_deep_link", this.isFromDeepLink);
         digitalStarFragment.setArguments(bundle);
         addFragment(digitalStarFragment);
      } else if (ringbackDTO != null)
      {
         // Stations whose sub type is not azan show as shuffles. An azan sub type goes to the azan
         // fragment below, for stations and tones alike. For example, a station with sub type azan
         // fails this test and takes the next branch.
         if (ringbackDTO.getType() != null && ringbackDTO.getType() == ContentItemType.RINGBACK_STATION
               && ringbackDTO.getSubType() != null && !Constants.SubType.RINGBACK_AZAN.toString().equalsIgnoreCase(ringbackDTO.getSubType().getType()))
         {
            ShuffleDetailFragment shuffleDetailFragment = new ShuffleDetailFragment();
            bundle.putSerializable("ringbackDTO", this.ringbackDTO);
            bundle.putBoolean("is_from_deep_link", this.isFromDeepLink);
            shuffleDetailFragment.setArguments(bundle);
            addFragment(shuffleDetailFragment);
         } else if (ringbackDTO.getType() != null && (ringbackDTO.getType() == ContentItemType.RINGBACK_STATION || ringbackDTO.getType() == ContentItemType.RINGBACK_TONE)
               && ringbackDTO.getSubType() != null && Constants.SubType.RINGBACK_AZAN.toString().equalsIgnoreCase(ringbackDTO.getSubType().getType()))
         {
            AzanSingleContentFragment azanSingleContentFragment = new AzanSingleContentFragment();
            bundle.putSerializable("ringbackDTO", this.ringbackDTO);
            bundle.putBoolean("is_from_deep_link", this.isFromDeepLink);
            azanSingleContentFragment.setArguments(bundle);
            addFragment(azanSingleContentFragment);
         } else if (ringbackDTO.getSubType() != null && ringbackDTO.getSubType().getType() != null && ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()))
         {
            ProfileTuneSingleContentFragment profileTuneSingleContentFragment = new ProfileTuneSingleContentFragment();
            bundle.putSerializable("trackDetails", this.ringbackDTO);
            // The profile group id is looked up in the local profile tune table by song id. It is
            // passed only when found.
            String chartId = ManualProfileTuneDataSource.getInstance(DeviceUtils.appContext).getProfileTuneChartIdBySongId(this.ringbackDTO.getID());
            if (chartId != null)
            {
               bundle.putString("profile_group_id", chartId);
            }
            profileTuneSingleContentFragment.setArguments(bundle);
            addFragment(profileTuneSingleContentFragment);
         } else if (ringbackDTO.getSubType() != null && ringbackDTO.getSubType().getType() != null && ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString()))
         {
            // The name tune fragment receives only the ringback object, without the deep-link
            // flag.
            NameTuneSingContentFragment nameTuneSingContentFragment = new NameTuneSingContentFragment();
            bundle.putSerializable("trackDetails", this.ringbackDTO);
            nameTuneSingContentFragment.setArguments(bundle);
            addFragment(nameTuneSingContentFragment);
         } else if (ringbackDTO.getSubType() != null && ringbackDTO.getSubType().getType() != null && ringbackDTO.getSubType().getType().equalsIgnoreCase(
               UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString()))
         {
            MusicSingleContentFragment musicSingleContentFragment = new MusicSingleContentFragment();
            bundle.putSerializable("ringbackDTO", this.ringbackDTO);
            bundle.putBoolean("is_from_deep_link", this.isFromDeepLink);
            musicSingleContentFragment.setArguments(bundle);
            addFragment(musicSingleContentFragment);
         }
      } else if (trackId != null && !trackId.isEmpty())
      {
         // No sub type means a plain music track.
         if (subType == null)
         {
            MusicSingleContentFragment musicSingleContentFragment = new MusicSingleContentFragment();
            bundle.putString("TrackId", this.trackId);
            bundle.putBoolean("is_from_deep_link", this.isFromDeepLink);
            musicSingleContentFragment.setArguments(bundle);
            addFragment(musicSingleContentFragment);
         } else if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_AZAN.toString()))
         {
            AzanSingleContentFragment azanSingleContentFragment = new AzanSingleContentFragment();
            bundle.putString("TrackId", this.trackId);
            bundle.putString("item_type", itemType);
            bundle.putBoolean("is_from_deep_link", this.isFromDeepLink);
            azanSingleContentFragment.setArguments(bundle);
            addFragment(azanSingleContentFragment);
            // Clears the application's deep-link values once the azan fragment holds them in its
            // arguments.
            clearPendingPlayback();
         } else if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()))
         {
            ProfileTuneSingleContentFragment profileTuneSingleContentFragment = new ProfileTuneSingleContentFragment();
            // For profile links, the passed id is used as the profile group id, and the deep-link
            // flag is always true.
            bundle.putString("profile_group_id", this.trackId);
            bundle.putBoolean("is_from_deep_link", true);
            profileTuneSingleContentFragment.setArguments(bundle);
            addFragment(profileTuneSingleContentFragment);
         }
      }
      // Binding with flags 0 would not start the service, so binding is attempted only when the
      // service already runs.
      if (DeviceUtils.isServiceRunning(this, AudioPlayerService.class))
      {
         bindAudioPlayerService();
      }
      // Cancels the notification whose id was stored under NOTIFICATION_ID, or id 0 when none was
      // stored.
      int notificationId = SharedPrefProvider.getInstance(this).getSharedInt("NOTIFICATION_ID", 0);
      NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      nManager.cancel(notificationId);
   }

   @Override
   protected void onDestroy()
   {
      // Clears the shared playing flag and tells the application that this screen is no longer
      // visible.
      super.onDestroy();
      AudioPlayerState.playing = false;
      BaselineApp.getInstance().setSingleContentScreenVisible(false);
   }

   /**
    * EventBus delivers playback events on the main thread. A pause request reaches the service
    * only when the service runs and this activity holds its reference from the binding.
    */
   @Override
   @Subscribe
   public void onEventMainThread(PlayBackEvent event)
   {
      if (DeviceUtils.isServiceRunning(this, AudioPlayerService.class))
      {
         if (event != null && event.getStatus() != null && event.getStatus() == Constants.PlayerStatus.PAUSE_RADIO_PLAYER && audioPlayerService != null)
            audioPlayerService.performAction(AudioPlayerService.PlaybackAction.PAUSE);
      }
   }

   @Override
   protected void onPause()
   {
      super.onPause();
      // A preview still waiting to seek is stopped when the screen leaves the foreground.
      if (MusicPlayBackIntent.pendingSeek)
      {
         MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.TRACK);
      }
      if (audioPlayerService != null)
      {
         // Detaches the listener so the service stops calling back into a paused screen.
         audioPlayerService.setMediaStateListener((MediaStateListener) null);
      }
      if (serviceBound)
      {
         // The flag is cleared before unbinding, so a second onPause does not unbind again.
         serviceBound = false;
         if (serviceConnection != null)
         {
            unbindService(serviceConnection);
         }
      }
   }
}

/*
 * Replaces the default OneSignal notification with a custom one when the message's additional data
 * holds a non-empty "Extra" JSON string. onNotificationProcessing checks for that string, and
 * showNotification parses it with Gson into a NotificationPayload. populateFromExtra then copies
 * its text, content id and button labels into instance fields and loads images synchronously
 * through Glide. A NotificationCompat.Extender reads those fields to fill in the title, text,
 * icons and big picture, and picks target screens for the Play and Set buttons through
 * createPendingIntent. The fields are shared state, so populateFromExtra must finish before the
 * extender runs.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.onesignaltags.NotificationPayload;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.support.TabSettings;

import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class OneSignalNotificationExtenderService extends NotificationExtenderService {
    /**
     * Per-message state written by populateFromExtra and showNotification and read by the extender
     * closure. The extender reads these fields when the SDK invokes it, not when the closure is
     * created, so the values set just before displayNotification are the ones used.
     */
    String title, message, contentId, bigImageUrl, largeIconUrl, thumbUrl, extraImageUrl, firstButtonText, secondButtonText;
    /**
     * bigImage is reset to null for every message before it is loaded. The other three are only
     * assigned when their load succeeds, so each keeps whatever bitmap it already held otherwise.
     */
    Bitmap bigImage, largeIcon, thumb, extraImage;
    /**
     * Never set by this service; cleared whenever a button is built while the app is not visible.
     */
    public static boolean isDeepLinkPending = false;

    /**
     * Returns true when additionalData is null or its "Extra" value comes back from optString as
     * null or empty; optString yields an empty string for a missing key. Example:
     * {"Extra":"{\"Title\":\"x\"}"} logs the string and returns false, while {} returns true.
     */
    public static boolean isExtraEmpty(JSONObject additionalData) {
        boolean isEmpty = true;
        if (additionalData != null) {
            String extra = additionalData.optString("Extra");
            if (extra != null && !extra.isEmpty()) {
                Log.e("Extra_Data_Json : ", extra);
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    /**
     * Maps the Extra JSON text onto NotificationPayload by field name using a fresh Gson instance.
     * Malformed JSON makes Gson throw, and nothing here catches it.
     */
    public NotificationPayload parseExtra(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, NotificationPayload.class);
    }

    public void showNotification(OSNotificationPayload notification) {


        // The OneSignal title and body are held as locals so they can serve as the fallback passed
        // to populateFromExtra.
        final String payloadTitle = notification.title;
        final String payloadMessage = notification.body;
        // Seeds the fields with the OneSignal text; populateFromExtra overwrites them when the
        // Extra branch runs.
        this.title = payloadTitle;
        this.message = payloadMessage;


        NotificationPayload notificationPayload = null;

        JSONObject additionalData = notification.additionalData;
        if (additionalData != null) {
            // This repeats the check in isExtraEmpty. onNotificationProcessing calls this method
            // only after that check passed, so on that path notificationPayload is assigned before
            // the getters below.
            String extra = additionalData.optString("Extra");
            if (extra != null && !extra.isEmpty()) {
                notificationPayload = parseExtra(extra);
                // Must run before the extender is built and displayed, because the extender reads
                // the fields and bitmaps it sets. It blocks on the image downloads.
                populateFromExtra(notificationPayload, payloadTitle, payloadMessage);
            }
        }
        // Button labels come straight from the payload getters, not from firstButtonText and
        // secondButtonText. A label missing from the payload therefore omits that button below,
        // even though populateFromExtra put a default into its own field.
        final String playButtonText = notificationPayload.getButton1Text();
        final String setButtonText = notificationPayload.getButton2Text();
        notificationPayload.getType();
        notificationPayload.getCustomerProfile();
        // action and contentType are captured as finals by the extender. contentId, title and
        // message are read from the fields at extend time.
        final String action = notificationPayload.getAction();
        final String contentType = notificationPayload.getContentType();
        // OverrideSettings.extender lets this code modify the NotificationCompat.Builder that the
        // OneSignal SDK creates for display.
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {

            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Set starts as null because the branch for an unknown content type assigns only
                // Play. Play must be definitely assigned on every path, since it has no initial
                // value.
                PendingIntent mSetPendingIntent = null;
                PendingIntent mPlayPendingIntent;
                // Routing: a missing or empty action goes to HomeActivity with no tab.
                // GO_TO_CONTENT with both a content type and an id picks a screen by content type,
                // and with either one missing goes to HomeActivity. Each GO_TO_* tab action goes
                // to HomeActivity with that tab index. Any other action goes to HomeActivity.
                // Every comparison is case-insensitive against the enum's toString.
                if (action != null && !action.isEmpty()) {
                    if (action.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_CONTENT.toString())) {
                        if (contentType != null && !contentType.isEmpty()
                                && contentId != null && !contentId.isEmpty()) {
                            // Example: contentType "chart" (matching CHART ignoring case) with
                            // contentId "42" gives two ChartViewActivity intents carrying ChartID
                            // 42. They differ only in buttonType and button label.
                            if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.CHART.toString())) {
                                mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), ChartViewActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                                mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), ChartViewActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                            } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.RINGBACK_TONE.toString())) {
                                mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), MusicSingleActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                                mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), MusicSingleActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                            } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.PROFILE_TUNE_CHART.toString())) {
                                mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), ProfileTuneSingleActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                                mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), ProfileTuneSingleActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                            } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.AZAN.toString())) {
                                // The item type must be set before createPendingIntent runs,
                                // because for SingleContentFragmentContainerActivity it reads
                                // getItemType into "item_type" on both the visible and the
                                // background route.
                                BaselineApp.getInstance().setItemType(ContentItemType.RINGBACK_TONE.toString());
                                mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), SingleContentFragmentContainerActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                                mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), SingleContentFragmentContainerActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                            } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.AZAN_SHUFFLE.toString())) {
                                // Same ordering as the AZAN branch, with RINGBACK_STATION as the
                                // item type read by createPendingIntent.
                                BaselineApp.getInstance().setItemType(ContentItemType.RINGBACK_STATION.toString());
                                mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), SingleContentFragmentContainerActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                                mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), SingleContentFragmentContainerActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                            } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.SHUFFLE.toString())) {
                                mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), ChartDetailActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                                mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), ChartDetailActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                            } else {
                                // For a content type that matches none of the above, Play gets a
                                // null intent and Set stays null. Any button with a label is still
                                // added below, with a null PendingIntent.
                                mPlayPendingIntent = null;
                            }
                        } else {
                            // Reached when the content type or the id is empty. With an empty id
                            // createPendingIntent returns a bare HomeActivity intent. With an id
                            // present it treats HomeActivity like any other target.
                            mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                            mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                        }
                    } else if (action.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_MYTUNE.toString())) {
                        // The tab index is turned into a String here and parsed back into an
                        // Integer in createPendingIntent for "tab_position". These tab actions
                        // ignore contentType.
                        mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, String.valueOf(TabSettings.getMyTunesTab()));
                        mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, String.valueOf(TabSettings.getMyTunesTab()));
                    } else if (action.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_MUSIC.toString())) {
                        mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, String.valueOf(TabSettings.getMusicTab()));
                        mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, String.valueOf(TabSettings.getMusicTab()));
                    } else if (action.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_PROFILE.toString())) {
                        mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, String.valueOf(TabSettings.getProfileTab()));
                        mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, String.valueOf(TabSettings.getProfileTab()));
                    } else if (action.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_NAMETUNE.toString())) {
                        mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, String.valueOf(TabSettings.getNameTuneTab()));
                        mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, String.valueOf(TabSettings.getNameTuneTab()));
                    } else if (action.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_AZAN.toString())) {
                        mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, String.valueOf(TabSettings.getAzanTab()));
                        mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, String.valueOf(TabSettings.getAzanTab()));
                    } else if (action.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_SHUFFLE.toString())) {
                        mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, String.valueOf(TabSettings.getShuffleTab()));
                        mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, String.valueOf(TabSettings.getShuffleTab()));
                    } else {
                        mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                        mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                    }
                } else {
                    mPlayPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Play", title, action, contentType, playButtonText, null);
                    mSetPendingIntent = createPendingIntent(BaselineApp.getInstance(), HomeActivity.class, contentId, "Set", title, action, contentType, setButtonText, null);
                }

                // title and message are read from the fields, so they hold populateFromExtra's
                // values, including its fallback to the OneSignal text.
                builder.setTicker(title);
                builder.setContentTitle(title);
                builder.setContentText(message);
                // The expanded big-picture style is applied only when the image loaded. The
                // summary text repeats the message, so it still shows in the expanded view.
                if (bigImage != null) {
                    Log.e("big image url :-- ", " " + bigImageUrl);
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigImage).setSummaryText(message));
                }
                // From Lollipop on, a separate small-icon drawable is used because the status bar
                // draws small icons as a single-colour silhouette.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.ic_launcher_small);
                } else {
                    builder.setSmallIcon(R.drawable.ic_launcher);
                }
                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                } else {
                    // With no loaded large icon, the launcher drawable is decoded from resources
                    // for each notification.
                    builder.setLargeIcon(BitmapFactory.decodeResource(BaselineApp.getInstance().getResources(), R.drawable.ic_launcher));
                }

                // Each button is added only when its label is non-empty. Play is added before Set,
                // which fixes their order on screen.
                if (playButtonText != null && !playButtonText.isEmpty())
                    builder.addAction(R.drawable.ic_not_play, playButtonText, mPlayPendingIntent);
                if (setButtonText != null && !setButtonText.isEmpty())
                    builder.addAction(R.drawable.ic_not_setrbt, setButtonText, mSetPendingIntent);

                return builder;
            }
        };
        // displayNotification shows the notification with the extender applied. Only a non-null
        // result stores its Android id, and each store under "NOTIFICATION_ID" replaces the
        // previous id, so only the latest is kept.
        OSNotificationDisplayedResult displayedNotification = displayNotification(overrideSettings);
        if (displayedNotification != null) {
            SharedPrefProvider.getInstance(this).writeSharedIntValue("NOTIFICATION_ID", displayedNotification.androidNotificationId);
            Log.e("Override Notification: ", displayedNotification.androidNotificationId + "  " + displayedNotification.toString());
        }
    }


    /**
     * Builds the PendingIntent for one button. When the app is visible, it targets the screen
     * directly, or for a profile tune HomeActivity with a "from_push" bundle. Otherwise it goes
     * through SplashActivity with a "from_push" bundle that names the target in "classname". A
     * null or empty contentId always yields a plain HomeActivity intent.
     */
    private PendingIntent createPendingIntent(Context context, Class activityClass, String contentId, String buttonType, String notifyTitle, String NotificationAction, String contentType, String buttonText, String tabPositionStr) {
        Intent intent;
        Bundle bundle;
        // The route is fixed when the notification is built, because BaseActivity.isVisible is
        // read now and not when a button is tapped.
        if (BaseActivity.isVisible) {
            if (contentId != null && !contentId.isEmpty()) {
                // Default direct intent for the target class. The MusicSingleActivity,
                // ProfileTuneSingleActivity, SingleContentFragmentContainerActivity and
                // ChartDetailActivity branches replace it, while ChartViewActivity and
                // HomeActivity keep it.
                intent = new Intent(context, activityClass);
                if (activityClass.equals(ChartViewActivity.class)) {
                    intent.putExtra("ChartID", contentId);
                } else if (activityClass.equals(MusicSingleActivity.class)) {
                    // MusicSingleActivity is not launched directly; the track intent from
                    // SingleContentFragmentContainerActivity.createTrackIntent takes its place.
                    intent = SingleContentFragmentContainerActivity.createTrackIntent(context, contentId);
                } else if (activityClass.equals(ProfileTuneSingleActivity.class)) {
                    // Goes through HomeActivity with the "from_push" bundle the splash route
                    // uses, so the profile tune page opens only when the button is tapped.
                    intent = new Intent(context, HomeActivity.class);
                    bundle = new Bundle();
                    bundle.putString("profileChartId", contentId);
                    bundle.putString("classname", ProfileTuneSingleActivity.class.getName());
                    intent.putExtra("from_push", bundle);
                } else if (activityClass.equals(SingleContentFragmentContainerActivity.class)) {

                    // Besides the intent, this branch changes app-wide BaselineApp state as soon
                    // as the notification is built, before any tap. It sets msisdn to the content
                    // id, turns offline mode on, and stores the RINGBACK_AZAN subtype as the
                    // deep-link URL.
                    intent = new Intent(context, SingleContentFragmentContainerActivity.class);
                    intent.putExtra("TrackId", contentId);
                    intent.putExtra(SingleContentFragmentContainerActivity.EXTRA_SUB_TYPE, UserRBTToneDTO.SubType.RINGBACK_AZAN.toString());
                    intent.putExtra("item_type", BaselineApp.getInstance().getItemType());
                    intent.putExtra("is_from_deep_link", true);
                    ((BaselineApp) context.getApplicationContext()).setItemType(BaselineApp.getInstance().getItemType());
                    ((BaselineApp) context.getApplicationContext()).setMsisdn(contentId);
                    ((BaselineApp) context.getApplicationContext()).setOfflineMode(true);
                    ((BaselineApp) context.getApplicationContext()).setDeepLinkUrl(UserRBTToneDTO.SubType.RINGBACK_AZAN.toString());
                } else if (activityClass.equals(ChartDetailActivity.class)) {
                    // ChartDetailActivity receives a RingbackDTO holding only the id under
                    // "chart", plus the same id under "TrackId".
                    RingbackDTO chartDetail = new RingbackDTO();
                    chartDetail.setID(contentId);
                    intent = new Intent(this, ChartDetailActivity.class);
                    intent.putExtra("chart", chartDetail);
                    intent.putExtra("is_from_deep_link", true);
                    intent.putExtra("TrackId", contentId);
                    intent.putExtra("push_received", true);
                }
                // These extras are added to whichever intent the branch produced, including the
                // default one for ChartViewActivity and HomeActivity targets.
                intent.putExtra("isFromBanner", true);
                intent.putExtra("DeepLinkAction", NotificationAction);
                intent.putExtra("NotificationTitle", notifyTitle);
                intent.putExtra("DeepLinkContentType", contentType);
                intent.putExtra("ButtonText", buttonText);
                // CLEAR_TOP removes any activities above an existing instance of the target in its
                // task, so the target comes to the front instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // Visible app with no content id: a bare HomeActivity intent without the banner or
                // deep-link extras. It gets only the shared extras added after this branch.
                intent = new Intent(context, HomeActivity.class);
            }
        } else {
            // The app is not visible, so the flag is cleared.
            isDeepLinkPending = false;
            if (contentId != null && !contentId.isEmpty()) {
                // The app is not in the foreground: launch via the splash screen and pass the target along
                intent = new Intent(context, SplashActivity.class);
                bundle = new Bundle();
                if (activityClass.equals(ChartViewActivity.class)) {
                    bundle.putString("ChartID", contentId);
                    bundle.putString("classname", ChartViewActivity.class.getName());
                } else if (activityClass.equals(MusicSingleActivity.class)) {
                    bundle.putString("TrackId", contentId);
                    bundle.putString("classname", MusicSingleActivity.class.getName());
                } else if (activityClass.equals(ProfileTuneSingleActivity.class)) {
                    bundle.putString("profileChartId", contentId);
                    bundle.putString("classname", ProfileTuneSingleActivity.class.getName());
                } else if (activityClass.equals(SingleContentFragmentContainerActivity.class)) {
                    bundle.putString("TrackId", contentId);
                    bundle.putString("classname", SingleContentFragmentContainerActivity.class.getName());
                    // The item type read here is the one showNotification just set for the AZAN
                    // and AZAN_SHUFFLE content types.
                    bundle.putString("item_type", BaselineApp.getInstance().getItemType());
                } else if (activityClass.equals(ChartDetailActivity.class)) {
                    bundle.putString("TrackId", contentId);
                    bundle.putString("classname", ChartDetailActivity.class.getName());
                } else {
                    // HomeActivity targets with a non-empty content id reach this branch, for
                    // example GO_TO_MUSIC when the payload carries an id.
                    bundle.putString("classname", HomeActivity.class.getName());
                }
                bundle.putString("NotificationTitle", notifyTitle);
                bundle.putString("DeepLinkAction", NotificationAction);
                bundle.putString("DeepLinkContentType", contentType);
                bundle.putString("ButtonText", buttonText);
                bundle.putBoolean("isFromBanner", true);
                intent.putExtra("from_push", bundle);
            } else {
                // Background app with no content id: HomeActivity is opened directly, not through
                // SplashActivity.
                intent = new Intent(context, HomeActivity.class);
            }
        }

        // Every route gets push_received and the fixed action, including the bare HomeActivity
        // intents.
        intent.putExtra("push_received", true);
        intent.setAction("onesignal_notification");
        // Example: GO_TO_MUSIC passes String.valueOf(getMusicTab()), which is parsed back here. A
        // null or empty tabPositionStr also falls back to the music tab.
        if (tabPositionStr != null && !tabPositionStr.isEmpty()) {

            intent.putExtra("tab_position", Integer.valueOf(tabPositionStr));

        } else {

            intent.putExtra("tab_position", TabSettings.getMusicTab());
        }
        // Each PendingIntent gets a request code from the clock, truncated to int, doubled, and one
        // more for Set: Play and Set are built in the same millisecond, and under
        // FLAG_UPDATE_CURRENT a shared code would overwrite Play's extras with Set's.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis() * 2 + ("Set".equals(buttonType) ? 1 : 0), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Copies the payload into the fields and loads images. The image loads block until they finish
     * or fail, so this must run off the main thread. The big picture is cleared first, so a failed
     * load leaves it empty. A failed load of another bitmap leaves that field as it was.
     */
    public void populateFromExtra(NotificationPayload notificationPayload, String notificationTitle, String notificationMsg) {
        // The payload values overwrite the fields unconditionally, even when they are null.
        title = notificationPayload.getTitle();
        message = notificationPayload.getDescription();
        contentId = notificationPayload.getContentId();
        bigImageUrl = notificationPayload.getBigImage();
        firstButtonText = notificationPayload.getButton1Text();
        secondButtonText = notificationPayload.getButton2Text();
        if (notificationPayload.getAction() != null && !notificationPayload.getAction().isEmpty()) {

        }

        // Fall back to the OneSignal title and body when the payload lacks either
        if (title == null || title.isEmpty() || message == null || message.isEmpty()) {
            title = notificationTitle;
            message = notificationMsg;
        }

        // Clearing first keeps an earlier message's big picture from reappearing when this message
        // has no URL or its load fails.
        bigImage = null;
        if (bigImageUrl != null && !bigImageUrl.isEmpty()) {
            try {
                // get() blocks until Glide finishes the download and decode. Either exception is
                // only printed, and bigImage stays null.
                bigImage = Glide.with(BaselineApp.getInstance())
                        .load(bigImageUrl)
                        .asBitmap()
                        .into(-1, -1)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        // On failure largeIcon keeps its earlier value. The extender falls back to the launcher
        // icon only when it is null.
        if (largeIconUrl != null && !largeIconUrl.isEmpty()) {
            try {
                largeIcon = Glide.with(BaselineApp.getInstance())
                        .load(largeIconUrl)
                        .asBitmap()
                        .into(-1, -1)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        // Loaded the same way, blocking, with failures printed and the previous bitmap kept.
        if (thumbUrl != null && !thumbUrl.isEmpty()) {
            try {
                thumb = Glide.with(BaselineApp.getInstance())
                        .load(thumbUrl)
                        .asBitmap()
                        .into(-1, -1)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        // Loaded the same way as thumb. A failure leaves extraImage as it was.
        if (extraImageUrl != null && !extraImageUrl.isEmpty()) {
            try {
                extraImage = Glide.with(BaselineApp.getInstance())
                        .load(extraImageUrl)
                        .asBitmap()
                        .into(-1, -1)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        // Defaults come from string resources. showNotification labels its buttons from the
        // payload getters, not from these fields.
        if (firstButtonText == null || firstButtonText.isEmpty()) {
            firstButtonText = getResources().getString(R.string.notification_first_button_text);
        }

        if (secondButtonText == null || secondButtonText.isEmpty()) {
            secondButtonText = getResources().getString(R.string.notification_second_button_text);
        }
    }

    // Only notifications carrying an "Extra" payload are displayed by this service
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        // Under the NotificationExtenderService contract, returning true means this service has
        // handled display, so the SDK does not show its own notification. Returning false lets the
        // SDK show its default one.
        boolean isOverideNotification = false;
        Log.e("OneSignalNotification", "Extender Service : - onNotificationProcessing called");

        OSNotificationPayload oSNotification = notification.payload;
        // additionalData is passed to isExtraEmpty as-is; a null value counts as empty and returns
        // false here.
        if (!isExtraEmpty(oSNotification.additionalData)) {
            showNotification(oSNotification);
            isOverideNotification = true;
        }
        return isOverideNotification;
    }


}

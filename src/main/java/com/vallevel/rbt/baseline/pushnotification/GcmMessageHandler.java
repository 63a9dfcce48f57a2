/*
 * Turns GCM push messages into tappable notifications. A message's id, title and description are
 * stored in fields, and a details request is run for that id. The reply arrives as a
 * MessageDetailEvent on the EventBus subscriber. That handler maps the reply's action and content
 * type to a deep-link type, then to a target screen. It then builds the notification. A tap opens
 * the target directly while an app screen is visible, and otherwise goes through SplashActivity.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetPushNotificationDetails;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.MessageDetailEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageData;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDeepLink;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.NotificationLinkAction;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class GcmMessageHandler extends GcmListenerService {

    final private static DebugLogger LOG = DebugLogger
            .forClass(GcmMessageHandler.class);
    /**
     * Instance fields carry state between calls, so their order matters. The message id, title and
     * description are set on arrival and read when the reply event is handled. contentId and
     * targetActivity are set by handleDeepLink. requestCode is set by showNotification before
     * either intent builder reads it.
     */
    PendingIntent pendingIntent;
    Intent intent;
    Class targetActivity;
    String contentId;
    int requestCode;
    String title;
    String description;
    String internalMessageId;

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        // getString yields null for a missing key. This id is sent as the request's msg_id, then
        // used as intent data and as the notification id.
        internalMessageId = bundle.getString("internal_message_id");
        title = bundle.getString("title");
        description = bundle.getString("description");

        Configuration.getInstance();
        // The flag is set true for every incoming message; nothing in this class sets it back.
        Configuration.PUSH_BOOLEAN = true;
        GetPushNotificationDetails.PushNotificationRequestBuilder pushNotificationRequestBuilder = new GetPushNotificationDetails.PushNotificationRequestBuilder();
        pushNotificationRequestBuilder.msg_id(internalMessageId);
        // Registered again for a later message, as the reply to the earlier one unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The result is handled in onEventMainThread below, which must therefore be registered
        // before the request runs.
        pushNotificationRequestBuilder.build(GcmMessageHandler.this).execute();
        LOG.error("push msg rcved " + bundle.toString());

    }

    @Override
    public void onCreate() {
        // This covers the first message. EventBus rejects registering the same subscriber twice,
        // which is why onMessageReceived checks isRegistered first.
        super.onCreate();
        // Register for events
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(MessageDetailEvent event) {
        LOG.error("push event : " + event);
        // The reply may come after the service is destroyed, so it is what ends the registration.
        EventBus.getDefault().unregister(this);
        // Any result other than SUCCESS ends here with no notification shown.
        if (event.getResult() == Constants.Result.SUCCESS) {

            MessageData messageData = event.getDto().getData();
            // For example, GO_TO_CONTENT with the chart content type gives CHART. handleDeepLink
            // then picks ChartViewActivity, and the intent carries the content id as "ChartID".
            MessageDeepLink.Type deepLinkType = resolveDeepLinkType(messageData.getAction(),
                messageData.getContentType());

            MessageDeepLink link = null;
            // A null type means the action and content type pair is not mapped, so no notification
            // is posted.
            if (deepLinkType != null) {
                link = new MessageDeepLink();
                link.setType(deepLinkType);
                link.setId(messageData.getContentId());
            }
            if (link != null) {
                handleDeepLink(link);
            }
        }
    }

    private void handleDeepLink(MessageDeepLink deepLink)
    {
        MessageDeepLink.Type type = deepLink.getType();
        // Stored in a field because the intent builders read it as the chart or track id.
        contentId = deepLink.getId();

        try {
            // RINGTONE leaves targetActivity as it was, or HomeActivity if unset. Types with no
            // case fall back to HomeActivity.
            switch (type) {
                case RINGTONE:
                    if (targetActivity == null) {
                        targetActivity = HomeActivity.class;
                    }
                    break;

                case RINGBACK:
                    targetActivity = MusicSingleActivity.class;
                    break;

                case CHART:
                    targetActivity = ChartViewActivity.class;
                    break;

                default:
                    targetActivity = HomeActivity.class;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.verbose("Exception in GcmMessageHandler");
            targetActivity = HomeActivity.class;
        }
        // Title and text come from the push payload stored in onMessageReceived, not from the
        // details reply.
        showNotification(title, description);
    }

    @SuppressWarnings("unused")
    private PendingIntent createActivityPendingIntent(Context context) {
        // targetActivity must already be set by handleDeepLink. Only chart and single-tune targets
        // get an id extra. Other screens open without one.
        intent = new Intent(context, targetActivity);

        if (targetActivity.equals(ChartViewActivity.class)) {
            intent.putExtra("ChartID", contentId);
        } else if (targetActivity.equals(MusicSingleActivity.class)) {
            intent.putExtra("TrackId", contentId);
            intent.putExtra("force_load_pricing", true);
        }
        // Setting the message id as data makes intents for different messages differ under Intent
        // equality, so their PendingIntents are not treated as the same one.
        Uri uri = Uri.parse(internalMessageId);
        intent.setData(uri);
        intent.putExtra("isFromBanner", true);
        intent.putExtra("push_notification_message", internalMessageId);
        // With flags 0, a matching PendingIntent that already exists is reused with its old
        // extras. The splash variant passes FLAG_UPDATE_CURRENT instead, so its extras are
        // replaced.
        return PendingIntent.getActivity(context, requestCode, intent, 0);
    }

    // Code to create splash pending intent
    private PendingIntent createSplashPendingIntent(Context context) {
        // Used when no app screen is visible, so the app starts through the splash screen. The
        // splash screen then opens the screen named by "classname".
        intent = new Intent(context, SplashActivity.class);

        Bundle bundle = new Bundle();
        LOG.error("null " + targetActivity + " " + context);

        if (targetActivity.equals(ChartViewActivity.class)) {
            bundle.putString("ChartID", contentId);
            bundle.putString("classname", ChartViewActivity.class.getName());
        } else if (targetActivity.equals(MusicSingleActivity.class)) {
            bundle.putString("TrackId", contentId);
            bundle.putString("classname", MusicSingleActivity.class.getName());
        }
        Uri uri = Uri.parse(internalMessageId);
        intent.setData(uri);
        bundle.putString("push_notification_message", internalMessageId);
        bundle.putBoolean("isFromBanner", true);
        // The splash screen receives everything in one nested bundle under "from_push";
        // "classname" names the screen to open next and is set only for chart and tune targets.
        intent.putExtra("from_push", bundle);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressWarnings("deprecation")
    private void showNotification(String title, String msg) {
        // The cast keeps the low 32 bits of the clock, so the value may be negative. It only needs
        // to differ between notifications so each gets its own PendingIntent.
        requestCode = (int) System.currentTimeMillis();
        Context baseContext = getBaseContext();
        // This static flag decides between opening the target screen directly and starting through
        // the splash screen.
        if (BaseActivity.isVisible) {
            pendingIntent = createActivityPendingIntent(baseContext);
        } else {
            pendingIntent = createSplashPendingIntent(baseContext);
        }
        // Auto-cancel removes the notification once tapped. BigTextStyle shows the full message
        // text when the notification is expanded.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(baseContext)
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
                .setContentIntent(pendingIntent).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);

        final NotificationManager notificationManager = (NotificationManager) baseContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The message id must be a decimal int string. A later message with the same id replaces
        // this notification rather than adding another.
        notificationManager.notify(Integer.parseInt(internalMessageId), builder.build());

    }

    /**
     * Matches the action first, then the content type within that action. Any unmatched pair,
     * including a null action, returns null. Only RINGTONE, RINGBACK and CHART get their own
     * screen in handleDeepLink; every other type opens HomeActivity.
     */
    private static MessageDeepLink.Type resolveDeepLinkType(String action, String contentType) {
        MessageDeepLink.Type type = null;
        // Store
        if (NotificationLinkAction.GO_TO_STORE.actionString().equals(action)) {
            if (ContentItemType.TRACK.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.TRACKS_HOME;
            } else if (ContentItemType.RING_TONE.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.RINGTONE_HOME;
            } else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.RINGBACK_HOME;
            }
            // Artist
        } else if (NotificationLinkAction.GO_TO_ARTIST.actionString().equals(action)) {
            if (ContentItemType.TRACK.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.ARTIST_TRACKS;
            } else if (ContentItemType.RING_TONE.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.ARTIST_RINGTONES;
            } else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.ARTIST_RINGBACKS;
            } else if (ContentItemType.BUNDLE.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.ARTIST_BUNDLES;
            } else if (ContentItemType.ALBUM.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.ARTIST_ALBUMS;
            }
            // Content
        } else if (NotificationLinkAction.GO_TO_CONTENT.actionString().equals(action)) {

            if (ContentItemType.BUNDLE.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.BUNDLE;
            } else if (ContentItemType.ALBUM.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.ALBUM;
            } else if (ContentItemType.TRACK.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.TRACK;
            } else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.RINGBACK;
            } else if (ContentItemType.RING_TONE.getTypeString().equals(contentType)) {
                type = MessageDeepLink.Type.RINGTONE;
            } else if (ContentItemType.CHART.getTypeString().contentEquals(contentType)) {
                type = MessageDeepLink.Type.CHART;
            }
        }

        return type;
    }

}

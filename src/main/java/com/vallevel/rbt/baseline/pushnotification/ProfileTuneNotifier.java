/*
 * Shows a profile-tune prompt for a phone state, either as an in-app dialog or as a system
 * notification whose buttons reach a handler service. showNotification first fills title and
 * content through setMessageForState. It then picks the notification id and image URL, and uses
 * the static visibility flags to choose between starting DialogActivity and calling
 * buildNotification. buildNotification assembles the builder but posts only from a Glide callback,
 * once the big picture has loaded or failed. showMeetingNotification is a separate meeting path
 * with its own strings and handler service. Instance fields carry state between these calls, so
 * setMessageForState must run before buildNotification.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.receivers.MeetingPushNotificationHandlerService;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.VisibilityTrackingActivity;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTunesMyRbtTab;
import com.vallevel.rbt.baseline.utils.DialogActivity;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Random;

public class ProfileTuneNotifier {
    /**
     * Keys under which showNotification puts the active tone, notification id and dialog text into
     * the intent that starts DialogActivity.
     */
    public static String NOTIFICATION_ID_EXTRA="notification_id";
    public static String ACTIVE_TONE_EXTRA="active_tone";
    public static String DIALOG_TEXT_EXTRA="dialog_txt";
    private Context context;
    private String content;
    private String title;
    private String dialogText;
    /**
     * notification, notificationId and imageUrl are written by the show methods and read later by
     * the Glide callbacks, which see whatever values the fields hold when the image load finishes.
     */
    private Notification notification;
    private int notificationId;
    private String activeTone;
    private String imageUrl;
    private DebugLogger log;

    /**
     * Resolves the active tone's tag once, at construction, through AutoProfileTuneDataSource; if
     * no tune is set, activeTone stays null and goes out as null in the notification and dialog
     * extras.
     */
    public ProfileTuneNotifier(Context context){
        this.context=context;
        log=DebugLogger.forClass(context.getClass());
        ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO = AutoProfileTuneDataSource.getInstance(this.context).AnyTuneIsSet();
                if(profileTunesAutoDetectItemDTO!=null)
                {
                    activeTone = AutoProfileTuneDataSource.getInstance(this.context).getTag(profileTunesAutoDetectItemDTO.getTag());
                }
    }

    /**
     * Builds a notification for the given state and posts it under the notificationId field only
     * after Glide has delivered or failed to load the big-picture image; nothing is posted before
     * that callback. Needs title and content already set by setMessageForState.
     */
    private void buildNotification(Constants.NotifyRcverPhoneState reason, int mNotificationId){

        // Intent for a tap on the body: NotificationHandleService receives the id, active tone and
        // title with action enable_from_notification, since setAction replaces the ACTION_SYNC
        // given to the constructor.
        Intent resultIntent = new Intent(Intent.ACTION_SYNC, null, context,NotificationHandleService.class);
        resultIntent.putExtra("NOTIFICATION_ID", mNotificationId);
        resultIntent.putExtra("NOTIFICATION_TITLE", activeTone);
        resultIntent.putExtra("NOTIFICATION_TITLE_GA", title);
        resultIntent.setAction("enable_from_notification");

        // deleteIntent carries the same extras and action as resultIntent and is the intent behind
        // the Enable button, so Enable and a body tap reach the service the same way.
        Intent deleteIntent = new Intent(Intent.ACTION_SYNC, null, context, NotificationHandleService.class);
        deleteIntent.putExtra("NOTIFICATION_ID", mNotificationId);
        deleteIntent.putExtra("NOTIFICATION_TITLE", activeTone);
        deleteIntent.putExtra("NOTIFICATION_TITLE_GA", title);
        deleteIntent.setAction("enable_from_notification");

        // Request codes come from 0–99. PendingIntent matching ignores extras, so when two intents
        // with the same component and action draw the same code, getService with flags 0 returns
        // the earlier pending intent with its earlier extras.
        Random generator = new Random();
        int enableRequestCode = generator.nextInt(100);
        int cancelRequestCode = generator.nextInt(100);
        int contentRequestCode = generator.nextInt(100);

        PendingIntent enablePendingIntent = PendingIntent.getService(context, enableRequestCode, deleteIntent, 0);
        Intent intentforDelete = new Intent(context, NotificationHandleService.class);
        // Cancel reads the notificationId field; showNotification passes that same field as
        // mNotificationId, so on that path both hold the same id.
        intentforDelete.putExtra("NOTIFICATION_ID",notificationId);
        intentforDelete.putExtra("NOTIFICATION_TITLE_GA", title);
        intentforDelete.setAction("cancel");
        PendingIntent cancelIntent = PendingIntent.getService(context, cancelRequestCode, intentforDelete, 0);
        PendingIntent notificationIntent = PendingIntent.getService(context,contentRequestCode,resultIntent,0);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        Notification.Builder builder;

        // Android 8.0 and later need a channel id; the notification shows only if a channel with
        // this id exists.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            builder = new Notification.Builder(context,"Baseline_Notif_Channel");
        }else {
            builder = new Notification.Builder(context);
        }

        // Lollipop and later draw small icons as an alpha-only mask, hence the separate small
        // asset.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            builder.setSmallIcon(R.drawable.ic_launcher_small);
        }else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        builder.setLargeIcon(bitmap);
        // title is used as a MessageFormat pattern, with content as argument {0}. A title without
        // {0} is shown unchanged, a single quote in it starts a quoted section, and a null title
        // makes format throw.
        builder.setContentTitle(MessageFormat.format(title, content));
        builder.setContentText(content);
        builder.setContentIntent(notificationIntent);
        // Empty big-picture style as a placeholder; the Glide callbacks replace it with the loaded
        // or default image before posting.
        builder.setStyle(new Notification.BigPictureStyle().bigPicture((Bitmap) null));
        builder.setAutoCancel(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            builder.setColor(Color.BLACK);
        }

        // The driving prompt gets only a stop action, which sends
        // unset_drive_rbt_from_notification; every other state gets Enable and Cancel buttons.
        if(reason== Constants.NotifyRcverPhoneState.DRIVING){
            Intent disableDriveIntent = new Intent(context,NotificationHandleService.class);
            disableDriveIntent.putExtra("NOTIFICATION_ID",notificationId);
            disableDriveIntent.setAction("unset_drive_rbt_from_notification");
            builder.addAction(R.drawable.ic_disable,"Stop your drive profile",PendingIntent.getService(context,new Random().nextInt(100),disableDriveIntent,0));
        }else{
            builder.addAction(R.drawable.ic_enable,"Enable",enablePendingIntent);
            builder.addAction(R.drawable.ic_disable,"Cancel",cancelIntent);
        }
        builder.setStyle(new Notification.BigPictureStyle().bigPicture((Bitmap) null));

        // The driving notification is ongoing and not auto-cancelled, so neither a swipe nor a tap
        // removes it; it stays until its id is cancelled, for example by
        // cancelNotification(DRIVING).
        if(reason == Constants.NotifyRcverPhoneState.DRIVING){
            builder.setAutoCancel(false);
            builder.setOngoing(true);
        }else{
            builder.setAutoCancel(true);
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            builder.setColor(Color.BLACK);
        }
        notification = builder.build();

        // Hide the small icon shown beside the large icon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Looks up the platform's right_icon view id by name; getIdentifier returns 0 when
            // there is no such id, and then the views are left as they are.
            int id = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
            if (id != 0) {
                if (notification.contentView != null)
                    notification.contentView.setViewVisibility(id, View.INVISIBLE);
                if (notification.headsUpContentView != null)
                    notification.headsUpContentView.setViewVisibility(id, View.INVISIBLE);
                if (notification.bigContentView != null)
                    notification.bigContentView.setViewVisibility(id, View.INVISIBLE);
            }
        } else {
            int id = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
            if (id != 0) {
                if (notification.contentIntent != null)
                    notification.contentView.setViewVisibility(id, View.INVISIBLE);
            }
        }

        // Final alias, so the anonymous Glide target can keep using the same builder after this
        // method returns.
        final Notification.Builder finalBuilder = builder;

        // Uses the bundled default image when no URL was stored for the state; error() shows the
        // same drawable if loading fails.
        Glide.with(context).load(imageUrl!=null ? imageUrl : R.drawable.default_img_pr_tune)
                .asBitmap()
                .dontAnimate()
                .listener(new RequestListener<Serializable, Bitmap>() {
                    // Both listener methods return false, so Glide still calls the target below
                    // and these hooks only log.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Serializable model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        log.error("ready");
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Serializable model, Target<Bitmap> target, boolean isFirstResource) {
                        log.error("exception");
                        return false;
                    }
                })
                .error(R.drawable.default_img_pr_tune)
                .into(new SimpleTarget<Bitmap>() {
                    // Success path: the loaded bitmap becomes the big picture, the builder is
                    // rebuilt into the notification field, and the result is posted under the
                    // current value of the notificationId field.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        final String notificationServiceString = Context.NOTIFICATION_SERVICE;
                        Log.e("Glide load","image loaded to noti");

                        final NotificationManager mgr = (NotificationManager) context.getSystemService(notificationServiceString);
                        Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(resource);
                        finalBuilder.setStyle(style);
                        notification = finalBuilder.build();
                        mgr.notify(notificationId, notification);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Log.e("Glide load","error");
                        final String notificationServiceString = Context.NOTIFICATION_SERVICE;
                        final NotificationManager mgr = (NotificationManager) context.getSystemService(notificationServiceString);
                        Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_img_pr_tune));
                        finalBuilder.setStyle(style);
                        notification = finalBuilder.build();
                        mgr.notify(notificationId, notification);
                    }
                });
    }

    /**
     * Sets title, content and dialogText for the state. dialogText starts as a MessageFormat
     * pattern: for SILENT, LOW_BATTERY and ROAMING the title fills its {0}, while for MEETING and
     * DRIVING dialogText becomes the title pattern formatted with content. Any other state leaves
     * title and content as an earlier call left them, or null on a fresh instance.
     */
    private void setMessageForState(Constants.NotifyRcverPhoneState reason){
        dialogText=context.getString(R.string.profile_tune_notification_dialog_text);
        switch (reason){
            case SILENT:
                title=context.getString(R.string.silent_title);
                content=context.getString(R.string.silent_content);
                dialogText= MessageFormat.format(dialogText,title);
                break;
            case LOW_BATTERY:
                title=context.getString(R.string.lowbattery_title);
                content=context.getString(R.string.lowbattery_content);
                dialogText= MessageFormat.format(dialogText,title);
                break;
            case ROAMING:
                title=context.getString(R.string.roaming_title);
                content=context.getString(R.string.roaming_content);
                dialogText= MessageFormat.format(dialogText,title);
                break;
            case MEETING:
                title = context.getString(R.string.meeting_notification_title);
                content = context.getString(R.string.meeting_notification_content);
                dialogText= MessageFormat.format(title,content);
                break;
            case DRIVING:
                title = context.getString(R.string.driving_notification_title);
                content = context.getString(R.string.driving_notification_content);
                dialogText= MessageFormat.format(title,content);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the meeting prompt through MeetingPushNotificationHandlerService: action type 2
     * carries the MeetingModel and type 3 cancels. It uses local title and content, so imageUrl is
     * the only field it changes. It posts under the notificationId argument once Glide has loaded
     * the image or failed.
     */
    public void showMeetingNotification(final Context context, final MeetingModel meetingModel, final int notificationId){
        Log.e("Notification Handler","pushNotification For Meeting");

        Intent enableIntent = new Intent(Intent.ACTION_SYNC, null, context,MeetingPushNotificationHandlerService.class);
        enableIntent.putExtra(MeetingPushNotificationHandlerService.EXTRA_ACTION_TYPE, 2);
        enableIntent.putExtra(MeetingPushNotificationHandlerService.EXTRA_MODEL_KEY, meetingModel);

        Intent cancelIntent = new Intent(Intent.ACTION_SYNC, null, context, MeetingPushNotificationHandlerService.class);
        cancelIntent.putExtra(MeetingPushNotificationHandlerService.EXTRA_ACTION_TYPE, 3);

        Random r = new Random();
        int contentIntentRequestCode = r.nextInt(100);
        int enableRequestCode = r.nextInt(100);
        int cancelRequestCode = r.nextInt(100);

        // One pending intent serves both the body tap and the set-for-all-meetings button, so both
        // send action type 2 with the model.
        PendingIntent contentIntentPI = PendingIntent.getService(context, enableRequestCode, enableIntent, 0);
        PendingIntent cancelPI = PendingIntent.getService(context, cancelRequestCode, cancelIntent, 0);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(enableIntent);

        Notification.Builder builder;
        // The builder is created with the constructor's context, while strings, intents and
        // resources come from the context argument.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            builder = new Notification.Builder(this.context,"Baseline_Notif_Channel");
        }else {
            builder = new Notification.Builder(this.context);
        }
        final Notification.Builder finalBuilder = builder;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            builder.setSmallIcon(R.drawable.ic_launcher_small);
        }else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        Bitmap largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        builder.setLargeIcon(largeicon);
        final String title = context.getString(R.string.meeting_notification_title);
        final String content = context.getString(R.string.meeting_notification_content);
        // Same MessageFormat use as in buildNotification: the meeting title is the pattern and the
        // content fills {0}.
        final String dialogMessage = MessageFormat.format(title,content);
        builder.setContentTitle(dialogMessage);
        builder.setContentText(content);
        builder.setContentIntent(contentIntentPI);
        builder.addAction(R.drawable.ic_setforallmeeting,context.getString(R.string.meeting_notification_set_for_all_meeting_of_the_day_btn_text),contentIntentPI);
        builder.addAction(R.drawable.ic_pop_close,context.getString(R.string.meeting_notification_cancel),cancelPI);
        // Overwrites the shared imageUrl field with the URL stored for the meeting tune.
        imageUrl = AutoProfileTuneDataSource.getInstance(this.context).getImgUrl(Constants.PROFILE_TUNES.MEETING);
        builder.setAutoCancel(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            builder.setColor(Color.BLACK);
        }

        // Loads through the application instance, so the request is tied to the application's
        // lifecycle, not to that of the passed context.
        Glide.with(BaselineApp.getInstance())
                .load(imageUrl)
                .asBitmap()
                .placeholder(R.drawable.default_img_pr_tune)
                .error(R.drawable.default_img_pr_tune)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Notification notification = finalBuilder.build();
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                                int id = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
                                if (id != 0) {
                                    if(notification.contentView!=null)
                                        notification.contentView.setViewVisibility(id, View.INVISIBLE);
                                    if(notification.headsUpContentView!=null)
                                        notification.headsUpContentView.setViewVisibility(id, View.INVISIBLE);
                                    if(notification.bigContentView!=null)
                                        notification.bigContentView.setViewVisibility(id, View.INVISIBLE);
                                }
                            }else {
                                int id = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
                                if (id != 0) {
                                    if(notification.contentIntent!=null)
                                        notification.contentView.setViewVisibility(id, View.INVISIBLE);}
                                }
                        // The big picture is attached and the builder rebuilt; this rebuilt
                        // notification is the one posted.
                        finalBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(resource));
                        notification = finalBuilder.build();
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
                    }

                    // Uses the bundled default image, so the meeting prompt is still posted when
                    // the load fails.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(BitmapFactory.decodeResource(ProfileTuneNotifier.this.context.getResources(), R.drawable.default_img_pr_tune));
                        finalBuilder.setStyle(style);
                        Notification notification = finalBuilder.build();
                        ((NotificationManager) ProfileTuneNotifier.this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
                    }
                });
    }

    /**
     * Entry point for state prompts. Example: ROAMING sets the id to ROAMING.getValue(), stores it
     * under notifIdRoamingMode and looks up the roaming image. With the app in the foreground and
     * the profile tunes tab hidden, DialogActivity then opens instead of a notification.
     */
    public void showNotification(Constants.NotifyRcverPhoneState reason){
        setMessageForState(reason);
        // The random id in 0–99 survives only for states other than the five handled below, and
        // cancelNotification, which cancels by state value, does not target it.
        notificationId= new Random().nextInt(100);
        if(reason== Constants.NotifyRcverPhoneState.SILENT){
            // A fixed id per state means a repeat prompt for the same state replaces the earlier
            // notification, and cancelNotification can find it.
            notificationId=reason.getValue();
            imageUrl=AutoProfileTuneDataSource.getInstance(this.context).getImgUrl(Constants.PROFILE_TUNES.SILENT);
            // Only SILENT, LOW_BATTERY and ROAMING record their id in shared preferences; MEETING
            // and DRIVING do not.
            SharedPrefProvider.getInstance(this.context).writeSharedIntValue("notifIdSilentMode",notificationId);
        }
        if(reason== Constants.NotifyRcverPhoneState.LOW_BATTERY){
            notificationId=reason.getValue();
            imageUrl=AutoProfileTuneDataSource.getInstance(this.context).getImgUrl(Constants.PROFILE_TUNES.LOW_BATTERY);
            SharedPrefProvider.getInstance(this.context).writeSharedIntValue("notifIdLowBatteryMode",notificationId);
        }
        if(reason== Constants.NotifyRcverPhoneState.ROAMING){
            notificationId=reason.getValue();
            imageUrl=AutoProfileTuneDataSource.getInstance(this.context).getImgUrl(Constants.PROFILE_TUNES.ROAMING);
            SharedPrefProvider.getInstance(this.context).writeSharedIntValue("notifIdRoamingMode",notificationId);
        }
        if(reason== Constants.NotifyRcverPhoneState.MEETING){
            notificationId=reason.getValue();
            imageUrl=AutoProfileTuneDataSource.getInstance(this.context).getImgUrl(Constants.PROFILE_TUNES.MEETING);

        }
        if(reason== Constants.NotifyRcverPhoneState.DRIVING){
            notificationId=reason.getValue();
            imageUrl=AutoProfileTuneDataSource.getInstance(this.context).getImgUrl(Constants.PROFILE_TUNES.DRIVING);
        }
        // Driving always posts a notification, whatever the visibility flags say.
        if(reason == Constants.NotifyRcverPhoneState.DRIVING){
            buildNotification(reason, notificationId);
        }else if(!ProfileTunesMyRbtTab.isProfileTunesVisible && VisibilityTrackingActivity.isVisible){
            log.error("visible  "+VisibilityTrackingActivity.isVisible);
            log.error("class name "+this.context.getClass().getSimpleName());
            Intent dialogIntent = new Intent(this.context,DialogActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an Activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra(ACTIVE_TONE_EXTRA,activeTone);
            dialogIntent.putExtra(NOTIFICATION_ID_EXTRA,notificationId);
            dialogIntent.putExtra(DIALOG_TEXT_EXTRA,content);
            this.context.startActivity(dialogIntent);
        }else if(!VisibilityTrackingActivity.isVisible){
            // With the app in the background, MEETING is skipped here; showMeetingNotification is
            // the method that posts a meeting notification.
            if(reason != Constants.NotifyRcverPhoneState.MEETING){
                buildNotification(reason,notificationId);
            }
            log.error("not visible  "+VisibilityTrackingActivity.isVisible);
        }
    }

    /**
     * Cancels by the state's fixed id, the same one showNotification uses for the five handled
     * states.
     */
    public void cancelNotification(Constants.NotifyRcverPhoneState reason){
        NotificationManager mgr = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(reason.getValue());
    }

}

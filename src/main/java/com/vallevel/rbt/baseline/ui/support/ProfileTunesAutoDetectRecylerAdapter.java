/*
 * Drives a list of automatic profile tunes in which each row shows a title, a subtitle, artwork,
 * an enable checkbox and a preview button. A tap on the preview button builds a playback bundle
 * for MusicPlayBackIntent, starts it as a service and registers the adapter on EventBus.
 * PlayBackEvents then update the preview flags of the item at selectedPosition, which is -1 when
 * no preview is running. A checkbox touch goes through the subscription checks and then a
 * confirmation dialog. Its Yes button enables or disables the profile in memory, in
 * AutoProfileTuneDataSource and in AutoDetectService or the drive-detection job. Most changes end
 * with notifyDataSetChanged, so onBindViewHolder redraws each row from the item flags.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.drivemode.DriveDetectionJobService;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderReceiver;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfilePrefKeys;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfilePrefs;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectService;
import com.vallevel.rbt.baseline.profile_tunes.services.LowBatteryReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.RoamingReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.SilentProfileReceiver;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTunesAutoDetectTabFragment;
import com.vallevel.rbt.baseline.ui.purchase.PricingInfoFetcher;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.List;

public class ProfileTunesAutoDetectRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row whose preview was last started, or -1 when there is none. togglePreview sets it.
     * stopPreview, stopPreviewAt and STOPPED or ERROR events put it back to -1; PAUSED leaves it
     * unchanged.
     */
    public int selectedPosition = -1;
    DebugLogger logger = DebugLogger.forClass(ProfileTunesAutoDetectRecylerAdapter.class);
    Context context;
    AppFeatureFlags profileHelper;
    /**
     * A single intent for AutoDetectService that enableProfile and disableProfile reuse. Each of
     * them puts the current tag in as the autoTag extra just before starting or stopping the
     * service.
     */
    private Intent serviceIntent;

    private final ProfileTunesManager notifier;
    /**
     * Only handed to notifier when a driving row needs a subscription prompt.
     */
    private final BaseLineAPICallBack<Subscription> callback;
    /**
     * Kept by reference. Rows are read by adapter position, and their enabled and preview fields
     * are changed in place.
     */
    List<ProfileTunesAutoDetectItemDTO> items;

    public ProfileTunesAutoDetectRecylerAdapter(Context context, List<ProfileTunesAutoDetectItemDTO> items, ProfileTunesAutoDetectTabFragment profileTunesAutoDetectTabFragment, ProfileTunesManager notifier, BaseLineAPICallBack<Subscription> callback) {
        this.context = context;
        this.items = items;
        this.notifier = notifier;
        this.profileHelper = new AppFeatureFlags();
        serviceIntent = new Intent(context, AutoDetectService.class);
        this.callback = callback;

    }

    /**
     * Starts the preview of the row at position, or stops the current one. Example: with
     * selectedPosition 2 and pendingSeek false, a tap on row 4 starts row 4, while a tap on row 2
     * stops it. While pendingSeek is true, a tap on any row stops the preview. NO_POSITION taps
     * are ignored.
     */
    private void togglePreview(int position, ProfileTunesAutoDetectItemDTO items) {
        if (position != RecyclerView.NO_POSITION) {
            if (selectedPosition != position && !(MusicPlayBackIntent.pendingSeek)) {
                logger.logDebug("playtune - play tune clicked" + selectedPosition);
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_auto_home), context.getString(R.string.category_profile_tune_preview), context.getString(R.string.action_auto_preview), (items.getAutoDetectTitle() + " - " + items.getSong_id()));
                // Registers before starting the service, so the PlayBackEvents of this preview
                // reach onEventMainThread. That handler unregisters on STOPPED or ERROR.
                if (!(EventBus.getDefault()).isRegistered(this)) {
                    (EventBus.getDefault()).register(this);
                }
                Intent intent = new Intent(context, MusicPlayBackIntent.class);
                PlayBackBundleEvent playBackBundleEvent = new PlayBackBundleEvent();
                String mediaId = String.valueOf(items.getSong_id());
                RingbackDTO ringbackDTO = new RingbackDTO();
                ringbackDTO.setID(items.getSong_id());
                ringbackDTO.setPreviewStreamURL(items.getPreviewStreamUrl());
                // The same stream URL is used both as the stream URL and as the plain preview URL.
                ringbackDTO.setPreviewURL(items.getPreviewStreamUrl());
                playBackBundleEvent.setRingbackDTO(ringbackDTO);
                playBackBundleEvent.setMediaId(mediaId);
                // The AUTO_DETECT_PROFILE type is what onEventMainThread checks before it applies
                // PLAYING, PREPARING, PAUSED or ERROR states to a row.
                playBackBundleEvent.setType(Constants.PreViewType.AUTO_DETECT_PROFILE);
                playBackBundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                playBackBundleEvent.setPosition(position);
                // Set before the service starts. Until an event clears it, later play taps stop
                // instead of starting, and checkbox touches stop the preview first.
                MusicPlayBackIntent.pendingSeek = true;
                MusicPlayBackIntent.setBundle(playBackBundleEvent, context);
                context.startService(intent);
                this.selectedPosition = position;
            } else {
                logger.logDebug("playtune - stop tune clicked" + selectedPosition);
                stopPreviewAt(position);
            }
        }
    }

    /**
     * For DRIVING, the whole flow goes to toggleDrivingMode. For other tags, a non-cancelable
     * Yes/No dialog is shown, and Yes flips the item's current enabled state through enableProfile
     * or disableProfile.
     */
    private void confirmTuneToggle(final ProfileTunesAutoDetectItemDTO item, final int position) {
        final Constants.PROFILE_TUNES tag = item.getTag();
        ComponentName receiver;
        String type = null;
        String action = null;
        if (item.getTag() == Constants.PROFILE_TUNES.DRIVING) {
            toggleDrivingMode(item);
        } else {
            // Only type and action are read after this switch. Example: SILENT formats the title
            // with "silent" and the message with "Silent". For a tag not listed, both stay null
            // and are passed to the format unchanged.
            switch (tag) {
                case LOW_BATTERY:
                    type = "Low battery";
                    action = "low battery";
                    receiver = new ComponentName(context, LowBatteryReceiver.class);
                    break;
                case SILENT:
                    type = "Silent";
                    action = "silent";
                    receiver = new ComponentName(context, SilentProfileReceiver.class);
                    break;
                case ROAMING:
                    type = "Roaming";
                    action = "roaming";
                    receiver = new ComponentName(context, RoamingReceiver.class);
                    break;
                case MEETING:
                    type = "Meeting";
                    action = "meeting";
                    receiver = new ComponentName(context, MeetingReminderReceiver.class);
                    break;
                default:
                    break;
            }
            String title;
            // The wording follows the state the item is in now. A disabled item gets the enable
            // texts, because Yes will enable it.
            if (!item.isEnabled()) {
                title = context.getString(R.string.auto_detect_enable_title);
            } else {
                title = context.getString(R.string.auto_detect_disable_title);
            }
            String message;
            if (!item.isEnabled())
                message = context.getString(R.string.auto_detect_text_enable);
            else
                message = context.getString(R.string.auto_detect_text_disable);
            title = MessageFormat.format(title, action);
            message = MessageFormat.format(message, type);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so the dialog closes only through Yes or No. No makes no change.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logger.error("started");
                    // The enabled flag is read when Yes is pressed, not when the dialog was built.
                    // A GA event is sent only on the enable path.
                    if (!item.isEnabled()) {
                        enableProfile(item, tag);
                        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_auto_home), context.getString(R.string.category_auto_confirm), context.getString(R.string.action_auto_confirm), item.getAutoDetectTitle());
                    } else {
                        disableProfile(item, position, tag);
                    }
                }
            });
            builder.setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = builder.create();
            builder.show();
        }

    }

    /**
     * Assumes the adapter's context is a HomeActivity; any other context throws ClassCastException
     * at this cast.
     */
    private void showSignUpDialog() {
        final HomeActivity activity = (HomeActivity) context;
        UiUtils.showDialogWithTerms(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logger.error(" " + which);
                switch (which) {
                    // Yes sets the static registration flags and then opens RegistrationActivity
                    // for a result with REQUEST_CODE_REGISTRATION. CLEAR_TOP is added, and
                    // CAN_SKIP is passed as true.
                    case DialogInterface.BUTTON_POSITIVE:
                        RegistrationActivity.isExistingUser = false;
                        AutoReadOtpFragment.exitAppOnFinish = true;
                        Intent launchMainReg = new Intent(context, RegistrationActivity.class);
                        launchMainReg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launchMainReg.putExtra("CAN_SKIP", true);
                        activity.startActivityForResult(launchMainReg, HomeActivity.REQUEST_CODE_REGISTRATION);
                        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }

            }
        }, context.getString(R.string.signup_title), context.getString(R.string.signup_init_info), null,
                context.getString(R.string.signup_subscribe_button), context.getString(R.string.signup_cancle_button), Constants.DialogType.SIGN_UP);


    }

    /**
     * Acts only when the player reports an index other than -1, and passes selectedPosition as the
     * index to stop. The list is refreshed in every case.
     */
    public void stopPreview() {
        if (MusicPlayBackIntent.getPlayerIndex() != -1) {
            MusicPlayBackIntent.stop(selectedPosition, Constants.PreViewType.AUTO_DETECT_PROFILE);
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * The position argument is only logged; the check uses selectedPosition. The player's own
     * index is passed to stop, and no refresh happens here, so callers follow up with
     * notifyDataSetChanged.
     */
    public void stopPreviewAt(int position) {
        logger.logDebug("stop music - mPosition" + selectedPosition);
        if (selectedPosition != -1) {
            MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.AUTO_DETECT_PROFILE);
            selectedPosition = -1;
        }
    }

    /**
     * Dialog for the driving row. The title is formatted with "driving" and the message with
     * "Driving mode". The text chosen depends on whether the item is enabled at this moment.
     */
    public void toggleDrivingMode(final ProfileTunesAutoDetectItemDTO item) {
        String title;
        String textBox;
        String action = "driving";
        if (item.getTag() == Constants.PROFILE_TUNES.DRIVING) {
            textBox = "Driving mode";
            action = "driving";
        }
        if (!item.isEnabled()) {
            title = context.getString(R.string.auto_detect_enable_title);
        } else {
            title = context.getString(R.string.auto_detect_disable_title);
        }
        if (!item.isEnabled())
            textBox = context.getString(R.string.auto_detect_text_enable);
        else
            textBox = context.getString(R.string.auto_detect_text_disable);
        title = MessageFormat.format(title, action);
        textBox = MessageFormat.format(textBox, "Driving mode");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(textBox);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logger.error("started");
                // Enabling starts the background drive-detection job before saving the state.
                // Disabling saves the disabled state first and then stops the service. Both paths
                // update the item, the database row and the enableDriving preference, then redraw
                // the list.
                if (!item.isEnabled()) {
                    DriveDetectionJobService.startBackgroundSyncJob(context);
                    item.setEnabled(true);
                    AutoProfileTuneDataSource.getInstance(context).updateStatusEnabled(item.getSong_id(), true);
                    ProfilePrefs.getInstance(context).putBoolean(ProfilePrefKeys.enableDriving, true);
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_auto_home), context.getString(R.string.category_auto_confirm), context.getString(R.string.action_auto_confirm), item.getAutoDetectTitle());
                } else {
                    item.setEnabled(false);
                    AutoProfileTuneDataSource.getInstance(context).updateStatusEnabled(item.getSong_id(), false);
                    ProfilePrefs.getInstance(context).putBoolean(ProfilePrefKeys.enableDriving, false);
                    DriveDetectionJobService.stopService(context);
                }
                notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog alertDialog = builder.create();
        builder.show();
    }


    /**
     * Turns a profile off. The item is marked disabled in memory first. The rest of the teardown
     * runs only when the database update reports success: stopping the service, cancelling the
     * alarm, removing the play rule, clearing the notification status and posting a SUCCESS event.
     * If the update fails, only the in-memory flag changes.
     */
    public void disableProfile(ProfileTunesAutoDetectItemDTO item, int position, Constants.PROFILE_TUNES tag) {
        Log.e("ProfileAutoRecyAdapter", "stop Receiver: Start -- " + System.currentTimeMillis());
        if (tag == Constants.PROFILE_TUNES.MEETING) {
            // Send GA event
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.meeting_autoprofile_screen_name)
                    , context.getString(R.string.meeting_autoprofile_category_name)
                    , context.getString(R.string.meeting_autoprofile_disable_action)
                    , context.getString(R.string.meeting_autoprofile_disable_action));
        }
        // reset the app's broadcast flag for this tag
        switch (tag) {
            case LOW_BATTERY:
                BaselineApp.getInstance().isRegistered = false;
                break;
            case SILENT:
                BaselineApp.getInstance().isOnboarded = false;
                break;
            case ROAMING:
                BaselineApp.getInstance().isRegistered = false;
                break;
            case MEETING:
                break;
        }
        item.setEnabled(false);
        Log.e("ProfileAutoRecyAdapter", "stop Receiver: before if -- " + System.currentTimeMillis());
        if (AutoProfileTuneDataSource.getInstance(context).updateStatusEnabled(item.getSong_id(), false)) {
            Log.e("ProfileAutoRecyAdapter", "stop Receiver: inside if -- " + System.currentTimeMillis());
            // MEETING rows are never handled by AutoDetectService, so for them the stop request is
            // skipped. The tag is put into the shared intent before stopService.
            if (!(tag == Constants.PROFILE_TUNES.MEETING)) {
                serviceIntent.putExtra(ProfilePrefKeys.autoTag, tag);
                context.stopService(serviceIntent);
            }
            notifyDataSetChanged();
            //cancel the profile alarm
            notifier.cancelProfileAlarm(item.getSong_id());
            //delete the play rule if the tune was set
            if (AutoProfileTuneDataSource.getInstance(context).getTuneIsSet(item.getSong_id())) {
                notifier.deleteDefaultPlayRule(item.getAutoDetectTitle(), Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
            }
            //update notification status
            AutoProfileTuneDataSource.getInstance(context).updateNotificationStatus(item.getSong_id(), false);
            (EventBus.getDefault()).post(new AutoDetectResultEvent(Constants.Result.SUCCESS));
        }
        Log.e("ProfileAutoRecyAdapter", "stop Receiver: after if -- " + System.currentTimeMillis());
    }

    /**
     * Turns a profile on. The item is marked enabled in memory. The database update is what
     * decides whether the service start and the list refresh happen. Alarms and play rules are not
     * set up here.
     */
    public void enableProfile(ProfileTunesAutoDetectItemDTO item, Constants.PROFILE_TUNES tag) {
        if (tag == Constants.PROFILE_TUNES.MEETING) {
            // Send GA event
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.meeting_autoprofile_screen_name)
                    , context.getString(R.string.meeting_autoprofile_category_name)
                    , context.getString(R.string.meeting_autoprofile_enable_action)
                    , context.getString(R.string.meeting_autoprofile_enable_action));
        }
        item.setEnabled(true);
        if (AutoProfileTuneDataSource.getInstance(context).updateStatusEnabled(item.getSong_id(), true)) {
            if (!(tag == Constants.PROFILE_TUNES.MEETING)) {
                // The service is started only below Android O, and never for MEETING. On O and
                // later, only the database state and the list change here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    serviceIntent.putExtra(ProfilePrefKeys.autoTag, tag);
                    context.startService(serviceIntent);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list directly, so changes that callers make to it show up
        // after the next notify.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder instances.
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.checkboxAutoDetectProfileTunesItem.setId(position);
        holder.titleAutoDetectProfileTunesItem.setText(items.get(position).getAutoDetectTitle());

        // Subtitles are picked by tag. MEETING and DRIVING also replace the title set just above.
        // A tag outside these five keeps whatever subtitle the recycled view last showed.
        if (items.get(position).getTag() == Constants.PROFILE_TUNES.SILENT) {
            holder.subTitleAutoDetectProfileTunesItem.setText("Callers hear you’re on silent mode.");
        } else if (items.get(position).getTag() == Constants.PROFILE_TUNES.LOW_BATTERY) {
            holder.subTitleAutoDetectProfileTunesItem.setText("Callers hear your battery is dying.");
        } else if (items.get(position).getTag() == Constants.PROFILE_TUNES.ROAMING) {
            holder.subTitleAutoDetectProfileTunesItem.setText("Callers hear you’re on roaming.");
        } else if (items.get(position).getTag() == Constants.PROFILE_TUNES.MEETING) {
            holder.subTitleAutoDetectProfileTunesItem.setText(R.string.meeting_subtitle);
            holder.titleAutoDetectProfileTunesItem.setText("Meeting In English");
        } else if (items.get(position).getTag() == Constants.PROFILE_TUNES.DRIVING) {
            holder.titleAutoDetectProfileTunesItem.setText("Driving In English");
            holder.subTitleAutoDetectProfileTunesItem.setText("Callers hear you're driving");
        }

        holder.playImageView.setImageResource(R.drawable.ic_play_big);
        holder.progressWheel.setVisibility(View.GONE);
        holder.playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row index comes from the holder's current layout position, but the item
                // comes from the position captured when the row was bound.
                int layoutPosition = viewHolder.getLayoutPosition();
                togglePreview(layoutPosition, items.get(position));
            }
        });
        holder.checkboxAutoDetectProfileTunesItem.setChecked(items.get(position).isEnabled());
        // Each bind of an enabled row passes its receiver class and the position as alarm request
        // code to notifier. Driving rows pass only the request code.
        if (items.get(position).isEnabled()) {
            if (items.get(position).getTag() != Constants.PROFILE_TUNES.DRIVING) {
                notifier.setReceiverComponent(notifier.getReceiverClass(items.get(position).getTag(), position));
            }
            notifier.setAlarmRequestCode(position);
        }
        // Artwork is requested at half the screen width. Example: a 1080-pixel-wide screen asks
        // for a 540-wide image.
        int width = DeviceUtils.getScreenWidth(context);

        String url = DeviceUtils.replaceWidthParam(context, items.get(position).getImg_url(), width / 2);
        logger.verbose("imageUrl : " + url);
        Glide
                .with(context)
                .load(url)
                .placeholder(holder.mBackgroundImg.getDrawable() != null ? holder.mBackgroundImg.getDrawable() : null)
                .error(R.drawable.default_album_art)
                .into(holder.mBackgroundImg);
        // Returning true consumes every touch, so the checkbox never toggles itself. Its checked
        // state changes only through setChecked on the next bind after the item's enabled flag
        // changes.
        holder.checkboxAutoDetectProfileTunesItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // Any touch event, not only the first one, stops a pending preview. This way a
                // toggle does not run while a preview is starting.
                if (MusicPlayBackIntent.pendingSeek) {
                    stopPreviewAt(position);
                    notifyDataSetChanged();
                }


                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    stopPreviewAt(position);
                    notifyDataSetChanged();

                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_auto_home), context.getString(R.string.category_auto_home_screen), context.getString(R.string.action_auto_home_screen), items.get(position).getAutoDetectTitle() + " - " + items.get(position).getSong_id());
                    holder.checkboxAutoDetectProfileTunesItem.setId(position);
                    logger.error(items.get(position).getTag().toString());
                    // With the selection model, subscribed users go to the confirm dialog. The
                    // exception is a driving row while RBT is inactive, which gets a subscription
                    // prompt and is remembered on notifier. Users who are not subscribed get the
                    // sign-up dialog, and driving rows are remembered first.
                    if (AppFeatureFlags.isSelectionModelEnabled()) {
                        if (ProfileTunesManager.isUserSubscribed2()) {
                            if (items.get(position).getTag() == Constants.PROFILE_TUNES.DRIVING && notifier.isRbtInactive()) {
                                notifier.setSubscriptionCallback(callback);
                                notifier.showSubscriptionPrompt(items.get(position).getSong_id());
                                notifier.setAutoDetectItem(items.get(position));
                            } else {
                                Log.d("MeetingIssueTag", "onTouch: " + items.size());
                                confirmTuneToggle(items.get(position), position);
                            }
                        } else {
                            if (items.get(position).getTag() == Constants.PROFILE_TUNES.DRIVING) {
                                notifier.setAutoDetectItem(items.get(position));
                            }
                            showSignUpDialog();
                        }
                    } else {
                        // Without the selection model, an inactive RBT leads to a pricing or
                        // subscription flow instead of the dialog. In that case the receiver and
                        // request code are registered as in onBindViewHolder.
                        if (ProfileTunesManager.isUserSubscribed2()) {
                            if (notifier.isRbtInactive()) {
                                notifier.showProgress(context, false);
                                //pricing api call
                                if (notifier.isPricingRequestEnabled()) {
                                    notifier.showSubscriptionDialog(items.get(position).getSong_id(), true, false);
                                } else {
                                    new PricingInfoFetcher(false, context, true, false).checkSubscriptionStatus();
                                }
                                if (items.get(position).getTag() != Constants.PROFILE_TUNES.DRIVING) {
                                    notifier.setReceiverComponent(notifier.getReceiverClass(items.get(position).getTag(), position));
                                }
                                notifier.setAlarmRequestCode(position);
                            } else {
                                confirmTuneToggle(items.get(position), position);
                            }
                        } else {
                            showSignUpDialog();
                        }
                    }
                }
                return true;
            }
        });
        //play actions
        ProfileTunesAutoDetectItemDTO item = items.get(position);
        // The preview icon is set in three steps, and the order matters. The playing or buffering
        // flags set the progress wheel first. The selectedPosition check at the end decides the
        // final icon and visibility.
        if (item.isPreviewPlaying) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
            holder.progressWheel.setVisibility(View.VISIBLE);
            holder.progressWheel.resetProgress();
            holder.progressWheel.setProgress(item.previewProgress);
        } else {
            holder.playImageView.setImageResource(R.drawable.ic_play_big);
            holder.progressWheel.setVisibility(View.INVISIBLE);
            holder.progressWheel.resetProgress();
            holder.progressWheel.setProgress(0);
        }
        // Buffering shows the wheel spinning at speed 5, on top of the state set just above.
        if (item.isPreviewBuffering) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
            holder.progressWheel.setVisibility(View.VISIBLE);
            holder.progressWheel.setSpinSpeed(5);
            holder.progressWheel.startSpinning();
        }
        // The selected row always ends with the stop icon and a visible wheel. Any other row ends
        // with the play icon and the wheel GONE, whatever the flags set earlier.
        if (selectedPosition == position) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
            holder.progressWheel.setVisibility(View.VISIBLE);
        } else {
            holder.playImageView.setImageResource(R.drawable.ic_play_big);
            holder.progressWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, as RecyclerView requires, so that it can add the
        // row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_tunes_auto_detect, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Preview state updates arrive on the main thread. When selectedPosition is -1, only STOPPED
     * is handled, by clearing the preview state of every row.
     */
    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        logger.logDebug("check the state " + event.getStatus() + " - " + event.getPreViewType().toString());
        // With no selected row, a STOPPED event unregisters the adapter, clears pendingSeek and
        // resets the preview fields of every item. Any other status is ignored.
        if (selectedPosition == -1) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                if ((EventBus.getDefault()).isRegistered(this)) {
                    (EventBus.getDefault()).unregister(this);
                }
                MusicPlayBackIntent.pendingSeek = false;
                for (ProfileTunesAutoDetectItemDTO item : items) {
                    item.isPreviewPlaying = false;
                    item.isPreviewBuffering = false;
                    item.previewProgress = 0;
                }
                notifyDataSetChanged();
            }
            return;
        }
        // The selected item receives the event. A STOPPED event of any preview type resets it and
        // unregisters, but the list is refreshed only for AUTO_DETECT_PROFILE events.
        ProfileTunesAutoDetectItemDTO dto = items.get(selectedPosition);
        if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
            logger.logDebug("STOPPED");
            if ((EventBus.getDefault()).isRegistered(this)) {
                (EventBus.getDefault()).unregister(this);
            }
            selectedPosition = -1;
            MusicPlayBackIntent.pendingSeek = false;
            dto.isPreviewPlaying = false;
            dto.isPreviewBuffering = false;
            dto.previewProgress = 0;
        }
        if (event.getPreViewType().equals(Constants.PreViewType.AUTO_DETECT_PROFILE)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                logger.logDebug("STOPPED");
                if ((EventBus.getDefault()).isRegistered(this)) {
                    (EventBus.getDefault()).unregister(this);
                }
                selectedPosition = -1;
                MusicPlayBackIntent.pendingSeek = false;
                dto.isPreviewPlaying = false;
                dto.isPreviewBuffering = false;
                dto.previewProgress = 0;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress is the seek position times 3.6, cut to an int. Example: a seek position
                // of 50 gives 180.
                logger.logDebug("PLAYING" + (int) (event.getSeekPosition() * 3.6));
                dto.isPreviewPlaying = true;
                dto.isPreviewBuffering = false;
                dto.previewProgress = (int) (event.getSeekPosition() * 3.6);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                logger.logDebug("PREPARING");
                dto.isPreviewPlaying = false;
                dto.isPreviewBuffering = true;
                dto.previewProgress = 0;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                logger.logDebug("PAUSED");
                dto.isPreviewPlaying = false;
                dto.isPreviewBuffering = false;
                dto.previewProgress = 0;
                MusicPlayBackIntent.pendingSeek = false;

            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                // An error ends the preview like STOPPED does, and also shows the preview_error
                // snackbar.
                logger.logDebug("ERROR");
                if ((EventBus.getDefault()).isRegistered(this)) {
                    (EventBus.getDefault()).unregister(this);
                }
                selectedPosition = -1;
                MusicPlayBackIntent.pendingSeek = false;
                dto.isPreviewPlaying = false;
                dto.isPreviewBuffering = false;
                dto.previewProgress = 0;
                UiUtils.showSnackbarFromContext(context, context.getString(R.string.preview_error), true);

            }
            notifyDataSetChanged();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.progressWheel)
        public ProgressWheelIndicator progressWheel;
        @Bind(R.id.checkboxAutoDetectProfileTunesItem)
        AppCompatCheckBox checkboxAutoDetectProfileTunesItem;
        @Bind(R.id.tvTitleAutoDetectProfileTunesItem)
        CustomTextView titleAutoDetectProfileTunesItem;
        @Bind(R.id.tvSubTitleAutoDetectProfileTunesItem)
        CustomTextView subTitleAutoDetectProfileTunesItem;
        @Bind(R.id.grid_item_image_play_center)
        ImageView playImageView;
        @Bind(R.id.auto_detect_img)
        ImageView mBackgroundImg;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

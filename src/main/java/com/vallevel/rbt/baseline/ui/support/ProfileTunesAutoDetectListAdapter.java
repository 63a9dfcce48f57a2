/*
 * Backs a list of auto-detect profile tunes for the low battery, silent and roaming states,
 * drawing one row per item with a title, a fixed subtitle, an enabled checkbox, a cover image and
 * a play/stop control for a preview. A touch on a checkbox first checks the subscription:
 * unsubscribed users get the sign-up dialog, inactive subscribers get a subscription or pricing
 * flow, and everyone else gets a confirmation dialog. That dialog ends in enableProfileTune or
 * disableProfileTune, which write the enabled flag to the item and to AutoProfileTuneDataSource
 * and then redraw with notifyDataSetChanged. playingPosition is shared between getView and the
 * preview click handler and marks the row that shows the stop icon and progress wheel.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.profile_tunes.AutoDetectLauncher;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectService;
import com.vallevel.rbt.baseline.profile_tunes.services.LowBatteryReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.RoamingReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.SilentProfileReceiver;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.purchase.PricingInfoFetcher;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.List;

public class ProfileTunesAutoDetectListAdapter extends BaseGridAdapter {
    /**
     * Key under which disableProfileTune puts the tune's tag on the service intent before stopping
     * AutoDetectService.
     */
    public static String autoTagExtra = "auto_tag";
    /**
     * Indexed directly by position in getView, enableProfileTune and disableProfileTune, so any
     * position passed to them must be a valid index.
     */
    List<ProfileTunesAutoDetectItemDTO> items;
    /**
     * When true, the touch handler skips the inactive-RBT branch and goes straight from the
     * subscription check to the confirmation dialog.
     */
    public boolean signupFlow = false;
    /**
     * Row whose preview is running; getView compares it with each position, and the click handler
     * and stopPreview set it to -1 when a preview stops.
     */
    public int playingPosition;
    private Context context;
    private DebugLogger logger;
    private ProfileTunesManager pushManager;
    /**
     * One intent reused for every disable, so the tag extra is overwritten on each call before the
     * service is stopped.
     */
    private Intent playbackIntent;

    /**
     * Reset on every getView call and left holding the holder of the row drawn last.
     */
    private ViewHolder viewHolder;

    /**
     * showSignupDialog casts the context to HomeActivity, so an adapter that can reach that dialog
     * needs a HomeActivity as its context.
     */
    public ProfileTunesAutoDetectListAdapter(Context context, List<ProfileTunesAutoDetectItemDTO> items, ProfileTunesManager pushManager) {
        this.context = context;
        this.items = items;
        this.pushManager = pushManager;
        logger = DebugLogger.forClass(ProfileTunesAutoDetectListAdapter.class);
        playbackIntent = new Intent(context, AutoDetectService.class);
    }

    /**
     * Its fields are filled by ButterKnife from the row layout, and the holder is stored as the
     * row view's tag so that recycled rows skip the lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tvTitleAutoDetectProfileTunesItem)
        CustomTextView titleAutoDetectProfileTunesItem;
        @Bind(R.id.tvSubTitleAutoDetectProfileTunesItem)
        CustomTextView subTitleAutoDetectProfileTunesItem;
        @Bind(R.id.checkboxAutoDetectProfileTunesItem)
        AppCompatCheckBox checkboxAutoDetectProfileTunesItem;
        @Bind(R.id.grid_item_image_play_center)
        ImageView playImageView;
        @Bind(R.id.auto_detect_img)
        ImageView mBackgroundImg;
        @Bind(R.id.progressWheel)
        public
        ProgressWheelIndicator progressWheel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The positive button sets two static flags and starts RegistrationActivity for a result with
     * the CAN_SKIP extra, the negative button only dismisses, and any other button is ignored.
     */
    private void showSignupDialog() {
        final HomeActivity activity = ((HomeActivity) context);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logger.error(" " + which);
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        RegistrationActivity.isExistingUser = false;
                        AutoReadOtpFragment.exitAppOnFinish = true;
                        Intent intent = new Intent(context,
                                RegistrationActivity.class);
                        // If RegistrationActivity is already in the task, the activities above it
                        // are cleared and that instance is brought to the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CAN_SKIP", true);
                        activity.startActivityForResult(intent, HomeActivity.REQUEST_CODE_REGISTRATION);
                        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                        break;

                    default:
                        break;
                }
            }
        };
        UiUtils.showDialogWithTerms(activity, onClickListener, context.getString(R.string.signup_title), context.getString(R.string.signup_init_info), null, context.getString(R.string.signup_subscribe_button), context.getString(R.string.signup_cancle_button), Constants.DialogType.SIGN_UP);
    }

    /**
     * Stops the preview on the shared player index as an AUTO_DETECT_PROFILE preview; when nothing
     * is playing it does nothing and playingPosition keeps its value.
     */
    public void stopPreview(int position) {
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.AUTO_DETECT_PROFILE);
            playingPosition = -1;
        }
    }

    /**
     * Clears one app-level flag chosen by the tag, then marks the item disabled in memory and in
     * the data source. Only when that write succeeds does it stop the service, redraw, cancel the
     * alarm, remove the play rule, clear the notification status and post a success event. If the
     * write fails, the item stays disabled in memory and none of the later steps run.
     */
    public void disableProfileTune(ComponentName receiver, int position, Constants.PROFILE_TUNES tag, AppCompatCheckBox checkBox) {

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
        }
        ProfileTunesAutoDetectItemDTO item = items.get(position);

        // Set before the database write so that the redraw which follows shows the checkbox
        // unchecked.
        item.setEnabled(false);

        boolean result = AutoProfileTuneDataSource.getInstance(
                context).updateStatusEnabled(item.getSong_id(), false);
        if (result) {
            playbackIntent.putExtra(autoTagExtra, tag);
            context.stopService(playbackIntent);
            notifyDataSetChanged();
            pushManager.cancelProfileAlarm(item.getSong_id());
            // The PROFILE_RBT_AUTO play rule, keyed by the item's title, is deleted only when the
            // data source reports the tune as set.
            boolean tuneSet = AutoProfileTuneDataSource.getInstance(
                    context).getTuneIsSet(item.getSong_id());
            if (tuneSet) {
                pushManager.deleteDefaultPlayRule(items.get(position).getAutoDetectTitle(),
                        Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
            }
            AutoProfileTuneDataSource.getInstance(context).updateNotificationStatus(item.getSong_id(), false);
            // Posted on the default EventBus for any subscriber waiting on the outcome.
            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
        }
    }


    /**
     * Builds a yes/no dialog that cannot be cancelled and whose wording depends on the item's
     * current state: a disabled item gets the enable title and message, an enabled one the disable
     * pair. For example, an enabled SILENT item formats the disable title with "silent" and the
     * disable message with "Silent".
     */
    public void showConfirmDialog(Context context,
                                  final ProfileTunesAutoDetectItemDTO item, final boolean isChecked,
                                  final int position,
                                  final List<ProfileTunesAutoDetectItemDTO> itemList,
                                  final AppCompatCheckBox checkBox) {

        String autoTitle = null;
        String lowcaseTitle = null;
        ComponentName receiver = null;
        final Constants.PROFILE_TUNES tag = item.getTag();
        // A tag other than these three leaves the receiver and both labels null.
        switch (tag) {
            case LOW_BATTERY:
                receiver = new ComponentName(this.context, LowBatteryReceiver.class);
                autoTitle = "Low battery";
                lowcaseTitle = "low battery";
                break;

            case SILENT:
                receiver = new ComponentName(this.context, SilentProfileReceiver.class);
                autoTitle = "Silent";
                lowcaseTitle = "silent";
                break;

            case ROAMING:
                receiver = new ComponentName(this.context, RoamingReceiver.class);
                autoTitle = "Roaming";
                lowcaseTitle = "roaming";
                break;
        }

        String titlePattern = (!item.isEnabled()) ? context.getString(R.string.auto_detect_enable_title)
                : context.getString(R.string.auto_detect_disable_title);
        String messagePattern = (!item.isEnabled()) ? context.getString(R.string.myrbt_profile_tunes_alertdialog_enable_text)
                : context.getString(R.string.myrbt_profile_tunes_alertdialog_disable_text);
        // The lowercase label goes into the title pattern and the capitalized label into the
        // message pattern, each as the first format argument.
        String title = MessageFormat.format(titlePattern,
                lowcaseTitle);
        String message = MessageFormat.format(messagePattern, autoTitle);
        // receiver is assigned more than once, so the anonymous listener needs this final copy in
        // order to capture it.
        final ComponentName selectedReceiver = receiver;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_default_yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logger.error("started");
                                // The enabled state is read again when Yes is pressed, not when
                                // the dialog was built.
                                if (!item.isEnabled()) {
                                    // The checkbox id holds the item position set in getView
                                    enableProfileTune(tag, checkBox.getId(), checkBox);
                                    Configuration.getInstance().doSendGAForEvent(ProfileTunesAutoDetectListAdapter.this.context.getString(R.string.screen_auto_home),
                                            ProfileTunesAutoDetectListAdapter.this.context.getString(R.string.category_auto_confirm),
                                            ProfileTunesAutoDetectListAdapter.this.context.getString(R.string.action_auto_confirm),
                                            item.getAutoDetectTitle());
                                } else {
                                    // The disable path takes the position argument while the
                                    // enable path reads the checkbox id; onTouch sets both to the
                                    // same row position.
                                    disableProfileTune(selectedReceiver, position, tag, checkBox);
                                }
                            }
                        })
                .setNegativeButton(R.string.button_default_no,
                        new DialogInterface.OnClickListener() {

                            // No only closes the dialog; the checkbox keeps its old state because
                            // the touch listener consumed the touch.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
        dialogBuilder.create();
        // show() creates the dialog from the builder and displays it.
        dialogBuilder.show();
    }

    /**
     * Marks the item enabled in memory before writing to the data source; auto detection for the
     * tag starts and the list redraws only when the write succeeds, but the in-memory flag is
     * already set even if the write fails.
     */
    public void enableProfileTune(Constants.PROFILE_TUNES tag, int position, AppCompatCheckBox checkBox) {
        ProfileTunesAutoDetectItemDTO item = items.get(position);

        item.setEnabled(true);
        boolean result = AutoProfileTuneDataSource
                .getInstance(context).updateStatusEnabled(
                        item.getSong_id(), true);
        if (result) {
            AutoDetectLauncher.startAutoDetect(context, tag);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the DTO's own id rather than the position.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    /**
     * Binds one row, either inflating a new view or reusing the holder stored in convertView's
     * tag, then sets the text, checkbox, image and play state and attaches the preview click and
     * checkbox touch listeners, both of which capture this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProfileTunesAutoDetectItemDTO item = items.get(position);
        viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params are not taken from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_profile_tunes_auto_detect,
                    null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // A recycled checkbox gets its id reset on every bind so that it matches the row it now
        // shows.
        viewHolder.checkboxAutoDetectProfileTunesItem.setId(position);
        viewHolder.titleAutoDetectProfileTunesItem.setText(item.getAutoDetectTitle());

        // Subtitles are fixed English strings chosen by tag; any other tag leaves the text a
        // recycled view already had.
        if (item.getTag() == Constants.PROFILE_TUNES.SILENT)
            viewHolder.subTitleAutoDetectProfileTunesItem.setText("Callers hear you’re on silent mode.");
        else if (item.getTag() == Constants.PROFILE_TUNES.LOW_BATTERY)
            viewHolder.subTitleAutoDetectProfileTunesItem.setText("Callers hear your battery is dying.");
        else if (item.getTag() == Constants.PROFILE_TUNES.ROAMING)
            viewHolder.subTitleAutoDetectProfileTunesItem.setText("Callers hear you’re on roaming.");

        // Set from the DTO on every bind so a recycled row never keeps another row's checked
        // state.
        viewHolder.checkboxAutoDetectProfileTunesItem.setChecked(items.get(position).isEnabled());
        if (item.isEnabled()) {
            // Every enabled row drawn overwrites the manager's selected song and alarm request
            // code, so the enabled row drawn last sets the final values.
            pushManager.setSelectedSongId(pushManager.getSongIdForState(item.getTag(), position));
            pushManager.setAlarmRequestCode(position);
        }

        // Requests an image half the screen width in pixels; for example, a 1080 px screen asks
        // for 540.
        int requiredSDWidth = DeviceUtils.getScreenWidth(context) / 2;
        String image = DeviceUtils.replaceWidthParam(context, item.getImg_url(), requiredSDWidth);  // Replacing the image url according to screen width
        logger.verbose("imageUrl : " + image);

        // The recycled image view's current drawable is used as the placeholder, so the old
        // picture stays until the load finishes; a failed load shows the default album art.
        Glide.with(context)
                .load(image)
                .placeholder(viewHolder.mBackgroundImg.getDrawable() != null ? viewHolder.mBackgroundImg.getDrawable() : null)
                .error(R.drawable.default_album_art)
                .into(viewHolder.mBackgroundImg);

        // Only the row that matches playingPosition shows the stop icon and the visible progress
        // wheel.
        if (playingPosition == position) {
            viewHolder.playImageView.setImageResource(R.drawable.ic_stop_big);
            viewHolder.progressWheel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playImageView.setImageResource(R.drawable.ic_play_big);
            viewHolder.progressWheel.setVisibility(View.GONE);
        }
        viewHolder.playImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new preview starts only when this row is not the playing one and no preview is
                // running anywhere; any other tap stops the current preview. For example, with row
                // 2 playing, a tap on row 5 stops row 2 and starts nothing.
                if (playingPosition != position && !MusicPlayBackIntent.isPlaying) {
                    Configuration.getInstance()
                            .doSendGAForEvent(context.getString(R.string.screen_auto_home),
                                    context.getString(R.string.category_profile_tune_preview),
                                    context.getString(R.string.action_auto_preview),
                                    item.getAutoDetectTitle() + " - " +
                                            item.getSong_id());

                    // This local intent hides the field; the preview data reaches the service
                    // through the static setBundle call, not through intent extras.
                    Intent playbackIntent = new Intent(context, MusicPlayBackIntent.class);
                    PlayBackBundleEvent bundle = new PlayBackBundleEvent();
                    bundle.setMediaId(String.valueOf(item.getSong_id()));
                    bundle.setType(Constants.PreViewType.AUTO_DETECT_PROFILE);
                    bundle.setPlayerStatus(Constants.PlayerStatus.STARTED);
                    bundle.setPosition(position);
                    // The flag is set before the service starts, so a quick second tap already
                    // takes the stop branch.
                    MusicPlayBackIntent.isPlaying = true;
                    MusicPlayBackIntent.setBundle(bundle, context);
                    context.startService(playbackIntent);
                    playingPosition = position;
                } else {
                    stopPreview(playingPosition);
                    // Cleared here as well because stopPreview leaves playingPosition alone when
                    // the player has already stopped.
                    playingPosition = -1;
                }
            }
        });

        // The toggle is handled here; returning true keeps the checkbox from changing by itself
        viewHolder.checkboxAutoDetectProfileTunesItem.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every touch event, not only the first, stops a running preview on player index 0
                // as a TRACK preview.
                if (MusicPlayBackIntent.isPlaying)
                    MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);
                // Only ACTION_DOWN does the rest; the later events of the same gesture are
                // consumed with no further effect.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_auto_home),
                            context.getString(R.string.category_auto_home_screen),
                            context.getString(R.string.action_auto_home_screen),
                            item.getAutoDetectTitle() + " - " + item.getSong_id());

                    view.setId(position);
                    logger.error(item.getTag().toString());
                    AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
                    if (signupFlow) {
                        if (!pushManager.isUserSubscribed2()) {
                            showSignupDialog();
                        } else {
                            showConfirmDialog(context, item, checkBox.isChecked(),
                                    position, items, checkBox);
                        }
                    } else {
                        if (!pushManager.isUserSubscribed2()) {
                            showSignupDialog();
                        } else if (pushManager.isRbtInactive()) {
                            pushManager.showProgress(context, false);
                            if (pushManager.isPricingRequestEnabled()) {
                                pushManager.showSubscriptionDialog(items.get(position).getSong_id(), true, false);
                            } else {

                                PricingInfoFetcher fetcher = new PricingInfoFetcher(false, context, true, false);
                                fetcher.checkSubscriptionStatus();
                            }
                            pushManager.setSelectedSongId(pushManager.getSongIdForState(item.getTag(), position));
                            pushManager.setAlarmRequestCode(position);
                        } else {
                            showConfirmDialog(context, item, checkBox.isChecked(),
                                    position, items, checkBox);
                        }
                    }
                }
                return true;
            }
        });

        return convertView;
    }
}

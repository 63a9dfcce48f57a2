/*
 * Mirrors preview playback state onto the rows of a list, grid or recycler view. It subscribes to
 * the default EventBus when constructed and turns each PlayBackEvent into changes to a row's
 * progress wheel and play or stop icon. The row is found from the event's player index through
 * getChildView, and the wheel and icon are looked up inside that child. It shares the static
 * MusicPlayBackIntent.pendingSeek flag with the player code: progress is drawn only while the flag
 * is set, and stop, pause and reset clear it. Events of the auto-detect profile, track and My RBT
 * preview types are ignored.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * A controller class for handling preview indicator from activity
 */
public class PlayBackIndicatorController {

    /**
     * A GridView, ListView or RecyclerView; getChildView and getAdapter2 cast it according to its
     * runtime type.
     */
    private View listView;

    /**
     * The constructor's context cast to Activity, so a non-Activity context throws
     * ClassCastException there. It is used to check the finishing state and to show the error
     * snackbar.
     */
    private Activity activity;

    private static final String TAG = PlayBackIndicatorController.class.getSimpleName();
    /**
     * Chooses between the small and big play and stop drawables.
     */
    private boolean smallIcons = false;

    /**
     * Registers with the default EventBus at once; onEventMainThread unregisters when it sees the
     * activity finishing or destroyed.
     */
    public PlayBackIndicatorController(Context context, View listView) {
        this.activity = (Activity) context;
        this.listView = listView;
        EventBus.getDefault().register(this);
    }

    /**
     * Same as the two-argument form, but also sets whether small icons are used.
     */
    public PlayBackIndicatorController(Context context, View listView, boolean smallIcons) {
        this.activity = (Activity) context;
        this.listView = listView;
        this.smallIcons = smallIcons;
        EventBus.getDefault().register(this);
    }

    /**
     * Returns a GridView's adapter, and otherwise treats the view as a ListView.
     */
    private ListAdapter getAdapter2() {
        return listView instanceof GridView ?
                ((GridView) listView).getAdapter()
                : ((ListView) listView).getAdapter();
    }

    /**
     * Calls Object.notify on the adapter, which wakes one thread waiting on its monitor if there
     * is one. The synchronized block is required because notify throws
     * IllegalMonitorStateException when the caller does not hold that monitor. A null adapter is
     * skipped.
     */
    private void notifyAdapter(final ListAdapter adapter) {
        if (adapter != null) {
            synchronized (adapter) {
                adapter.notify();
            }
        }
    }

    /**
     * getChildAt counts only the child views currently attached to the container and returns null
     * for an index outside them, so callers null-check the result.
     */
    private View getChildView(int index) {
        return (listView instanceof AbsListView)
                ? ((AbsListView) listView).getChildAt(index) :
                ((RecyclerView) listView).getChildAt(index);
    }

    /**
     * Returns the row to idle: zero progress, wheel stopped and hidden, play icon shown, and
     * pendingSeek cleared. Nothing changes when no child is attached at the index.
     */
    public void resetChildView(int index) {
        Log.d(TAG, "resetChildView: " + index);
        getChildView(index);
        if (getChildView(index) != null) {

            // getProgressWheel also switches the icon to stop, so the play icon below has to be
            // set after this call.
            ProgressWheelIndicator wheel = getProgressWheel(index);
            wheel.setProgress(0);
            wheel.stopSpinning();
            wheel.setVisibility(View.GONE);
            getPlayButton(index).setImageResource(smallIcons ? R.drawable.ic_play_small : R.drawable.ic_play_big);
            MusicPlayBackIntent.pendingSeek = false;
        }
    }

    /**
     * Shows the wheel spinning at speed 5 while the player prepares; getProgressWheel has already
     * put the stop icon in place.
     */
    public void showPreparing(int index, PlayBackEvent event) {
        ProgressWheelIndicator wheel = getProgressWheel(index);
        if (wheel != null) {
            wheel.setVisibility(View.VISIBLE);
            wheel.setSpinSpeed(5);
            wheel.spin();
            notifyAdapter(getAdapter2());
        }
    }

    /**
     * Clears pendingSeek, stops the player for this position and preview type, then shows the play
     * icon and resets the row. A position of -1 skips all of this, and any exception is printed
     * and swallowed.
     */
    public void startPreview(int pos, Constants.PreViewType preViewType) {
        if (pos != -1) {
            try {
                MusicPlayBackIntent.pendingSeek = false;
                MusicPlayBackIntent.stop(pos, preViewType);
                ImageView musicPlayBackIntent = getPlayButton(pos);
                musicPlayBackIntent.setImageResource(smallIcons ? R.drawable.ic_play_small : R.drawable.ic_play_big);
                resetChildView(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the row's wheel and, as a side effect, sets the row's icon to stop.
     * findProgressWheel does the same lookup without changing the icon. Returns null when no child
     * is attached.
     */
    public ProgressWheelIndicator getProgressWheel(int index) {
        View child = getChildView(index);
        if (child != null) {
            ProgressWheelIndicator wheel = (ProgressWheelIndicator) child.findViewById(R.id.progressWheel);
            ImageView imgView = getPlayButton(index);
            imgView.setImageResource(smallIcons ? R.drawable.ic_stop_small : R.drawable.ic_stop_big);
            return wheel;
        }
        return null;
    }

    /**
     * Draws seek progress only while pendingSeek is set. The wheel stops spinning and shows a
     * fixed arc instead.
     */
    public void updateProgress(int index, PlayBackEvent eventBundle) {


        ProgressWheelIndicator wheel = getProgressWheel(index);
        if (wheel != null) {
            if (MusicPlayBackIntent.pendingSeek) {
                wheel.setVisibility(View.VISIBLE);
                wheel.stopSpinning();
                // seek position in percent, converted to degrees
                double progress = (eventBundle.getSeekPosition() * 3.6);
                // For example, a seek position of 25 gives 90.0, which is cast to 90.
                wheel.setProgress((int) progress);
                notifyAdapter(getAdapter2());
            }
        }
    }

    /**
     * A plain wheel lookup with no icon change; any error is printed and gives null.
     */
    public ProgressWheelIndicator findProgressWheel(int index) {
        View child;
        try {
            child = getChildView(index);
            if (child != null) {
                ProgressWheelIndicator wheel = (ProgressWheelIndicator) child.findViewById(R.id.progressWheel);
                return wheel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the wheel without spinning once buffering is reported, leaving its progress as it was.
     */
    public void showBuffered(int index, PlayBackEvent eventBundle) {
        ProgressWheelIndicator wheel = getProgressWheel(index);
        if (wheel != null) {
            wheel.setVisibility(View.VISIBLE);
            wheel.stopSpinning();
            notifyAdapter(getAdapter2());
        }
    }

    /**
     * Grid rows use the centered play image id and other rows use the play id. Returns null when
     * no child is attached or the lookup throws.
     */
    public ImageView getPlayButton(int index) {
        View child;
        try {
            child = getChildView(index);
            if (child != null) {
                if (listView instanceof GridView)
                    return ((ImageView) child.findViewById(R.id.grid_item_image_play_center));
                else
                    return ((ImageView) child
                            .findViewById(R.id.play));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hides the wheel and leaves the icon alone; any exception raised here is printed and
     * swallowed.
     */
    public void hideProgress(int index) {
        try {
            ProgressWheelIndicator pgBar = findProgressWheel(index);
            pgBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the event status. Stopped and paused reset the row and clear the adapter's
     * playingPosition and pendingSeek. Playing draws seek progress, buffered and preparing update
     * the wheel, and error shows a snackbar.
     */
    @Subscribe
    public void onEventMainThread(final PlayBackEvent eventBundle) {

        // Once the hosting activity is finishing or destroyed, leave the bus and drop the event.
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed())) {
            // The SDK check guards isDestroyed, which exists only from API level 17 (Jelly Bean
            // MR1); on older versions only isFinishing is consulted.
            EventBus.getDefault().unregister(this);
            return;
        }
        // Only preview types other than auto-detect profile, track and My RBT reach the status
        // handling.
        if (!eventBundle.getType().equals(Constants.PreViewType.AUTO_DETECT_PROFILE) && !eventBundle.getType().equals(Constants.PreViewType.TRACK) && !eventBundle.getType().equals(Constants.PreViewType.MYRBT)) {
            Log.d(TAG, "onEventMainThread: " + eventBundle.getStatus().toString() + " -  " + eventBundle.getPlayerIndex());
            // On stop, the row is reset and the adapter's playing position is set to -1. The cast
            // fails and is only logged when the view is not an AbsListView or its adapter is not a
            // BaseGridAdapter.
            if (eventBundle.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                resetChildView(eventBundle.getPlayerIndex());
                try {
                    ((BaseGridAdapter) ((AbsListView) listView).getAdapter()).playingPosition = -1;
                } catch (Exception ex) {
                    Log.e(TAG, "onEventMainThread: " + ex.toString());
                }
                MusicPlayBackIntent.pendingSeek = false;
                Log.d(TAG, "onEventMainThread: stopped");
            } else if (eventBundle.getStatus().equals(Constants.PlayerStatus.PlAYING)) {

                // Progress is drawn only while a seek is pending, which SearchListAdapter sets
                // when it starts a preview.
                if (MusicPlayBackIntent.pendingSeek) {

                    updateProgress(eventBundle.getPlayerIndex(), eventBundle);
                    Log.d(TAG, "onEventMainThread: playing");
                }

            } else if (eventBundle.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                Log.d(TAG, "onEventMainThread: buffered");
                showBuffered(eventBundle.getPlayerIndex(), eventBundle);
            } else if (eventBundle.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                Log.d(TAG, "onEventMainThread: preparing");
                showPreparing(eventBundle.getPlayerIndex(), eventBundle);
            } else if (eventBundle.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                Log.d(TAG, "onEventMainThread: paused");
                // Paused is handled the same way as stopped, apart from the log text.
                resetChildView(eventBundle.getPlayerIndex());
                try {
                    ((BaseGridAdapter) ((AbsListView) listView).getAdapter()).playingPosition = -1;
                } catch (Exception ex) {
                    Log.e(TAG, "onEventMainThread: " + ex.toString());
                }
                MusicPlayBackIntent.pendingSeek = false;
            } else if (eventBundle.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                Log.d(TAG, "onEventMainThread: error");
                // The snackbar shows the preview_error string and leaves the row as it was.
                UiUtils.showSnackbarFromContext(activity, activity.getString(R.string.preview_error), true);
            }
        }
    }
}

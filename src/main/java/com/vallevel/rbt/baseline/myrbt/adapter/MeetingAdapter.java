/*
 * Shows meetings as checkbox rows and turns a checkbox tap into a profile-tune change. Each row is
 * bound from its MeetingModel and from shared static state: the MeetingProfileItem toggle and
 * MeetingContentHelper's active meetings. A tap stores the scheduled flag through
 * MeetingProfileDao, copies it into the model's sort order, redraws all rows, then calls
 * handleMeetingSelection. That method acts only on a meeting in progress. A checked one goes to
 * MeetingReminderScheduler; an unchecked next meeting makes the default play rule be updated or
 * deleted. The Listener is told afterwards.
 */
package com.vallevel.rbt.baseline.myrbt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTunePresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncState;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.helper.MeetingContentHelper;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.myrbt.items.MeetingProfileItem;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position passed to the latest onBindViewHolder call; rows are bound in whatever order the
     * RecyclerView needs, so this is the last bound row, not a selected one.
     */
    public int boundPosition;
    Context context;
    Listener listener;
    List<MeetingModel> meetings;

    /**
     * The list is kept by reference, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    public MeetingAdapter(Context context, Listener listener, List<MeetingModel> meetings) {
        this.context = context;
        this.listener = listener;
        this.meetings = meetings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case 100:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_layout, parent, false);
                viewHolder = new MeetingViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        boundPosition = position;
        switch (type) {
            case 100:
                MeetingViewHolder meetingViewHolder = (MeetingViewHolder) holder;
                meetingViewHolder.bind(meetings.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the model's getMaxProgress value, so only models whose value is 100 get
        // a meeting row.
        return meetings.get(position).getMaxProgress();

    }

    /**
     * Handles a checkbox change for one meeting; flag is the new checked state, 1 or 0. Both
     * branches need the meeting in progress, starting strictly before now and ending strictly
     * after, so a meeting starting at the current millisecond is ignored.
     */
    private void handleMeetingSelection(final MeetingModel meetingItem, int flag) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        long startTime = Long.valueOf(meetingItem.getStartMillis());
        long endTime = Long.valueOf(meetingItem.getEndMillis());

        boolean isNextMeeting = false;

        // Priority 1 marks the next meeting; only that meeting can change the default rule when
        // unchecked.
        if (meetingItem.getPriority() == 1) {
            isNextMeeting = true;
        }

        final String rbtTuneToPlay = AutoProfileTuneDataSource.getInstance(context).getSongId("meeting");

        BaseLineAPICallBack baseLineAPICallBack = new BaseLineAPICallBack<PlayRule>() {
            @Override
            public void success(PlayRule result) {
                onPlayRuleReceived(result);
            }

            @Override
            public void failed(ErrorResponse errorResponse) {

                if (listener != null)
                    listener.onMeetingUpdateFailed();

            }

            public void onPlayRuleReceived(PlayRule playRule) {
                if (listener != null)
                    listener.onMeetingUpdateFailed();
            }
        };

        if (flag == 0) {
            // Example: start 1000, end 5000, now 3000 with priority 1 passes; with now at 6000 the
            // meeting has ended and nothing runs, not even a listener call.
            if (startTime < currentTime && endTime > currentTime && isNextMeeting) {
                List<MeetingModel> meetingList = new ArrayList<>();
                meetingList.add(meetingItem);
                SharedPrefProvider.getInstance(context).writeSharedList("meetings_list_needs_to_be_update", meetingList);

                // The decision below is made over the scheduled meetings reloaded from the DAO,
                // which already include the flag written by the click handler, not over this
                // meeting alone.
                List<MeetingModel> mas_MItems = MeetingProfileDao.getUpcomingScheduledMeetings(DeviceUtils.appContext);
                boolean currentlyInMeeting = MeetingReminderScheduler.isCurrentlyInMeeting(mas_MItems);
                long maxEndTime = MeetingReminderScheduler.getMaxEndTime(mas_MItems);
                // Time left to the latest end, e.g. max end 9000 and now 3000 gives 6000 ms; the
                // string appears only in the log lines below.
                String maxEndTimeStr = ProfileTuneHelper.toIsoDuration(maxEndTime - currentTime);

                ProfileTunePresenter profileTunePresenter = new ProfileTunePresenter();

                // Both branches update the default rule with the same tune and differ only in
                // their log line.
                if (currentlyInMeeting) {
                    String dpRefId = ProfileTunePresenter.getAutoProfileRefId(DeviceUtils.appContext);
                    if (dpRefId != null) {
                        Log.d(MeetingSyncJob.LOG_TAG, "update playrule: " + maxEndTimeStr + " - " + dpRefId);
                        profileTunePresenter.updateDefaultRule(rbtTuneToPlay);
                    } else {
                        Log.d(MeetingSyncJob.LOG_TAG, "set playrule: " + maxEndTimeStr + " - ");
                        profileTunePresenter.updateDefaultRule(rbtTuneToPlay);
                    }
                } else {
                    // With no scheduled meeting running, the rule is deleted and the pending check
                    // flag is left set in MeetingSyncState.
                    Log.d(MeetingSyncJob.LOG_TAG, "delete playrule: ");
                    profileTunePresenter.deleteDefaultRule(rbtTuneToPlay, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
                    MeetingSyncState.isMeetingCheckPending = true;
                }

                if (listener != null)
                    listener.onMeetingUpdated();

            }
        } else {
            // A checked meeting in progress is handed to the scheduler; a checked meeting that has
            // not started or has ended changes only the flag the click handler stored.
            if (startTime < currentTime && endTime > currentTime) {
                MeetingReminderScheduler.handleNewMeeting(DeviceUtils.appContext, meetingItem);
                notifyDataSetChanged();
                if (listener != null)
                    listener.onMeetingUpdated();
            }
        }
    }

    interface Listener {
        void onMeetingUpdated();

        void onMeetingUpdateFailed();
    }

    public class MeetingViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView titleView;
        public CustomTextView subtitleView;
        RelativeLayout rootLayout;
        CheckBox checkBox;

        public MeetingViewHolder(View itemView) {
            super(itemView);

            titleView = (CustomTextView) itemView.findViewById(R.id.title_meeting);
            subtitleView = (CustomTextView) itemView.findViewById(R.id.subTitleMeeting);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.meeting_layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_meeting_schedule);
        }

        public void bind(final MeetingModel meeting) {
            titleView.setText(meeting.getStartTimeStr());
            subtitleView.setText("(" + meeting.getFormattedStartTime() + " - " + meeting.getFormattedEndTime() + ")");
            // The checkbox is usable only when the meeting toggle is on and the meeting is not the
            // next one; e.g. toggle on with priority 2 enables it, toggle off disables every row.
            if (MeetingProfileItem.getMeetingToggleOn()) {
                if (meeting.getPriority() == 1) {
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(true);
                }
            } else {
                checkBox.setEnabled(false);
            }

            // The yellow border needs three things: active meetings, a non-empty reference id
            // stored under the meeting tag, and priority 1 on this row. Otherwise the plain border
            // is set, which also resets a recycled row.
            String currentlyDisplayedMeeting = null;
            if (MeetingContentHelper.getActiveMeetings() != null && !MeetingContentHelper.getActiveMeetings().isEmpty()) {
                AutoProfileTuneDataSource autoProfileTuneDataSource = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext);
                currentlyDisplayedMeeting = autoProfileTuneDataSource.getAutoProfileTuneReferenceIdFromTag("meeting");
            }
            if (meeting.getPriority() == 1 && currentlyDisplayedMeeting != null && !currentlyDisplayedMeeting.isEmpty()) {
                rootLayout.setBackgroundResource(R.drawable.meeting_layout_border_yellow);
            } else {
                rootLayout.setBackgroundResource(R.drawable.meeting_layout_border);
            }

            // The tick mirrors the model's sort order, 1 meaning scheduled, so a recycled row
            // never keeps another meeting's tick.
            if (meeting.getSortOrder() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // A new listener is set on every bind, replacing the one for the meeting this recycled
            // row showed before.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox = (CheckBox) v;
                    int isChecked;
                    if (checkBox.isChecked()) {
                        isChecked = 1;

                    } else {
                        isChecked = 0;
                    }

                    // The flag is stored first so the DAO reload in handleMeetingSelection sees
                    // it. The model is updated before notifyDataSetChanged so the rebind keeps the
                    // new tick.
                    MeetingProfileDao.setScheduledFlag(DeviceUtils.appContext, meeting.getUniqueKey(), isChecked);
                    meeting.setSortOrder(isChecked);
                    notifyDataSetChanged();

                    handleMeetingSelection(meeting, isChecked);
                }
            });
        }
    }
}

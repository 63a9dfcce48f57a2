/*
 * Decides, on each call event, whether to fetch and show digital star content, and reports the
 * outcome through a listener. requestDigitalStar first clears the per-day call counts when the
 * date has changed. It then asks the time-slot repository whether the slot for the given calendar
 * and call type is still open, and asks the contact repository whether the number qualifies. If
 * both agree, it sends a copy request for an item and then a second request for that item's
 * ringback; a ringback marks the slot used and goes to the listener. Every other outcome,
 * including either request failing, ends in noContentToShow.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.manager;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarKeys;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.DigitalStartItem;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository.ContactRepositoryImpl;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository.TimeSlotRepository;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository.TimeSlotRepositoryImpl;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.request.DigitalStarCopyRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DateUtils2;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.Calendar;
import java.util.Date;

public class DigitalStartManager {

    private static final DebugLogger logger = DebugLogger.forClass(DigitalStartManager.class);
    public static final String TAG = DigitalStartManager.class.getSimpleName();

    /**
     * Kept for shared preferences and for the repositories and requests that are built later
     * inside callbacks.
     */
    private Context context;

    /**
     * Answers whether a time slot is still available for a call type.
     */
    private TimeSlotRepository store;

    private TimeSlotRepository.ContactRepository checker;

    public DigitalStartManager(Context context) {
        this.context = context;
        this.store = new TimeSlotRepositoryImpl(context);
        this.checker = new ContactRepositoryImpl(context);
    }

    // Resets the stored call counts when the formatted date differs from the last saved one
    private void resetOnNewDay() {
        String oldTime = SharedPrefProvider.getInstance(context).getSharedString(DigitalStarKeys.LAST_CALL_TIME_KEY, "");
        String newTime = DateUtils2.formatDate(new Date());
        if (!newTime.contentEquals(oldTime)) {
            TimeSlotRepositoryImpl repository = new TimeSlotRepositoryImpl(context);
            repository.resetCallCounts();
        }
        // Written on every call, so the counts reset only once for each change of formatted date,
        // not on every request that day.
        SharedPrefProvider.getInstance(context).writeSharedStringValue(DigitalStarKeys.LAST_CALL_TIME_KEY, newTime);
    }

    private void logElapsed(String message, long startTime) {
        // Divides a nanosecond difference by 1,000,000 to get whole milliseconds, so a gap of
        // 2,500,000 ns logs as 2.
        long elapsed = (System.nanoTime() - startTime) / 1000000L;
        logger.error("Digital Star request " + elapsed);
    }

    /**
     * Both branches return false, so the real outcome reaches callers only through listen, as
     * showDigitalStarContent or noContentToShow.
     */
    public boolean requestDigitalStar(String callerType, String outgoingNumber, String msisdn, Calendar calendar, DigitalStartListener listen) {
        // Must run before the slot check so that a new day starts with cleared counts.
        resetOnNewDay();
        Log.e("outgoingend ", outgoingNumber + "msisdn: " + msisdn);

        Log.d("DigitalStarCopy", store.isSlotAvailable(calendar, callerType) + " " + checker.shouldShow(outgoingNumber));
        // Both checks must pass; if either fails, the listener is told at once and no request is
        // sent.
        if (store.isSlotAvailable(calendar, callerType) && checker.shouldShow(outgoingNumber)) {
            // Example: with callerType equal to CALLED_KEY, outgoing number A and msisdn B, the
            // request goes out as caller A, called B; with any other type it becomes caller B,
            // called A.
            String callerNumber = outgoingNumber;
            String calledNumber = msisdn;
            // For any other call type the caller and called numbers are swapped
            if (!callerType.contentEquals(DigitalStarKeys.CALLED_KEY)) {
                calledNumber = outgoingNumber;
                callerNumber = msisdn;
            }
            DigitalStarCopyRequest.builder().setCallback(new BaseLineAPICallBack() {
                public void handleItem(final DigitalStartItem item) {
                    Log.d(TAG, "success: ");
                    // A successful response with no item is handled the same way as a failure.
                    if (item != null) {
                        //get ringback
                        GetRingbackRequest.newRequest().itemID(item.getItemId() + "").callback(new BaseLineAPICallBack() {
                            public void handleRingback(RingbackDTO ringbackDTO) {
                                // Only a non-null ringback uses up the slot; an empty result
                                // leaves the count unchanged.
                                if (ringbackDTO != null) {
                                    // One content per slot and call type: the slot is used up once shown.
                                    new TimeSlotRepositoryImpl(context).incrementCallCount(calendar, callerType);
                                    // The source comes from the first response's item, which this
                                    // inner callback captures.
                                    listen.showDigitalStarContent(ringbackDTO, item.getSource());
                                } else {
                                    listen.noContentToShow();
                                }
                                long endTime = System.currentTimeMillis();
                                logElapsed("success",endTime);

                            }

                            @Override
                            public void failed(ErrorResponse errorResponse) {
                                listen.noContentToShow();
                                long endTime = System.currentTimeMillis();
                                logElapsed("failed",endTime);
                            }

                            @Override
                            public void success(Object ringbackDTO) {
                                // The generic success result is cast to RingbackDTO; a response of
                                // any other type would throw ClassCastException here.
                                handleRingback((RingbackDTO) ringbackDTO);
                            }
                        }).build(context).execute();
                    } else {
                        listen.noContentToShow();
                    }
                }

                @Override
                public void failed(ErrorResponse errorResponse) {
                    Log.d(TAG, "failed: ");
                    listen.noContentToShow();
                    long endTime = System.currentTimeMillis();
                    logElapsed("failed",endTime);
                }

                @Override
                public void success(Object digitalStartItem) {
                    // Casts the untyped success result to the item type before the shared handling
                    // in handleItem.
                    handleItem((DigitalStartItem) digitalStartItem);
                }
            }).setCaller(callerNumber).setCalled(calledNumber).setType(callerType).build(DeviceUtils.appContext).execute();

            return false;

        } else {
            listen.noContentToShow();
            return false;
        }
    }

    /**
     * Each path above ends in one of these two calls.
     */
    public interface DigitalStartListener {
        void showDigitalStarContent(RingbackDTO ringbackDTO, String source);

        void noContentToShow();
    }
}

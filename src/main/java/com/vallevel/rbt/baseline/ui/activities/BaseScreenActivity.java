/*
 * Base for screens that run a network task after checking phone type and connectivity, with a
 * shared handler that turns posted FailureEvents into snackbar messages. A subclass calls
 * checkNetworkStateAndStartNetworkTask, which posts a FailureEvent for a failed check or otherwise
 * calls the subclass's startNetworkTask. The posted event comes back through onEventMainThread,
 * which picks a message, shows it and calls handleAfterErrorScenario. Navigation helpers open
 * registration, the tour and home; the home helper carries notification extras forward and updates
 * static flags on BaselineApp.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.Constants.CHECK_TYPE;
import com.vallevel.rbt.baseline.helpers.Constants.Result;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public abstract class BaseScreenActivity extends BaseActivity {
	private static final DebugLogger logger = DebugLogger.forClass(BaseScreenActivity.class);

	ProgressDialog progressDialog = null;
	ProgressDialog progressSearch = null;
	/**
	 * When false, a passing check returns true without calling startNetworkTask, leaving the start
	 * to the subclass.
	 */
	boolean canRunSyncTaskByDefault = true;

	protected abstract void startNetworkTask();

	/**
	 * Runs after the snackbar for each non-null FailureEvent; empty here so subclasses can add
	 * their own follow-up.
	 */
	protected void handleAfterErrorScenario(FailureEvent result) {
	}

	/**
	 * The checks run in order and stop at the first failure: a bad phone type posts
	 * INVALID_PHONE_TYPE and no internet posts NO_NETWORK, each returning false; only when both
	 * pass does it return true.
	 */
	protected boolean checkNetworkStateAndStartNetworkTask() {
		boolean canRunSyncTask = false;

		if (!DeviceUtils.performCheck(CHECK_TYPE.PHONE_TYPE)) {
			EventBus.getDefault().post(new FailureEvent(Result.FAILURE, ErrorCode.INVALID_PHONE_TYPE));
			return canRunSyncTask;
		}

		if (!DeviceUtils.performCheck(CHECK_TYPE.INTERNET)) {
			EventBus.getDefault().post(new FailureEvent(Result.FAILURE, ErrorCode.NO_NETWORK));
			return canRunSyncTask;
		}

		canRunSyncTask = true;
		if (canRunSyncTaskByDefault) {
			startNetworkTask();
		}

		return canRunSyncTask;
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * NO_NETWORK posted by the check above shows the no-data description. Service codes show the
	 * ErrorResponse description when a response is attached. Only the generic HTTP-style group
	 * closes progressDialog. A null event shows nothing.
	 */
	@Subscribe
	public void onEventMainThread(FailureEvent failureEvent) {

		String errorMsg = getResources().getString(R.string.app_error_general_desc);
		if (failureEvent != null) {
			if (failureEvent.getFailureType() != null) {
				try {
					ErrorCode error_Code = failureEvent.getFailureType();
					switch (error_Code) {
						case NONE:
						case GENERAL:
						case BAD_REQUEST:
						case UNAUTHORIZED:
						case FORBIDDEN:
						case INTERNAL_SERVER_ERROR:
							errorMsg = getResources().getString(R.string.app_error_internal_server_description);
							dismissProgress();
							break;
						case NO_SIM:
							getResources().getString(R.string.app_error_no_sim_title);
							errorMsg = getResources().getString(R.string.app_error_no_sim_desc);
							break;
						case SIM_CHANGED:
							getResources().getString(R.string.app_error_sim_changed_title);
							errorMsg = getResources().getString(R.string.app_error_sim_changed_desc);
							break;
						case INVALID_PHONE_TYPE:
							getResources().getString(R.string.app_error_invalid_phone_type_title);
							errorMsg = getResources().getString(R.string.app_error_invalid_phone_type_desc);
							break;
						case NO_NETWORK:
							getResources().getString(R.string.app_error_no_data_title);
							errorMsg = getResources().getString(R.string.app_error_no_data_desc);
							break;
						case NETWORK_TIMEOUT:
							getResources().getString(R.string.app_error_no_data_title);
							errorMsg = getResources().getString(R.string.app_error_no_data_desc);
							break;
						case RINBUCK_ERROR:
						case RBT_ERROR:
						case AUTHENTICATION_ERROR:
						case AUTHENTICATION_TOKEN_EXPIRED:
						case CDS_ERROR:
						case CDS_IO_ERROR:
						case INSUFFICIENT_CREDITS_ERROR:
						case INSUFFICIENT_FUNDS_ERROR:
						case INVALID_PARAMETER:
						case INVALID_PARAMETERS:
						case INVALID_PIN:
						case INVALID_SUBSCRIPTION_STATUS:
						case METHOD_NOT_ALLOWED:
						case NOT_FOUND:
						case PERSISTENCE_ERROR:
						case PURCHASE_ERROR:
						case SUBSCRIPTION_EXPIRED:
						case SUBSCRIPTION_TERMINATED:
						case UNSUPPORTED_OPERATION:
						case GENERAL_ERROR:
						case SUBSCRIPTION_ERROR:
						case BILLING_ERROR:
						case MEDIA_ERROR:
						case CREDIT_IS_EXPIRED:
						case RINGTONE_ERROR:
						case INVALID_USER_AGENT:
						case CONTENT_ALREADY_OWNED_ERROR:
						case PAYMENT_SERVICE_UNAVAILABLE:
							ErrorResponse error = failureEvent.getErrorResponse();
							if (error != null) {
								error.getSummary();
								errorMsg = error.getDescription();
							}

							break;
						default:
							errorMsg = getResources().getString(R.string.app_error_general_desc);
							break;
					}
				} catch (Exception e) {
					// An exception while mapping leaves the message at its last assigned value, at
					// first the general description.
					e.printStackTrace();
				}
			} else
				errorMsg = getResources().getString(R.string.app_error_general_desc);

			UiUtils.showSnackbarFromContext(getApplicationContext(), errorMsg, false);
			handleAfterErrorScenario(failureEvent);

		}

	}

	/**
	 * Starts registration for a result with CAN_SKIP=true, slides up and optionally finishes this
	 * activity.
	 */
	public final void showRegistrationScreen(Activity mActivity, int requestCode, boolean isToFinish) {
		Intent intent = new Intent(mActivity, RegistrationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("CAN_SKIP", true);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		if (isToFinish) {
			finish();
		}
	}


	/**
	 * No transition is set here, and finishing depends on isToFinish; mActivity serves only as the
	 * Intent's context and as the HelpFeedBackOptions check.
	 */
	public final void showGuidingTourScreen(Activity mActivity, boolean isToFinish) {
		Intent intent = new Intent(mActivity, GuidingTourActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (mActivity instanceof HelpFeedBackOptions)
			intent.putExtra(HelpFeedBackOptions.doneExtraKey, true);
		startActivity(intent);
		if (isToFinish) {
			finish();
		}
	}

	/**
	 * Forwards notification data to HomeActivity and then always finishes mActivity, which need
	 * not be this activity. The static BaselineApp.notificationCount is read from the notification
	 * only while it is still 0; once it is set, later calls leave it unchanged and only the 105
	 * branch reacts.
	 */
	public final void showHomeScreenWithNotification(Activity mActivity, boolean isToFinish, Intent notificationintent) {
		Intent intent = new Intent(mActivity, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (notificationintent != null) {

			if (BaselineApp.notificationCount == 0) {
				// The id may arrive as an int extra or as a serialized NotifyRcverPhoneState under
				// the same key; getIntExtra yields the default 0 when the extra is not an int,
				// which triggers the second read.
				BaselineApp.notificationCount = notificationintent.getIntExtra("NOTIFICATION_ID", 0);
				if (BaselineApp.notificationCount == 0) {
					Constants.NotifyRcverPhoneState state = (Constants.NotifyRcverPhoneState) notificationintent.getSerializableExtra("NOTIFICATION_ID");
					if (state != null)
						BaselineApp.notificationCount = state.getValue();
				}
				// hasExtra is checked first because contentEquals is then called on the returned
				// string.
				if (notificationintent.hasExtra("NOTIFICATION_CANCEL")) {
					if (notificationintent.getStringExtra("NOTIFICATION_CANCEL").contentEquals("NOTIFICATION_CANCEL"))
						BaselineApp.isTrackingEnabled = true;
				}
				intent.putExtra("NOTIFICATION_ID", BaselineApp.notificationCount);

			} else {
				// Only a stored count of 105 is handled here: the drive-profile extra sets
				// isLoggedIn, and its absence sets isTrackingEnabled.
				if (BaselineApp.notificationCount == 105) {
					if (notificationintent.hasExtra("NOTIFICATION_UNSET_DRIVE_PROFILE")
							&& notificationintent.getStringExtra("NOTIFICATION_UNSET_DRIVE_PROFILE").contentEquals("NOTIFICATION_UNSET_DRIVE_PROFILE"))
						BaselineApp.isLoggedIn = true;
					else
						BaselineApp.isTrackingEnabled = true;
				}
			}

			if (notificationintent.getBooleanExtra("isFromNotifRadio", false)) {
				// The ringback is taken from this activity's own launch intent, not from
				// notificationintent.
				RingbackDTO mRingbackDTO = (RingbackDTO) getIntent().getSerializableExtra("ringback");
				intent.putExtra("isFromNotifRadio", true);
				intent.putExtra("ringback", mRingbackDTO);
			}

		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		mActivity.finish();
	}

	/**
	 * Logs a density bucket label at error level. Intermediate densities fold into a listed
	 * bucket, so 280 dpi logs XHDPI and 420 dpi logs XXHDPI; any density not listed logs nothing.
	 */
	public void logDeviceResolution(Context context) {
		switch (getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				logger.error("Device Resolution @ LDPI");
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				logger.error("Device Resolution @ MDPI");
				break;
			case DisplayMetrics.DENSITY_HIGH:
				logger.error("Device Resolution @ HDPI");
				break;
			case DisplayMetrics.DENSITY_280:
			case DisplayMetrics.DENSITY_XHIGH:
				logger.error("Device Resolution @ XHDPI");
				break;
			case DisplayMetrics.DENSITY_360:
			case DisplayMetrics.DENSITY_400:
			case DisplayMetrics.DENSITY_420:
			case DisplayMetrics.DENSITY_XXHIGH:
				logger.error("Device Resolution @ XXHDPI");
				break;
			case DisplayMetrics.DENSITY_560:
			case DisplayMetrics.DENSITY_XXXHIGH:
				logger.error("Device Resolution @ XXXHDPI");
				break;
		}
	}
}

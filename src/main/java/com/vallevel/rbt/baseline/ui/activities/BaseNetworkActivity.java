/*
 * Base for screens that must pass permission, phone-type and connectivity checks before running
 * their network work, and that show failures to the user. When SplashActivity.launched is set,
 * onCreate asks for the app permissions. On grant it runs checkNetworkStateAndStartNetworkTask,
 * which calls the subclass's startNetworkTask only when the checks pass, and then posts a NO_SIM
 * FailureEvent if a SIM is required but not detected. FailureEvents arrive at onEventMainThread,
 * which turns the error code into a message, shows it as a snackbar and hands the event to
 * handleAfterErrorScenario. The class also holds two progress dialogs that subclasses show and
 * dismiss, plus helpers that move to the tour, home, registration and help screens.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ProgressBar;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.Constants.CHECK_TYPE;
import com.vallevel.rbt.baseline.helpers.Constants.Result;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.PermissionCallback;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public abstract class BaseNetworkActivity extends BaseActivity {
    private static final DebugLogger sLogger = DebugLogger.forClass(BaseNetworkActivity.class);
    /**
     * Dialog from showProgress; each showProgress call replaces it with a new one, so
     * dismissProgress only reaches the latest dialog.
     */
    ProgressDialog mProgressDialog = null;
    /**
     * Spinner dialog from showProgressSearch; created on the first call and reused for the life of
     * the activity.
     */
    ProgressDialog mProgressSearch = null;
    /**
     * When false, checkNetworkStateAndStartNetworkTask still reports whether the checks passed,
     * but the subclass must start startNetworkTask itself.
     */
    boolean canRunSyncTaskByDefault = true;

    /**
     * Reads the stored flag kept under the ALREADY_EXPLORED key through isRegistrationSkipped; the
     * context is used only to obtain the data source instance.
     */
    public boolean checkIfUserExplored(Context context) {
        return UserSettingsDataSource.getInstance(context).isRegistrationSkipped("ALREADY_EXPLORED");
    }

    /**
     * Subclass hook for the screen's network work; called from
     * checkNetworkStateAndStartNetworkTask only after the phone-type and internet checks pass and
     * while canRunSyncTaskByDefault is true.
     */
    protected abstract void startNetworkTask();

    /**
     * Hook run after the error snackbar for every non-null FailureEvent; it is empty here so
     * subclasses can react, for example by resetting their UI.
     */
    protected void handleAfterErrorScenario(FailureEvent result) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseNetworkActivity", "oncreate");
        // The permission request, and with it the first network task, is made only when
        // SplashActivity.launched is true; otherwise onCreate does nothing beyond the base class.
        if (SplashActivity.launched) {
            mPermissionInterface = new PermissionCallback() {

                @Override
                public void onPermissionsGranted() {
                    // The network check runs before the SIM check, so a subclass may already have
                    // started its task when the NO_SIM failure is posted.
                    checkNetworkStateAndStartNetworkTask();
                    if (BaselineApp.simRequired) {
                        if (!DeviceUtils.performCheck(CHECK_TYPE.SIM_DETECT)) {
                            // Posted on the EventBus rather than shown directly, so it reaches
                            // onEventMainThread and takes the same snackbar path as other
                            // failures.
                            EventBus.getDefault().post(new FailureEvent(Result.FAILURE, ErrorCode.NO_SIM));

                        }
                    }

                }


                @Override
                public void onPermissionsDenied() {
                    showAlertPermissionNotGranted();
                }

                @Override
                public void onPermissionsBlocked() {
                }
            };
            // Hands the callback to the base class's permission check; the outcome comes back
            // through one of the three callback methods above.
            isPermitted(this, Constants.getAppPermission(), mPermissionInterface, true, "");
        }
    }

    /**
     * Returns true only when both checks pass, even if canRunSyncTaskByDefault kept
     * startNetworkTask from running. A failed phone-type check posts INVALID_PHONE_TYPE and
     * returns false. With no internet it returns false without posting an event.
     */
    protected boolean checkNetworkStateAndStartNetworkTask() {
        boolean canRunSyncTask = false;

        if (!DeviceUtils.performCheck(CHECK_TYPE.PHONE_TYPE)) {
            EventBus.getDefault().post(new FailureEvent(Result.FAILURE, ErrorCode.INVALID_PHONE_TYPE));
            return canRunSyncTask;
        } else if (DeviceUtils.performCheck(CHECK_TYPE.INTERNET)) {
            canRunSyncTask = true;
            if (canRunSyncTaskByDefault) {
                startNetworkTask();
            }
        }
        return canRunSyncTask;
    }

    public void dismissProgress() {
        Log.d("showProgressSearch", "dismissProgress");
        // Checking isShowing first means dismiss is only called on a dialog that is currently
        // visible.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            Log.d("showProgressSearch", "dismissProgress : true");
            mProgressDialog.dismiss();
        }
    }

    public void dismissProgressSearch() {
        Log.d("showProgressSearch", "dismissProgressSearch: ");
        if (mProgressSearch != null && mProgressSearch.isShowing()) {
            Log.d("showProgressSearch", "dismissProgressSearch: true");
            mProgressSearch.dismiss();
        }

    }


    /**
     * Maps the event's ErrorCode to a message. The generic and HTTP-style codes get the
     * internal-server text and close the showProgress dialog. Device and connectivity codes get
     * their own string resources. Service codes use the description from the attached
     * ErrorResponse. For example, CDS_ERROR with a response whose description is "X" shows "X",
     * while CDS_ERROR without a response keeps the general message set first.
     */
    @Subscribe
    public void onEventMainThread(FailureEvent failureEvent) {

        String errorMsg = getResources().getString(R.string.app_error_general_desc);
        if (failureEvent != null) {
            if (failureEvent.getFailureType() != null) {
                // Any exception while mapping is printed, and the message stays at its last
                // assigned value, which at first is the general description.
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
                            // Only this group closes the showProgress dialog; the search spinner
                            // and the other groups leave dialogs as they are.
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
                    e.printStackTrace();
                }
            } else
                errorMsg = getResources().getString(R.string.app_error_general_desc);

            // Shown for every non-null event, including codes that fell to the default branch; a
            // null event shows nothing and skips handleAfterErrorScenario.
            UiUtils.showSnackbarFromContext(getApplicationContext(), errorMsg, false);
            handleAfterErrorScenario(failureEvent);
        }
    }

    /**
     * Starts the tour with CLEAR_TOP and finishes this activity. mActivity serves only as the
     * Intent's context and, when it is a HelpFeedBackOptions screen, adds the doneExtraKey extra
     * set to true.
     */
    public final void showGuidingTourScreen(Activity mActivity) {
        Intent intent = new Intent(mActivity, GuidingTourActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (mActivity instanceof HelpFeedBackOptions)
            intent.putExtra(HelpFeedBackOptions.doneExtraKey, true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        finish();
    }

    /**
     * Shows the tour only while the IS_VISITED_TOUR flag, read through isUserSubscribed, is unset;
     * otherwise it goes straight to home and finishes this activity.
     */
    public final void showGuidingTourScreen(Activity mActivity, boolean isShowTour) {
        UserSettingsDataSource mUserSettingsDataSource = UserSettingsDataSource.getInstance(this);
        if (!mUserSettingsDataSource.isUserSubscribed("IS_VISITED_TOUR")) {
            Intent intent = new Intent(mActivity, GuidingTourActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (mActivity instanceof HelpFeedBackOptions)
                intent.putExtra(HelpFeedBackOptions.doneExtraKey, true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            finish();
        } else {
            showHomeScreen(this, true);
        }
    }

    /**
     * Opens home with CLEAR_TOP and a left slide; isToFinish decides whether this activity is
     * closed after the start.
     */
    public final void showHomeScreen(Activity mActivity, boolean isToFinish) {
        Intent intent = new Intent(mActivity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        if (isToFinish) {
            finish();
        }
    }

    /**
     * Like the two-argument form, but slides right, and when showPopup is false it adds
     * DontShowUpgradePopup=true to the intent for HomeActivity.
     */
    public final void showHomeScreen(Activity mActivity, boolean isToFinish, boolean showPopup) {
        Intent intent = new Intent(mActivity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!showPopup)
            intent.putExtra("DontShowUpgradePopup", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        if (isToFinish) {
            finish();
        }
    }

    /**
     * Starts registration for a result with CAN_SKIP=true and slides up; requestCode identifies
     * the result when it comes back through onActivityResult.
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
     * Opens the help and feedback options with a left slide; when finishing, a second, right-slide
     * transition pair is set after finish().
     */
    public final void showHelpnFeedback(Activity mActivity, boolean isToFinish) {
        Intent intent = new Intent(mActivity, HelpFeedBackOptions.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        if (isToFinish) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public boolean isProgressSearchShowing() {
        return mProgressSearch!=null&&mProgressSearch.isShowing();
    }

    /**
     * The dialog is built on the first call with that call's context and the ProgressSearch style,
     * then reused; later calls only update cancelability and show it if hidden. Clearing the
     * number and percent formats leaves only the spinner visible.
     */
    public void showProgressSearch(Context context, boolean canCancelable) {
        Log.d("showProgressSearch", "showProgressSearch: ");

        if (mProgressSearch == null)
            mProgressSearch = new ProgressDialog(context, R.style.ProgressSearch);

        if (canCancelable)
            mProgressSearch.setCancelable(true);
        else
            mProgressSearch.setCancelable(false);

        mProgressSearch.setCanceledOnTouchOutside(false);
        mProgressSearch.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        mProgressSearch.setIndeterminate(true);
        mProgressSearch.setProgressNumberFormat(null);
        mProgressSearch.setProgressPercentFormat(null);
        if (!mProgressSearch.isShowing()) {
            Log.d("showProgressSearch", "showProgressSearch: true");
            mProgressSearch.show();
            // The spinner is looked up by the framework id android:id/progress after show(),
            // because the dialog's views are created only when it is shown; the tint then uses
            // progressbar_color.
            int resId = mProgressSearch.getContext().getResources().getIdentifier("android:id/progress", null, null);
            ProgressBar progressBar = (ProgressBar) mProgressSearch.findViewById(resId);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(BaseNetworkActivity.this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        }

    }

    /**
     * As showProgressSearch(Context, boolean), with a message shown beside the spinner.
     */
    public void showProgressSearch(Context context, boolean canCancelable, String message) {
        // The message is set after the show call, so it updates the dialog even when the dialog
        // was already visible.
        showProgressSearch(context, canCancelable);
        if (mProgressSearch != null) {
            mProgressSearch.setMessage(message);
        }
    }

    /**
     * Creates a fresh dialog each time and stores it in mProgressDialog; the back key can close
     * it, but touching outside cannot.
     */
    public void showProgress(Context mContext, String status) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(status);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

}

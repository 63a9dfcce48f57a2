/*
 * Shows a consent screen for a tune charge, with a background image and pricing text, and drives
 * it through yes, no and close buttons. Each button reports the choice through
 * CGOfflineRURLRequest to rurl with status "1" or "0", and eventCallback reacts to the resulting
 * OfflineCGSetTuneEvent according to offlineCGAction: after YES it registers an SMS receiver and
 * starts a timeout, and after NO it shows the no-autoreply message. An incoming SMS reaches
 * onVerificationResult, which cancels the timeout and sends the configured auto-reply through the
 * chosen SIM; smsSentReceiver then finishes with success or shows the failure panel. Three panels
 * (buttons, verifying, failed) are cross-faded over animDuration, and dialogs appear only while
 * isResumed is true.
 */
package com.vallevel.rbt.baseline.offline_cg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGOfflineRURLRequest;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedActions;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.offline_cg.sms.SmsReceiver;
import com.vallevel.rbt.baseline.offline_cg.sms.VerificationListener;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class CustomOfflineCGActivity extends BaseNetworkActivity implements EventCallback, VerificationListener {

  /**
   * Intent extra keys read in onCreate: image URL, pricing text, return URL and the offers flag.
   */
  public static String EXTRA_IMAGE_URL = "image_url";
  public static String EXTRA_PRICING_INFO = "pricing_info";
  public static String EXTRA_RURL = "rurl";
  public static String EXTRA_IS_FROM_OFFERS = "isFromOffers";
  /** The names some callers put the same extras under. */
  public static String EXTRA_RETURN_URL = EXTRA_RURL;
  /**
   * These aliases reuse the keys above; EXTRA_MESSAGE and EXTRA_REDIRECT_URL both resolve to
   * "pricing_info", so a caller that puts both keeps only the later value, which onCreate shows as
   * the pricing text.
   */
  public static String EXTRA_MESSAGE = EXTRA_PRICING_INFO;
  public static String EXTRA_FLAG = EXTRA_IS_FROM_OFFERS;
  public static String EXTRA_REDIRECT_URL = EXTRA_PRICING_INFO;
  /** Also sent by some callers; this screen does not read them. */
  public static String EXTRA_FROM_ACCOUNT = "isFromAccount";
  /**
   * Like EXTRA_FROM_ACCOUNT, these keys are not read anywhere in this class.
   */
  public static String EXTRA_THIRD_PARTY_URL = "third_party_url";
  public static String EXTRA_CONSENT_PARAM = "consent_param";
  private static final DebugLogger LOGGER =
      DebugLogger.forClass(CustomOfflineCGActivity.class);
  @Bind(R.id.close_btn)
  CustomButton closeButton;
  /**
   * Set by showLoading; stays null until the verifying screen first starts loading, which is why
   * hideLoading checks it.
   */
  AnimationDrawable animationDrawable;
  private String imageUrl;
  private String pricingInfo;
  /**
   * Set to this in onCreate and passed to the YES request from inside the AsyncTask.
   */
  private EventCallback callback;
  /**
   * Created by startVerifying; onVerificationResult and onDestroy remove it from handler so the
   * timeout cannot show the failure panel afterwards.
   */
  Runnable verificationTimeoutRunnable;
  /**
   * Non-network consent settings from the app config; stays null if any link of the lookup chain
   * in onCreate is missing.
   */
  NonNetworkCG nonNetworkCG;
  /**
   * Records which button sent the last request; eventCallback branches on it, so it must be set
   * before the request is executed.
   */
  Constants.OfflineCG offlineCGAction;


  @Bind(R.id.loadingView)
  ImageView loadingView;

  @Bind(R.id.custom_cg_btns)
  RelativeLayout mCustomBtnsLayout;
  @Bind(R.id.cg_verification_failed)
  RelativeLayout mCGVerificationFailed;
  @Bind(R.id.cg_verifying)
  RelativeLayout mCGVerifying;
  @Bind(R.id.layout_progress)
  RelativeLayout mProgressLayout;
  @Bind(R.id.yes_btn)
  Button mYesBtn;
  @Bind(R.id.no_btn)
  Button mNoBtn;
  @Bind(R.id.ok_btn)
  Button mOkBtn;
  @Bind(R.id.title_text)
  CustomTextView mTitleText;
  @Bind(R.id.verification_failed_text)
  CustomTextView mVerificationFailedText;
  @Bind(R.id.pricing_text)
  CustomTextView mPricingTxt;
  @Bind(R.id.img_bg)
  ImageView mImageBackgrnd;
  /**
   * Created with the activity on the main thread, so the timeout runnable runs on the UI thread
   * and may touch views.
   */
  final Handler handler = new Handler();

  private String rurl;
  /**
   * Duration in milliseconds of every cross-fade, taken from the platform's short animation time.
   */
  private int animDuration;

  /**
   * True after the last SMS seen by onVerificationResult had both a non-empty sender and body.
   */
  private boolean isVerificationValid = false;

  private SmsReceiver smsReceiver;

  BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
  };
  private String tag = CustomOfflineCGActivity.class.getSimpleName();
  private DetailedActions detailedActions;
  /**
   * Receives the "SMS_SENT" broadcast fired by the PendingIntent in sendSms; the result code is
   * set by SmsManager. RESULT_OK ends the screen with success, the four listed errors show the
   * failure panel, and any other code leaves the screen as it is.
   */
  BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (getResultCode()) {
        case Activity.RESULT_OK:
          finishWithSuccess();
          break;
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
          showVerificationFailed();
          break;
        case SmsManager.RESULT_ERROR_NO_SERVICE:
          showVerificationFailed();
          break;
        case SmsManager.RESULT_ERROR_NULL_PDU:
          showVerificationFailed();
          break;
        case SmsManager.RESULT_ERROR_RADIO_OFF:
          showVerificationFailed();
          break;
      }
    }
  };

  @Bind(R.id.changing_layout)
  RelativeLayout smsActionButtonBase;
  /**
   * Tracked in onResume and onPause so dialogs are only shown while the activity is in the
   * foreground.
   */
  private boolean isResumed;
  private boolean isFromOffers;


  @Override
  protected void startNetworkTask() {

  }



  /**
   * Shows message in an untitled dialog; the negative button dismisses it and leaves the screen
   * through clickOnOK, while the positive one only logs. Messages arriving while paused are
   * dropped.
   */
  private void showMessage(String message) {
    if (isResumed) {
      UiUtils.showDialogWithTerms(CustomOfflineCGActivity.this, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              LOGGER.error("btn +");
              break;
            case DialogInterface.BUTTON_NEGATIVE:
              dialog.dismiss();
              clickOnOK();
              break;
          }
        }
      }, null, message, null, null, "OK", null);
    }
  }

  /**
   * Sends the configured auto-reply text to phoneSrc, the sender of the verification SMS, using
   * sim as a subscription id that must parse as a decimal integer. A null sim, or a dual-SIM
   * device below API 22, shows the failure panel instead.
   */
  private void sendSms(String phoneSrc, String sim) {

    if (sim != null) {

            /* send sms */
      PendingIntent sendPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);

            /* register smsSentReceiver */
      registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));

      SmsManager manager = null;
      // Per-subscription managers exist only from API 22; older devices fall back to the default
      // manager.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        manager = SmsManager.getSmsManagerForSubscriptionId(Integer.parseInt(sim));
      } else {
        LOGGER.error("dual sim " + DeviceUtils.isDualSim(CustomOfflineCGActivity.this
        ));
        // Below API 22 the default manager cannot pick a SIM, so dual-SIM devices are treated as a
        // failure.
        if (DeviceUtils.isDualSim(CustomOfflineCGActivity.this)) {
          showVerificationFailed();
        } else {
          manager = SmsManager.getDefault();
        }
      }

      if (manager != null) {
        if (nonNetworkCG != null)
          manager.sendTextMessage(phoneSrc, null, nonNetworkCG.getSms_autoreply_text(), sendPendingIntent,
              null);
      }
    } else {
      showVerificationFailed();
    }
  }

  /**
   * Same dialog as showMessage but with a title; a null title gives an untitled dialog.
   */
  private void showErrorDialog(String title, String message) {
    if (isResumed) {
      UiUtils.showDialogWithTerms(CustomOfflineCGActivity.this, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              LOGGER.error("btn +");
              break;
            case DialogInterface.BUTTON_NEGATIVE:
              dialog.dismiss();
              clickOnOK();
              break;
          }
        }
      }, title, message, null, null, "OK", null);
    }
  }

  /**
   * Switches to the verifying panel and arms the timeout; sms_timeout is parsed as milliseconds,
   * so "30000" shows the failure panel after 30 s unless onVerificationResult removes the runnable
   * first.
   */
  private void startVerifying() {
    if (nonNetworkCG != null) {
      showVerifyingScreen();
      verificationTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
          showVerificationFailed();
        }
      };
      handler.postDelayed(verificationTimeoutRunnable, Long.parseLong(nonNetworkCG.getSms_timeout()));
    } else {
      Log.d(tag, "startVerifying: nonNetworkCG aobject null");
    }
  }

  /**
   * Logs the screen, fades the verifying panel in from alpha 0 while fading the buttons out, and
   * only when that fade ends hides the buttons and failed panel and starts the spinner.
   */
  private void showVerifyingScreen() {
    Configuration.getInstance().doSendGAForScreen(getString(R.string.cg_offline_verifying_screen));


    mCGVerifying.setAlpha(0f);
    mCGVerifying.setVisibility(View.VISIBLE);

    mCGVerifying.animate()
        .alpha(1f)
        .setDuration(animDuration)
        .setListener(null);


    // The listener is replaced on each call, so a later showVerificationFailed fade on the same
    // layout overrides this end action.
    mCustomBtnsLayout.animate()
        .alpha(0f)
        .setDuration(animDuration)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mCustomBtnsLayout.setVisibility(View.GONE);
            showLoading();
            mCGVerificationFailed.setVisibility(View.GONE);

          }
        });
  }

  /**
   * Stops the spinner, fades in the failed panel and hides the verifying and button panels at the
   * end of the fade. Unregistering the SMS receiver means later messages no longer reach
   * onVerificationResult.
   */
  private void showVerificationFailed() {
    hideLoading();

    mCGVerificationFailed.setAlpha(0f);
    mCGVerificationFailed.setVisibility(View.VISIBLE);

    mCGVerificationFailed.animate()
        .alpha(1f)
        .setDuration(animDuration)
        .setListener(null);

    mCustomBtnsLayout.animate()
        .alpha(0f)
        .setDuration(animDuration)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mCGVerifying.setVisibility(View.GONE);
            mCustomBtnsLayout.setVisibility(View.GONE);
          }
        });
    unregisterSmsReceiver();
  }

  /**
   * Every exit returns RESULT_OK; only this path adds the "rurl_offline_interface" extra set to
   * "success", which is how a caller tells success apart.
   */
  private void finishWithSuccess() {
    Intent intent = new Intent();
    OfflineCGSetTuneEvent event = new OfflineCGSetTuneEvent(Constants.Result.SUCCESS);

    intent.putExtra("rurl_offline_interface", "success");

    setResult(RESULT_OK, intent);
    finish();
  }

  private void showProgress() {
    showProgressSearch(CustomOfflineCGActivity.this, false);
  }

  private void hideProgress() {
    dismissProgressSearch();
  }

  /**
   * ic_loading_verifying must be an animation-list, because the drawable is cast to
   * AnimationDrawable and looped until hideLoading stops it.
   */
  public void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
    loadingView.setImageResource(R.drawable.ic_loading_verifying);
    animationDrawable = (AnimationDrawable) loadingView.getDrawable();
    animationDrawable.setOneShot(false);
    animationDrawable.start();
  }

  @Override
  public void onVerificationResult(String sourceAddress, String messageBody, String phoneSrc) {
    if (sourceAddress != null && messageBody != null && !sourceAddress.isEmpty() && !messageBody.isEmpty()) {
      isVerificationValid = true;
      handler.removeCallbacks(verificationTimeoutRunnable);
      if (phoneSrc != null && !phoneSrc.isEmpty()) {
        sendSms(sourceAddress, phoneSrc);
      } else if (DeviceUtils.isMultiSim(CustomOfflineCGActivity.this)) {
        showVerificationFailed();
      } else {
        showVerificationFailed();
      }
    } else {
      isVerificationValid = false;
    }
  }


  /**
   * Guards both fields because showVerificationFailed may call this before showLoading ever ran.
   */
  public void hideLoading() {
    if (animationDrawable != null) {
      animationDrawable.stop();
    }
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
  }

  /**
   * A new receiver replaces the field each time, so only the latest one is unregistered later.
   */
  public void registerSmsReceiver() {
    IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
    smsReceiver = new SmsReceiver();
    registerReceiver(smsReceiver, filter);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cg_sms);
    ButterKnife.bind(this);

    SmsReceiver.register(this);
    detailedActions = new DetailedModelImpl();
    animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

    imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
    pricingInfo = getIntent().getStringExtra(EXTRA_PRICING_INFO);
    rurl = getIntent().getStringExtra(EXTRA_RURL);
    isFromOffers = getIntent().getBooleanExtra(EXTRA_IS_FROM_OFFERS,false);

    if (imageUrl != null) {
      // The image URL's width parameter is set to 720 before loading.
      String imageUrl = DeviceUtils.replaceWidthParam(this, this.imageUrl, 720);
      Glide.with(this).load(imageUrl).asBitmap().into(mImageBackgrnd);
    }

    // For offers, the configured Wi-Fi consent image replaces the intent image; each level of the
    // config chain is null-checked first.
    if(isFromOffers){
      AppConfigDTO appConfigDTO=  ((BaselineApp)getApplication()).getAppConfig();
      if(appConfigDTO!=null&&appConfigDTO.getAppConfigOffersDTO()!=null&&appConfigDTO.getAppConfigOffersDTO().getOffersSbscriptionDTO()!=null&&appConfigDTO.getAppConfigOffersDTO().getOffersSbscriptionDTO().getOffersNewUserDTO()!=null) {
        String imageUrl = DeviceUtils.replaceWidthParam(this, appConfigDTO.getAppConfigOffersDTO().getOffersSbscriptionDTO().getOffersNewUserDTO().getWifiCGImageURL(), 720);
        Glide.with(this).load(imageUrl).asBitmap().into(mImageBackgrnd);
      }
    }

    // Posting defers the read until after layout, when measured sizes are set; the values are only
    // logged.
    mImageBackgrnd.post(new Runnable() {
      @Override
      public void run() {
        int width = mImageBackgrnd.getMeasuredWidth();
        int height = mImageBackgrnd.getMeasuredHeight();

        LOGGER.error("width & hgt "+width+" "+height+" ");

      }
    });




    mPricingTxt.setText(pricingInfo);

    // Any null in the lookup chain throws and is caught here, leaving nonNetworkCG null.
    try {
      nonNetworkCG = BaselineApp.getInstance()
              .getAppConfig()
              .getAppDTO()
              .getConsentGateWayDTO()
              .getNonNetworkCG();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The auto-reply flow needs the config and needs the Google SMS retriever flag off; otherwise
    // the button area is hidden and only the close button remains, with the no-autoreply message
    // as title when config exists.
    if (nonNetworkCG != null && !AppFeatureFlags.shouldEnableGoogleSmsRetrieverForOtp()) {
      mTitleText.setText(nonNetworkCG.getMessage());
      mVerificationFailedText.setText(nonNetworkCG.getVerification_failed_message());
    } else {
      if (nonNetworkCG != null) {
        mTitleText.setText(nonNetworkCG.getNo_autoreply_message());
      }
      smsActionButtonBase.setVisibility(View.GONE);
      closeButton.setVisibility(View.VISIBLE);
    }

    callback = this;

    Configuration.getInstance().doSendGAForScreen(getString(R.string.cg_offline_btn_screen));

    mTitleText.setGravity(Gravity.CENTER);
  }

  @OnClick(R.id.close_btn)
  void clickOnClose() {
    offlineCGAction = Constants.OfflineCG.CLOSE;
    CGOfflineRURLRequest.newRequest()
        .returnUrl(rurl)
        .statusCode("0")
        .callback(this)
        .build(DeviceUtils.appContext)
        .execute();

    setResult(Activity.RESULT_OK, new Intent());
    finish();
    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
  }

  @OnClick(R.id.no_btn)
  void clickOnNo() {
    Configuration.getInstance()
        .doSendGAForEvent(getString(R.string.cg_offline_btn_screen),
            getString(R.string.cg_offline_category),
            getString(R.string.cg_offline_no_action),
            getString(R.string.cg_offline_no_label));

    showProgress();
    offlineCGAction = Constants.OfflineCG.NO;
    CGOfflineRURLRequest.newRequest()
        .returnUrl(rurl)
        .statusCode("0")
        .callback(this)
        .build(DeviceUtils.appContext)
        .execute();

  }

  @OnClick(R.id.ok_btn)
  void clickOnOK() {
    setResult(Activity.RESULT_OK, new Intent());
    finish();
    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
  }

  @OnClick(R.id.yes_btn)
  void clickOnYes() {

    Configuration.getInstance()
        .doSendGAForEvent(getString(R.string.cg_offline_btn_screen),
            getString(R.string.cg_offline_category),
            getString(R.string.cg_offline_yes_action),
            getString(R.string.cg_offline_yes_label));

    offlineCGAction = Constants.OfflineCG.YES;
    showProgress();
    AsyncTask<Void, Void, Void> callRURLAsync = new AsyncTask<Void, Void, Void>() {
      // doSendRequest and onRequestDone are plain helpers invoked from doInBackground and
      // onPostExecute.
      protected Void doSendRequest(Void... args) {
        CGOfflineRURLRequest.newRequest()
            .returnUrl(rurl)
            .statusCode("1")
            .callback(callback)
            .build(DeviceUtils.appContext)
            .execute();
        return null;
      }

      protected void onRequestDone(Void arg) {
        super.onPostExecute(arg);
        hideProgress();
      }

      @Override
      protected Void doInBackground(Void... voids) {
        return doSendRequest(voids);
      }

      @Override
      protected void onPostExecute(Void arg) {
        onRequestDone(arg);
      }

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgress();
      }
    };
    callRURLAsync.execute();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacks(verificationTimeoutRunnable);
    try{
      unregisterSmsReceiver();
      if(smsSentReceiver!=null)
        unregisterReceiver(smsSentReceiver);
    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Can run twice, from showVerificationFailed and onDestroy; the second unregister throws and is
   * caught.
   */
  public void unregisterSmsReceiver() {
    if (smsReceiver != null) {
      try {
        unregisterReceiver(smsReceiver);
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    }
  }

  @Override
  public void eventCallback(BaseEvent event) {

    hideProgress();
    if (event instanceof OfflineCGSetTuneEvent) {
      if (event.getResult().equals(Constants.Result.SUCCESS)) {
        ((OfflineCGSetTuneEvent) event).getCgdto();
        if (offlineCGAction.equals(Constants.OfflineCG.NO)) {
          if (nonNetworkCG != null) {
            showMessage(nonNetworkCG.getNo_autoreply_message());
          } else {
            Log.d(tag, "eventCallback: nonNetworkCG is null");
          }


        } else if (offlineCGAction.equals(Constants.OfflineCG.YES)) {
          registerSmsReceiver();
          startVerifying();
        }


      } else {
        showVerificationFailed();
        ErrorResponse errorResponse = event.getErrorResponse();
        if (errorResponse != null && errorResponse.getSubCode() != null && errorResponse.getSubCode().toString().equalsIgnoreCase(com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
          String errorTitle = getResources().getString(R.string.download_limit_dialog_title);
          errorResponse.setApiKey(com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey.PURCHASE_COMBO_API);
          showErrorDialog(errorTitle, com.vallevel.rbt.baseline.helpers.ErrorHandler.getErrorMessageFromErrorCode(errorResponse));
        } else if (errorResponse != null && errorResponse.getSubCode() != null && errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.CORPORATE_CONTENT_NOT_ALLOWED.name().toString())) {
          String errorTitle = null;
          errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
          showErrorDialog(errorTitle, com.vallevel.rbt.baseline.helpers.ErrorHandler.getErrorMessageFromErrorCode(errorResponse));
        } else {
          showMessage(com.vallevel.rbt.baseline.helpers.ErrorHandler
                  .getErrorMessageFromErrorCode(event.getErrorResponse()));
        }

      }
    }
  }

  @Override
  public void onBackPressed() {
    if (mCGVerifying.getVisibility() == View.VISIBLE) {
      /* show not verifyed dialog */
      showMessage(nonNetworkCG.getVerification_cancelled_message());

    } else {
      setResult(Activity.RESULT_OK, new Intent());
      finish();
      overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }
  }

  @Override
  protected void onResume() {
    isResumed = true;
    super.onResume();
  }

  @Override
  protected void onPause() {
    isResumed = false;
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();

  }
}

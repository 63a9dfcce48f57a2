/*
 * Opens contest pages in an in-app web view and handles navigation out of them. The open methods
 * check the user's subscription, rewrite the target URL's utm_source and contestdata query values
 * (the latter an encrypted JSON payload of user details), and start this activity with the result
 * in the "web_url" extra. Unsubscribed users get a signup dialog instead. Once running, the
 * activity loads that URL, and its web view client watches for the configured exit and subscribe
 * URLs, closing the screen or handing off to the home screen. The back key walks the web history
 * before closing.
 */
package com.vallevel.rbt.baseline.contest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.utils.RegistrationLauncher;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ContestWebViewActivity extends BaseActivity {

    ImageView homeButton;
    WebView webView;

    /**
     * Both stay null when the app config or its contest settings are absent, which turns off the
     * matching redirect check in ContestWebViewClient.
     */
    private String exitUrl;
    private String subscribeUrl;


    public static ContestWebViewActivity newInstance() {
        return new ContestWebViewActivity();
    }


    /**
     * Reads MSISDN and RBT_STATUS from the stored user settings and utm_source from the contest
     * config, turns them into JSON with the payload's annotated keys, and returns the encrypted
     * Base64 text. The result is null if encryption fails.
     */
    private String buildContestData() {
        ContestPayload contestPayload = new ContestPayload();
        String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
        contestPayload.setMsisdn(msisdn);
        String status = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();
        contestPayload.setUserRbtStatus(status);
        contestPayload.setUtmSource(BaselineApp.getInstance().getAppConfig().getContestDTO().getUtmSourceValue());

        String json = new Gson().toJson(contestPayload);

        return encryptAes(json);
    }

    private String addContestParams(String url) {
        String contestStr = null;
        if (url != null) {
            UrlQueryRewriter urlQueryRewriter = new UrlQueryRewriter(url);
            Map<String, String> map = urlQueryRewriter.parseQueryParams();

            // Calling put on a key that is already in the map only replaces its value, so changing
            // values while looping over the HashMap's keySet does not throw.
            for (String key : map.keySet()) {
                if (key.equalsIgnoreCase("utm_source")) {
                    map.put(key, BaselineApp.getInstance().getAppConfig().getContestDTO().getUtmSourceValue());
                } else if (key.equalsIgnoreCase("contestdata")) {
                    map.put(key, buildContestData());
                }

            }

            // The parameters come back in HashMap order, not their original order. Any fragment in
            // the original URL is not carried over.
            contestStr = urlQueryRewriter.buildUrl(map);
        }

        return contestStr;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. The flag decides whether
     * the terms-and-conditions text is added after the signup info.
     */
    private void showSubscribeDialog(final Context context) {
        String message;
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (appFeatureFlags.isTermsAndConditionsRequiredForSignupDialog())
            message = context.getString(R.string.signup_init_info) + "\n\n" + context.getString(R.string.text_terms_and_conditon_signup_dialog) + " " + context.getString(R.string.subcribe_tnc2);
        else
            message = context.getString(R.string.signup_init_info);

        UiUtils.showDialogWithTerms((Activity) context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {

                        dialog.dismiss();
                        // These static flags are set before registration starts so the
                        // registration flow sees them when it runs.
                        RegistrationActivity.isExistingUser = false;
                        AutoReadOtpFragment.exitAppOnFinish = true;
                        RegistrationLauncher.startRegistrationForResult((Activity) context, HomeActivity.REQUEST_CODE_REGISTRATION,
                                false);
                        break;
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        }, context.getString(R.string.signup_title), message, null, context.getString(R.string.signup_subscribe_button),
                context.getString(R.string.contact_cancel), null);
    }

    /**
     * Encrypts with AES in CBC mode with PKCS5 padding, using a fixed IV and key taken from UTF-8
     * bytes, so the same input always gives the same output. The input uses the platform's default
     * charset.
     */
    public String encryptAes(String strToEncrypt) {
        String cipherText = null;
        byte[] cipherData;
        try {
            IvParameterSpec iv = new IvParameterSpec("2vBTtYzTj22AgWQE".getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_PLACEHOLDER_32_BYTES_XXX".getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            cipherData = cipher.doFinal(strToEncrypt.getBytes());
            // Base64.DEFAULT breaks lines every 76 characters and adds a trailing newline.
            // Uri.encode in buildUrl later escapes these characters.
            cipherText = Base64.encodeToString(cipherData, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cipherText;
    }

    /**
     * Sends the floater-click analytics event before the subscription check, so the click is
     * counted whether or not the page opens. The slide animation is applied through the activity
     * argument, which must be the one that started the new screen.
     */
    public void openContestWithUrl(Activity activity, final Context context, String contestPrefix) {
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_contest_floater), context.getString(R.string.ga_category_contest_floater), context.getString(R.string.ga_action_contest_floater_click),
                context.getString(R.string.ga_label_contest_floater_click));
        if (UserSettingsDataSource.getInstance(context).checkIfSubscribed(context)) {

            Intent contestHomeIntent = new Intent(context, ContestWebViewActivity.class);
            Bundle dataBundle = new Bundle();
            String contestUrl = contestPrefix;
            contestUrl = addContestParams(contestUrl);

            dataBundle.putString("web_url", contestUrl);
            contestHomeIntent.putExtras(dataBundle);
            context.startActivity(contestHomeIntent);
            activity.overridePendingTransition(R.anim.slide_in_up,
                    R.anim.slide_out_up);
        } else {
            showSubscribeDialog(context);
        }

    }

    /**
     * Opens the contest URL from config. Like openWinners, it reads the contest settings without a
     * null check.
     */
    public void openContest(final Context context) {
        if (UserSettingsDataSource.getInstance(context).checkIfSubscribed(context)) {

            Intent contestHomeIntent = new Intent(context, ContestWebViewActivity.class);
            Bundle dataBundle = new Bundle();
            String contestUrl = BaselineApp.getInstance().getAppConfig().getContestDTO().getContestUrl();

            contestUrl = addContestParams(contestUrl);

            dataBundle.putString("web_url", contestUrl);
            contestHomeIntent.putExtras(dataBundle);
            context.startActivity(contestHomeIntent);
        } else {
            showSubscribeDialog(context);
        }
    }

    /**
     * Same flow as openContest, but for a URL the caller supplies.
     */
    public void openContestPage(final Context context, String contestUrl) {
        if (UserSettingsDataSource.getInstance(context).checkIfSubscribed(context)) {

            Intent contestHomeIntent = new Intent(context, ContestWebViewActivity.class);
            Bundle dataBundle = new Bundle();

            contestUrl = addContestParams(contestUrl);

            dataBundle.putString("web_url", contestUrl);
            contestHomeIntent.putExtras(dataBundle);
            context.startActivity(contestHomeIntent);
        } else {
            showSubscribeDialog(context);
        }
    }

    public void openWinners(final Context context) {
        if (UserSettingsDataSource.getInstance(context).checkIfSubscribed(context)) {

            Intent contestHomeIntent = new Intent(context, ContestWebViewActivity.class);
            Bundle dataBundle = new Bundle();
            String contestUrl = BaselineApp.getInstance().getAppConfig().getContestDTO().getWinnersUrl();

            contestUrl = addContestParams(contestUrl);

            dataBundle.putString("web_url", contestUrl);
            contestHomeIntent.putExtras(dataBundle);
            context.startActivity(contestHomeIntent);
        } else {
            showSubscribeDialog(context);
        }
    }

    /**
     * Skips the subscription check and leaves the URL unchanged.
     */
    public void openWebPage(final Context context, String webUrl) {
        Intent contestHomeIntent = new Intent(context, ContestWebViewActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putString("web_url", webUrl);
        contestHomeIntent.putExtras(dataBundle);
        context.startActivity(contestHomeIntent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contest_web);

        homeButton = (ImageView) findViewById(R.id.img_contest_home_button);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each URL is copied only when the config, its contest settings and the URL itself are all
        // non-null.
        if (BaselineApp.getInstance().getAppConfig() != null && BaselineApp.getInstance().getAppConfig().getContestDTO() != null) {
            if (BaselineApp.getInstance().getAppConfig().getContestDTO().getExitUrl() != null) {
                exitUrl = BaselineApp.getInstance().getAppConfig().getContestDTO().getExitUrl();
            }

        }

        if (BaselineApp.getInstance().getAppConfig() != null && BaselineApp.getInstance().getAppConfig().getContestDTO() != null) {
            if (BaselineApp.getInstance().getAppConfig().getContestDTO().getSubscribeUrl() != null) {
                subscribeUrl = BaselineApp.getInstance().getAppConfig().getContestDTO().getSubscribeUrl();
            }
        }

        // The web view is looked up and set up only when extras are present. Without extras, no
        // page is loaded.
        if (this.getIntent().getExtras() != null) {

            Configuration.getInstance().doSendGAForScreen(getString(R.string.ga_screen_contest_home));

            String webUrl = this.getIntent().getExtras().getString("web_url");

            webView = (WebView) findViewById(R.id.webview_contest);

            WebSettings webSettings = webView.getSettings();
            // JavaScript and DOM storage are turned on for the contest page's scripts. The
            // mixed-content setting exists only from Lollipop onward, hence the version check.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setWebViewClient(new ContestWebViewClient());


            // If extras exist but have no "web_url", the web view is set up but stays empty.
            if (webUrl != null) {
                webView.loadUrl(webUrl);
            }

        }

    }

    private class ContestWebViewClient extends WebViewClient {


        /**
         * The checks run in order, so a URL that starts with both prefixes closes the screen. Only
         * the configured prefix is trimmed, not the URL. For either matched case it returns true
         * and the web view does not load the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;

            if (exitUrl != null && url.startsWith(exitUrl.trim())) {
                finish();
            } else if (subscribeUrl != null && url.startsWith(subscribeUrl.trim())) {
                Intent homeActivityIntent = new Intent(ContestWebViewActivity.this, HomeActivity.class);
                homeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                homeActivityIntent.putExtra("DontShowUpgradePopup", true);
                homeActivityIntent.putExtra("isFromContestForSubscription", true);
                ContestWebViewActivity.this.startActivity(homeActivityIntent);
            } else {
                view.loadUrl(url);
                result = false;
            }

            return result;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back goes through the page history first and closes the screen when there is no page
        // left. The key is consumed either way, and every other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }


}

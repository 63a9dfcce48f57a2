package com.vallevel.rbt.baseline.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * Shows the operator's consent page ("third_party_url") in a WebView. When the page sends the
 * browser to the return URL ("return_url"), the consent is given: the screen closes with a
 * successful PurchaseResultEvent carrying that full URL (getRequestUrl, which the caller submits
 * with CGReturnURLRequest) and the request it was opened with ("request_body"). A page that fails
 * to load closes with a failed event whose getUrl is the message to show.
 * <p>
 * Started for a result, the event comes back under "rurl_interface" with RESULT_OK; started
 * without one (from the purchase flow), it is posted on the EventBus instead. Back cancels.
 */
public class ConscentWebViewActivity extends BaseNetworkActivity {

    public static final String EXTRA_THIRD_PARTY_URL = "third_party_url";
    public static final String EXTRA_RETURN_URL = "return_url";
    public static final String EXTRA_REQUEST_BODY = "request_body";
    public static final String EXTRA_REQUEST_BODY_CART = "request_body_cart";
    public static final String EXTRA_AUTO_PROFILE_TUNE = "auto_profile_tune";
    public static final String EXTRA_RESULT = "rurl_interface";

    private static final DebugLogger logger = DebugLogger.forClass(ConscentWebViewActivity.class);

    private WebView webView;
    private ProgressBar progressBar;
    private String thirdPartyUrl;
    private String returnUrl;
    private SubscriptionSelectionRequest requestBody;
    private Constants.Play_Rule_Type playRuleType;
    private boolean resultSent = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conscent_web_view);
        webView = (WebView) findViewById(R.id.consent_web_view);
        progressBar = (ProgressBar) findViewById(R.id.consent_progress);

        Intent intent = getIntent();
        thirdPartyUrl = intent.getStringExtra(EXTRA_THIRD_PARTY_URL);
        returnUrl = intent.getStringExtra(EXTRA_RETURN_URL);
        Serializable body = intent.getSerializableExtra(EXTRA_REQUEST_BODY);
        if (body instanceof SubscriptionSelectionRequest) {
            requestBody = (SubscriptionSelectionRequest) body;
        }
        if (intent.getBooleanExtra(EXTRA_AUTO_PROFILE_TUNE, false)) {
            playRuleType = Constants.Play_Rule_Type.PROFILE_RBT_AUTO;
        }

        if (thirdPartyUrl == null || thirdPartyUrl.trim().isEmpty()) {
            finishWithResult(new PurchaseResultEvent(Constants.Result.FAILURE,
                    getString(R.string.consent_webview_error_title)));
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ConsentClient());
        logger.logDebug("consent page " + thirdPartyUrl + " return " + returnUrl);
        webView.loadUrl(thirdPartyUrl);
    }

    @Override
    protected void startNetworkTask() {
    }

    /** True when the page asks for the return URL (the query string may differ). */
    private boolean isReturnUrl(String url) {
        if (url == null || returnUrl == null || returnUrl.isEmpty()) {
            return false;
        }
        String base = returnUrl;
        int query = base.indexOf('?');
        if (query > 0) {
            base = base.substring(0, query);
        }
        return url.startsWith(base);
    }

    private void onReturnUrlReached(String url) {
        finishWithResult(new PurchaseResultEvent(Constants.Result.SUCCESS, url, url, requestBody, playRuleType));
    }

    private void finishWithResult(PurchaseResultEvent event) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, event);
            setResult(RESULT_OK, data);
        } else {
            EventBus.getDefault().post(event);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        resultSent = true;
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    private class ConsentClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isReturnUrl(url)) {
                onReturnUrlReached(url);
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isReturnUrl(url)) {
                view.stopLoading();
                onReturnUrlReached(url);
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            logger.error("consent page failed " + errorCode + " " + description + " " + failingUrl);
            // Called for the main page only: without it there is no consent to give.
            finishWithResult(new PurchaseResultEvent(Constants.Result.FAILURE,
                    getString(R.string.consent_webview_error_title)));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }
    }
}

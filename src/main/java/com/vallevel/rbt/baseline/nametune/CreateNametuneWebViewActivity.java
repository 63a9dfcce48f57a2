package com.vallevel.rbt.baseline.nametune;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.CreateNametuneDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;

/**
 * The operator's own name tune creation page, in a WebView. Its address is the "url" of the
 * app configuration's nametunes/createnametune section; when that section says creation is not
 * supported, its message is shown instead and nothing opens.
 */
public class CreateNametuneWebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "web_url";

    private WebView webView;
    private ProgressBar progressBar;

    public static CreateNametuneWebViewActivity newInstance() {
        return new CreateNametuneWebViewActivity();
    }

    private static CreateNametuneDTO getConfig() {
        if (BaselineApp.getInstance() == null || BaselineApp.getInstance().getAppConfig() == null
                || BaselineApp.getInstance().getAppConfig().getNametuneDTO() == null) {
            return null;
        }
        return BaselineApp.getInstance().getAppConfig().getNametuneDTO().getCrateNametuneDTO();
    }

    /**
     * Opens the creation page from the given screen, or tells the user why it cannot.
     */
    public void start(Activity activity) {
        CreateNametuneDTO config = getConfig();
        String url = config != null ? config.getUrl() : null;
        boolean supported = config != null && !"false".equalsIgnoreCase(config.getIsSupported());
        if (!supported || url == null || url.trim().isEmpty()) {
            String message = config != null && config.getMessageNotSupported() != null
                    && !config.getMessageNotSupported().trim().isEmpty() ? config.getMessageNotSupported() : activity.getString(R.string.err_webview);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(activity, CreateNametuneWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_nametune_web_view);
        webView = (WebView) findViewById(R.id.create_nametune_web_view);
        progressBar = (ProgressBar) findViewById(R.id.create_nametune_web_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

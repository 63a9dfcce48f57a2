/*
 * Shows a web page or an HTML document chosen by intent extras. The extras supply the toolbar
 * heading, an optional URL under "value", a WebViewType under "load" and a "link" flag.
 * loadContent shows a progress indicator and branches on the type. ABOUT_US and KNOW_WHY load the
 * given URL at once, while FAQ and TNC start a request whose result comes back through the
 * matching @Subscribe handler on the main thread. Each handler stores the returned text in url.
 * When the link flag is set it loads that text as a URL, otherwise it renders the text as inline
 * HTML. Every path that finishes clears the progress indicator, and failures show an error
 * snackbar. The link flag is static, so it is shared by all instances and reset by each onCreate.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetFAQRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetTermsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.FAQEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TermEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.ActivityWebViewClient;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

public class WebViewActivity extends ToolbarActivity {
    /*Data members*/
    public String heading;
    /**
     * Starts as the "value" extra. The FAQ and TNC handlers overwrite it with the fetched text,
     * which is HTML markup rather than an address when openAsLink is false.
     */
    public String url;
    private WebView webView;
    /**
     * Static, so all instances share it. Each onCreate overwrites it with the "link" extra,
     * defaulting to false.
     */
    public static boolean openAsLink = false;
    /**
     * The "load" extra must be present, since loadContent switches on this value.
     */
    Constants.WebViewType webViewType;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public boolean checkIfUserExplored(Context c) {
        return super.checkIfUserExplored(c);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        heading = getIntent().getStringExtra("heading");
        url = getIntent().getStringExtra("value");
        webViewType = (Constants.WebViewType) getIntent().getSerializableExtra("load");
        openAsLink = getIntent().getBooleanExtra("link", false);
        loadContent();
    }

    public void loadContent() {
        initToolbar(heading);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        // The indicator is raised before the switch so it also covers the FAQ and TNC network
        // wait. Those paths clear it in their event handlers rather than here.
        showProgressSearch(this, true);
        switch (webViewType) {
            case ABOUT_US:
                // Reports the screen name to analytics, as FAQ and TNC also do. KNOW_WHY sends no
                // report.
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.about_us_screen));
                loadUrlOrShowError();
                break;

            case FAQ:
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.menu_faq_screen));
                // The same request is built with asLink(true) when the flag is set, matching how
                // the FAQEvent handler will then load the result as a URL.
                if (openAsLink) {
                    GetFAQRequest.newRequest().asLink(true).build(WebViewActivity.this).execute();
                } else {
                    GetFAQRequest.newRequest().build(WebViewActivity.this).execute();
                }
                break;

            case TNC:
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.tnc_screen));
                if (openAsLink) {
                    GetTermsRequest.newRequest().asLink(true).build(WebViewActivity.this).execute();
                } else {
                    GetTermsRequest.newRequest().build(WebViewActivity.this).execute();
                }
                break;

            case KNOW_WHY:
                loadUrlOrShowError();
                break;

        }
    }

    //load url or show error snack
    public void loadUrlOrShowError() {
        // With a URL present the page is loaded, otherwise a snackbar reports the error. In both
        // cases the progress indicator is dismissed straight away, without waiting for the page to
        // finish.
        if (url != null) {
            webView.setWebViewClient(new ActivityWebViewClient(this));
            webView.loadUrl(url);
        } else {
            UiUtils.showQuickSnackbar(this, getResources().getString(R.string.err_webview), true);
        }
        dismissProgressSearch();
    }


    @Subscribe
    public void onEventMainThread(FAQEvent faqEvent) {
        // Dismissing first clears the indicator on both the success and failure branches.
        dismissProgressSearch();
        // Any result other than SUCCESS falls to the error snackbar, and the view keeps whatever
        // it showed before.
        if (faqEvent.getResult().equals(Constants.Result.SUCCESS)) {
            url = faqEvent.getDto().getFaq();
            if (openAsLink) {
                webView.loadUrl(url);
            } else {
                // A null base URL means relative links in the markup resolve against about:blank.
                // The text is decoded as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }
        } else {
            UiUtils.showQuickSnackbar(this, getResources().getString(R.string.err_webview), true);
        }
    }

    @Subscribe
    public void onEventMainThread(TermEvent termEvent) {
        // Mirrors the FAQ handler for the terms request: it stores the returned terms in url and
        // renders them as a link or as inline HTML according to openAsLink.
        dismissProgressSearch();
        if (termEvent.getResult().equals(Constants.Result.SUCCESS)) {
            url = termEvent.getDto().getTerms();
            if (openAsLink) {
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }
        } else {
            UiUtils.showQuickSnackbar(this, getResources().getString(R.string.err_webview), true);
        }
    }

}

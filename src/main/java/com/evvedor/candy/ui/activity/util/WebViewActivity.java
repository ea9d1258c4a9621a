package com.evvedor.candy.ui.activity.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.widget.AuthWebView;
import com.evvedor.candy.util.PayResultHelper;
import com.evvedor.candy.util.UrlRouter;

/**
 * Shows the web page of the "url" extra in an {@link AuthWebView} (with the app's JS bridge).
 * Extras: "title" (optional, else the page title), "action" (true: leaving goes to the main
 * screen, used when the splash screen opened the page). candy:// links go through UrlRouter; the
 * result of a payment started by the page is shown as a message.
 */
public class WebViewActivity extends SwipeBackActivity {

    private AuthWebView webView;
    private ProgressBar progressBar;
    private boolean backToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (AuthWebView) findViewById(R.id.cust_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        backToMain = getIntent().getBooleanExtra("action", false);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView.setWebViewClient(new PageClient(this));
        webView.setWebChromeClient(new PageChromeClient(this, TextUtils.isEmpty(title)));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (backToMain) {
            backToMain = false;
            goToMain();
            return;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UrlRouter.onActivityResult(this, requestCode, resultCode, data);
        String message = PayResultHelper.getPayResultMessage(requestCode, resultCode, data);
        if (message != null) {
            showAlertDialog(message, null);
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** Keeps links in this view; app links (candy://) are routed to their screens. */
    static class PageClient extends WebViewClient {

        private final WebViewActivity activity;

        PageClient(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return UrlRouter.route(activity, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    /** Shows the load progress, and the page title when no title extra was given. */
    static class PageChromeClient extends WebChromeClient {

        private final WebViewActivity activity;
        private final boolean usePageTitle;

        PageChromeClient(WebViewActivity activity, boolean usePageTitle) {
            this.activity = activity;
            this.usePageTitle = usePageTitle;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            activity.progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (usePageTitle && !TextUtils.isEmpty(title)) {
                activity.setTitle(title);
            }
        }
    }
}

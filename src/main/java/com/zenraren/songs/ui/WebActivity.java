/*
 * Shows a web page in an in-app WebView, taking the title and URL from the launching Intent. open
 * requests the storage write permission first and starts the screen only when it is granted,
 * passing title and url as extras. onCreate reads the extras, binds the views and configures the
 * WebView, whose chrome client finishes the progress bar once loading reaches 100. onDestroy
 * releases the WebView.
 */
package com.zenraren.songs.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.permission.PermissionManager;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.common.view.CommonWebview;
import com.zenraren.songs.common.view.WebViewProgressBar;

public class WebActivity extends CommonBaseActivity {

    private String pageTitle;
    private String pageUrl;

    private WebViewProgressBar progressBar;
    private CommonWebview webView;

    private void loadExtras() {
        // getStringExtra returns null for an extra that was not supplied, so a launch not made
        // through open gets a null title and URL.
        this.pageTitle = getIntent().getStringExtra("title");
        this.pageUrl = getIntent().getStringExtra("url");

        setTitle(pageTitle);
    }

    private void bindViews() {
        this.progressBar = findViewById(R.id.progressBar);
        this.webView = findViewById(R.id.webview);
    }

    private void setupWebView() {
        // The progress bar is started before loading, and only the chrome client below finishes
        // it.
        this.progressBar.startProgress();

        // Pinch zoom is allowed with the on-screen zoom buttons hidden, and pages get a wide
        // viewport.
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.loadUrl(pageUrl);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                webView.getTitle();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same WebView, and returning true tells WebView the
                // navigation was handled here rather than by another app.
                view.loadUrl(url);
                return true;
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Intermediate progress values are not forwarded to the bar; it is only told to
                // finish at 100.
                if (newProgress == 100) {
                    progressBar.finishProgress();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public static void open(final FragmentActivity activity, final String title, final String url) {
        PermissionManager.with(activity)
                .callback(new PermissionManager.OnPermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied(boolean shouldRedirectSettings) {
                        // On denial only a toast is shown, the screen is not opened, and
                        // shouldRedirectSettings is not used.
                        TipsUtils.showToast("权限获取失败");
                    }
                })
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        setStatusBarMain();
        setLightMode();

        // Extras must be read before setupWebView, which loads pageUrl, and bindViews must run
        // before it because it uses both views.
        loadExtras();
        bindViews();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the screen is destroyed.
        this.webView.onDestroy();
    }
}

/*
 * Shows a fixed Facebook page inside a full-screen WebView that has a close button. initViews
 * wires the close button, and initWebView then applies the shared WebView settings, installs the
 * two client classes below and starts the load. The close button and the hardware Back key follow
 * the same rule: step back through the WebView history while there is any, and finish the activity
 * only once the history is empty. onDestroy tears the WebView down and clears the field.
 */
package com.fenteria.fenteria.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MOtherUtils;
import com.fenteria.fenteria.utils.MViewUtils;

public class FacebookHomeActivity extends ActivityBase {

    private WebView wvWebview;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_fb_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        wvWebview = findViewById(R.id.wv_webview);
        findViewById(R.id.ib_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When MViewUtils.isFastClick reports true the tap is dropped, so a quick double
                // tap cannot pop two history entries or finish twice.
                if (!MViewUtils.isFastClick()) {
                    if (wvWebview.canGoBack()) {
                        wvWebview.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        initWebView("https://www.facebook.com/ExamplePage/");
    }

    private void initWebView(String url) {
        MOtherUtils.setWebViewSetting(wvWebview);
        wvWebview.setWebChromeClient(new MyWebChromeClient());
        wvWebview.setWebViewClient(new MyWebViewClient());
        MLog.e("Webview:" + url);
        wvWebview.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Focus is dropped and child views are removed before destroy. Any Throwable from destroy
        // is swallowed, so super.onDestroy is still reached. The field is then cleared so the
        // activity no longer references the destroyed WebView.
        if (wvWebview != null) {
            wvWebview.setFocusable(false);
            wvWebview.removeAllViews();
            try {
                wvWebview.destroy();
            } catch (Throwable ex) {
            }
            wvWebview = null;
        }
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This defers to the default, which returns false, so every link, including non-web
            // schemes, is loaded inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Any certificate problem cancels the request instead of proceeding, so a page with an
         * invalid certificate stays blank.
         */
        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // https的安全验证
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * On API 23 and later the framework calls this overload. It unpacks the request and error
         * and forwards them to the older four-argument overload, so both paths end in the same
         * handling.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * The alert is confirmed at once and true is returned, so no dialog is shown. The page's
         * alert() returns immediately and the message only reaches the log.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            MLog.e("onJsAlert:" + message);
            result.confirm();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It walks the WebView history first and finishes only when
        // nothing is left, the same as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvWebview.canGoBack()) {
                wvWebview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

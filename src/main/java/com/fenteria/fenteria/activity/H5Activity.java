/*
 * Displays the agreement page in a WebView and titles the screen with the page's own title.
 * initViews takes the address from the stored protocolUrl preference, falls back to a built-in
 * address when that is empty, appends a fixed language query and loads the result through
 * initWebView. Web links stay in the WebView, while other schemes are handed to the system. Titles
 * that look like error pages are replaced with a load-failed message. The back icon, the
 * acknowledge button and the Back key all walk the WebView history before finishing.
 */
package com.fenteria.fenteria.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.TextView;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MOtherUtils;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.SPUtils;

public class H5Activity extends ActivityBase {

    private WebView wvWebview;
    private TextView tv_h5_title;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        wvWebview = findViewById(R.id.wv_webview);
        tv_h5_title = findViewById(R.id.tv_h5_title);
        findViewById(R.id.iv_h5_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    if (wvWebview.canGoBack()) {
                        wvWebview.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        // This button behaves exactly like the back icon. It steps back through the page history
        // first and closes the screen only when the history is empty.
        findViewById(R.id.btn_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    if (wvWebview.canGoBack()) {
                        wvWebview.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        String webUrl;
        // The preference is read twice, once to test for null or empty and again to use it. A
        // missing or empty value therefore always yields the built-in address.
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("protocolUrl"))) {
            webUrl = "https://app.example/protocol/index.html";
        } else {
            webUrl = SPUtils.getString("protocolUrl");
        }
        // The language parameter is appended to whichever address was chosen, stored or built-in.
        webUrl = webUrl + "?lang=" + "zh_TW";
        if (!MStringUtils.isNullOrEmpty(webUrl)) {
            initWebView(webUrl);
        }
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
        // Focus is dropped and child views are removed before destroy. A Throwable from destroy is
        // swallowed so super.onDestroy still runs, and the field is cleared afterwards.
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
            // Returning false lets the WebView load http and https links itself. Any other URL,
            // such as a tel: or mailto: link, falls through to an ACTION_VIEW intent.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // Otherwise allow the OS to handle it
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {

            }
            // True is returned even when startActivity throws because no app handles the scheme,
            // so the WebView never tries to load a non-web URL.
            return true;
        }

        /**
         * Any certificate error cancels the request, so a page with a bad certificate is not
         * shown.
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
         * On API 23 and later this overload unpacks the request and error and forwards them to the
         * four-argument overload, so both error paths end in the same handling.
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
            // The test is by substring. A title such as "Error 404", or one containing the
            // localized cannot-open text, shows the load-failed string instead. Any other title,
            // including an empty one, is shown as it is.
            if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains(getString(R.string.str_nable_to_open))) {
                MViewUtils.setText(tv_h5_title, MyApp.getStr(R.string.str_page_load_failed));
            } else {
                MViewUtils.setText(tv_h5_title, title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            MLog.e("onJsAlert:" + message);
            result.confirm();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It goes back in the WebView history when possible and otherwise
        // finishes.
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

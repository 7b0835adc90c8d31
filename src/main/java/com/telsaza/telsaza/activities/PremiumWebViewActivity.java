/*
 * Shows the premium page in a WebView under a transparent status bar. Every link stays inside that
 * WebView, and the activity closes as soon as the account page is requested.
 */
package com.telsaza.telsaza.activities;

import app.editor.ActionBarStyler;
import app.editor.WebViewHelper;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callback.BaseActivity;

import com.telsaza.science.R;

public final class PremiumWebViewActivity extends BaseActivity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium_webview);

    WebView webView = findViewById(R.id.webView);

    WebViewHelper.configureWebView(webView);
    webView.loadUrl("https://www.learn-portal.example/premium/?without_navbar=1");

    new ActionBarStyler().makeStatusBarTransparent(this);
    // Returning true on every path means no link is handed to another app. The account URL
    // finishes the activity, and any other URL is loaded again into the same view.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = String.valueOf(request == null ? null : request.getUrl());

        if (java.util.Objects.equals(url, "https://www.learn-portal.example/accountstax/"))
          finish();
        else {
          if (view != null)
            view.loadUrl(String.valueOf(request == null ? null : request.getUrl()));
        }
        return true;
      }
    });
  }
}

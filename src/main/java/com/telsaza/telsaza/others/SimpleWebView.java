/*
 * Activity that opens one fixed page in a WebView with JavaScript enabled. Back steps through the
 * WebView's history before leaving, and the WebView's cache is cleared when the activity is
 * destroyed.
 */
package com.telsaza.telsaza.others;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.telsaza.science.R;

import java.io.File;

public class SimpleWebView extends Activity
{

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        String url = "https://www.learning-site.example/question/create/question/";

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    @Override
    public final void onBackPressed()
    {

        // Back moves to the previous web page while one exists, and only then closes the activity.
        if(webView.canGoBack())
        {
            webView.goBack();

        }
        else
        {
            super.onBackPressed();
        }

    }

    @Override
    public final void onDestroy()
    {
        // Passing true also removes disk-cached files, and this happens before the superclass
        // teardown.
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    public final File getCacheDir()
    {
        // The application context's cache directory is returned in place of this activity's own
        // lookup.
        return getApplicationContext().getCacheDir();
    }
}

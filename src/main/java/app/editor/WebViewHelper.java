/*
 * Builds the HTML frame around content shown in a WebView and configures the WebView.
 * buildHeadHtml appends the opening html, head and body tags, and buildScriptsHtml appends the
 * asset scripts and closes body and html. A page is therefore made by calling buildHeadHtml,
 * appending content to the same builder, then calling buildScriptsHtml. Each returns everything in
 * the builder so far, not only the part it added.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewHelper {
    public static final String buildScriptsHtml(StringBuilder html) {
        html.append("<script src=\"file:///android_asset/jquery-1.10.2.min.js\" type=\"text/javascript\"></script>");
        html.append("<script src=\"file:///android_asset/post_javascript_with_slick_minimal_for_android.js\" type=\"text/javascript\"></script>");
        html.append("</body>");
        html.append("</html>");
        String htmlString = html.toString();
        return htmlString;
    }

    public static final String buildHeadHtml(StringBuilder html) {
        html.append("<html>");
        html.append("<head>");
        // The @font-face rule names Noto Sans but gives no src, so the body text uses that family
        // only if the device provides it.
        html.append("<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: Noto Sans;\n" +
                "}\n" +
                "body {\n" +
                "    font-family: Noto Sans;\n" +
                "    font-size: medium;\n" +
                "    text-align: justify;\n" +
                "}\n" +
                "</style>");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/base.css\" />");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/question-page.css\" />");
        // The viewport allows user zoom between 0.5 and 2.0 times the initial scale.
        html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />");
        html.append("</head>");
        html.append("<body>");
        String htmlString = html.toString();
        return htmlString;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static final void configureWebView(WebView webView) {
        // A null WebView is ignored.
        if (webView != null) {
            WebSettings s = webView.getSettings();
            if (s != null) {
                // JavaScript must be on for the scripts added by buildScriptsHtml to run.
                s.setJavaScriptEnabled(true);
                s.setDomStorageEnabled(true);
                // Pinch zoom stays on while the on-screen zoom buttons are hidden.
                s.setBuiltInZoomControls(true);
                s.setDisplayZoomControls(false);
                s.setLoadWithOverviewMode(true);
                s.setUseWideViewPort(true);
                s.setSupportZoom(true);
                s.setAppCacheEnabled(true);
                s.setSaveFormData(true);
                s.setAllowFileAccess(true);
                s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        }
        if (webView != null) {
            // Long clicks are consumed and long-clicking is turned off, so pressing and holding on
            // the page starts no long-press action.
            webView.setOnLongClickListener(ConsumeLongClickListener.INSTANCE);
        }
        if (webView != null) {
            webView.setLongClickable(false);
        }

    }
}

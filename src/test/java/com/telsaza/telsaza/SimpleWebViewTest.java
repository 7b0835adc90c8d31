/*
 * Robolectric test that builds SimpleWebView through the full activity setup. Using the shadow of
 * its webView field, it checks the URL loaded last and that JavaScript is enabled in the view's
 * settings.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telsaza.telsaza.others.SimpleWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewTest {

    @Test
    public void opensTheQuestionCreationPageWithJavaScript() {
        ActivityController<SimpleWebView> controller = Robolectric.buildActivity(SimpleWebView.class).setup();
        SimpleWebView screen = controller.get();
        // The shadow records each load request, so the URL is checked without any network access.
        assertEquals("https://www.learning-site.example/question/create/question/",
                shadowOf(screen.webView).getLastLoadedUrl());
        assertTrue(screen.webView.getSettings().getJavaScriptEnabled());
    }
}

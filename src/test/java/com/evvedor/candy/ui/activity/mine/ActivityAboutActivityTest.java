/*
 * Opens the about screen, checks that it shows a non-empty version hint, and follows its agreement
 * entry to the web view screen with a URL under the local test server. It then checks both sides:
 * the web view screen loads exactly that URL under the agreement title, and fetching the URL
 * directly returns an HTML page containing the agreement title.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.ui.widget.AuthWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job M5: about shows the version and opens the service agreement on this machine's server. */
public class ActivityAboutActivityTest extends AppTest {

    @Test
    public void showsVersionAndOpensTheAgreement() throws Exception {
        ActivityAboutActivity about = Robolectric.buildActivity(ActivityAboutActivity.class).setup().get();
        // The version sits in the field's hint rather than its text, so only the hint's length is
        // checked.
        assertTrue(((TextView) about.findViewById(R.id.txt_get_hint)).getHint().length() > 0);
        tap(about.findViewById(R.id.layout_get_hint));
        Intent page = nextStarted(about);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The URL is passed as the failure message so a mismatch shows it; the trailing slash
        // makes sure the URL is under the test server, not just sharing its prefix.
        assertTrue(url, url.startsWith(server.baseUrl() + "/"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // Robolectric's web view only records what it was asked to load, so this checks the URL
        // handed to it, not the page content.
        assertEquals(url, shadowOf((AuthWebView) web.findViewById(R.id.cust_webview)).getLastLoadedUrl());
        assertEquals("软件服务协议", web.getTitle().toString());
        // the page the web view loads is the agreement, not an API error
        java.net.URLConnection agreement = new java.net.URL(url).openConnection();
        // The direct fetch checks the content itself: an HTML page, not an API response, that
        // contains the agreement title.
        assertTrue(agreement.getContentType().startsWith("text/html"));
        assertTrue(new String(agreement.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("软件服务协议"));
    }
}

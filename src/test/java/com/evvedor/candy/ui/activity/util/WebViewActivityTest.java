/*
 * Checks the web screen opened from links. An http(s) link makes NavigationUtil start
 * WebViewActivity, which loads the address. The page's JavaScript interface, registered as Candy,
 * starts the pay screen, and that screen's result is fed back and shown as a dialog message. A
 * page opened with the action extra returns to the main screen when finished. The login token is
 * added only to an https address of the app's own site.
 */
package com.evvedor.candy.ui.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvedor.candy.R;
import com.evvedor.candy.net.client.IJs;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.mine.MineSupport;
import com.evvedor.candy.ui.widget.AuthWebView;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.UserPrefs;
import com.evvedor.candy.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Job X4: a link opens the web screen; the page's pay bridge ends unpaid with the message. */
public class WebViewActivityTest extends AppTest {

    @Test
    public void linkOpensThePageAndItsPayBridgeReportsTheResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = server.baseUrl() + "/web/course/501";
        NavigationUtil.openUrl(main, url);
        Intent page = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        AuthWebView view = web.findViewById(R.id.cust_webview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(url, shadow.getLastLoadedUrl());

        ((IJs) shadow.getJavascriptInterface("Candy")).pay("{\"id\":\"ch_1\",\"amount\":100}");
        Intent pay = nextStarted(web);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        WXPayEntryActivity billing = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
        // Delivers the pay screen's result to the web screen as its activity result.
        shadowOf(web).receiveResult(pay, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        // The web screen shows the failure in a dialog, while the booking screen uses a toast.
        assertEquals("充值失败", MineSupport.dialogMessage());
    }

    @Test
    public void pageOpenedWithActionLeavesToTheMainScreen() {
        Intent page = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", server.baseUrl() + "/web/course/501").putExtra("action", true);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // With action set, finishing the page starts the main screen.
        web.finish();
        assertEquals(MainActivity.class.getName(), nextStarted(web).getComponent().getClassName());
    }

    @Test
    public void ownSitePageGetsTheLoginOnlyOverHttps() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String plain = "http://m.sweetshop.example/web/course/501";
        // Over plain http the address loads unchanged, with no token added.
        assertEquals(plain, openedPage(main, plain));
        String secure = openedPage(main, "https://m.sweetshop.example/web/course/501");
        // The address is also the assertion message, so a failure shows what was loaded.
        assertTrue(secure, secure.contains("token=" + UserPrefs.getInstance().getToken()));
    }

    /** Opens the link from the main screen and returns the address its web screen loads. */
    private static String openedPage(MainActivity main, String url) {
        NavigationUtil.openUrl(main, url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, nextStarted(main)).setup().get();
        return shadowOf((AuthWebView) web.findViewById(R.id.cust_webview)).getLastLoadedUrl();
    }
}

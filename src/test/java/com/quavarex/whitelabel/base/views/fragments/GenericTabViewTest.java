/*
 * Checks the drawer's web tabs against a live backend: each test signs in, opens the tab bar
 * screen and picks a tab through webTab, which taps the tab's drawer entry and returns the
 * fragment now shown. The shadowed web view renders nothing, so page replays its last load over
 * HttpURLConnection to inspect the served HTML. Back handling and the failure view are driven by
 * calling the web view client and the shadow's history directly. After each test, every screen
 * opened through CustomTabBarViewTest is closed.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarViewTest;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Web tabs: each configured tab loads its page from the backend; back walks the page history; failures. */
public class GenericTabViewTest extends AppTest {

    @After
    public void close() {
        new CustomTabBarViewTest().closeAll();
    }

    /**
     * The cast assumes the tag names a GenericTabView tab; any other fragment type throws
     * ClassCastException.
     */
    static GenericTabView webTab(CustomTabBarView tabs, String tag) {
        CustomTabBarViewTest.tapDrawer(tabs, tag);
        return (GenericTabView) CustomTabBarViewTest.shown(tabs, tag);
    }

    /** What the web view gets for its last load: the page the backend serves for that URL and headers. */
    static String page(WebView web) throws Exception {
        // Reuses the exact URL and extra headers the tab passed to loadUrl, so the request matches
        // what the web view would send.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> h : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        // Any status but 200 fails here, before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body makes next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void eachWebTabLoadsItsPageFromTheBackend() throws Exception {
        signIn();
        CustomTabBarView tabs = CustomTabBarViewTest.open(new Intent(app(), CustomTabBarView.class));
        String[][] expected = {{"BookTable_tab", "Book a table"}, {"CustomOffers_tab", "Offers"}, {"Schedule_tab", "Store hours"},
                {"Feed_tab", "Messages"}, {"Faq_tab", "FAQ"}, {"AboutUs_tab", "About Ratnadeep"}};
        for (String[] tab : expected) {
            WebView web = webTab(tabs, tab[0]).webView;
            // Each tab must send the same APPID header value; a missing header gives null and
            // fails.
            assertEquals("com.example.1", shadowOf(web).getLastAdditionalHttpHeaders().get("APPID"));
            String html = page(web);
            assertTrue(tab[0], html.contains("<h1>" + tab[1] + "</h1>"));
            // The page fetched with only the tab's own headers must not be the log-in prompt, so
            // those headers are enough for the backend to serve the signed-in page.
            assertFalse(tab[0], html.contains("Please log in"));
        }
    }

    @Test
    public void backWalksThePageHistoryThenTheTabs() {
        signIn();
        CustomTabBarView tabs = CustomTabBarViewTest.open(new Intent(app(), CustomTabBarView.class));
        WebView web = webTab(tabs, "Faq_tab").webView;
        String faq = shadowOf(web).getLastLoadedUrl();
        // The shadow keeps no history of its own, so each page the test wants back to reach is
        // pushed by hand.
        shadowOf(web).pushEntryToHistory(faq);
        String link = faq.replace("/web/faq/", "/web/about-us/");
        // False means the client lets the web view follow the link inside this tab.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web, link));
        web.loadUrl(link);
        shadowOf(web).pushEntryToHistory(link);

        // The first back returns to the previous page and stays on the tab; only when that history
        // is used up does the second back switch tabs, here to Order_tab.
        tabs.onBackPressed();
        assertEquals("Faq_tab", tabs._tabHost.getCurrentTabTag());
        assertEquals(faq, web.getUrl());
        tabs.onBackPressed();
        assertEquals("Order_tab", tabs._tabHost.getCurrentTabTag());
    }

    @Test
    public void failedLoadShowsTheFailureView() {
        signIn();
        CustomTabBarView tabs = CustomTabBarViewTest.open(new Intent(app(), CustomTabBarView.class));
        GenericTabView faq = webTab(tabs, "Faq_tab");
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; on this error the client must replace the web
        // view with the failure layout.
        faq.webView.getWebViewClient().onReceivedError(faq.webView, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(faq.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, faq.getView().findViewById(R.id.contentWebViewLoadFailureLayout).getVisibility());
        assertEquals(View.GONE, faq.webView.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tab shows the failure view as it opens, with no error
        // callback involved.
        shadowOf(cm).setActiveNetworkInfo(null);
        GenericTabView about = webTab(tabs, "AboutUs_tab");
        assertEquals(View.VISIBLE, about.getView().findViewById(R.id.contentWebViewLoadFailureLayout).getVisibility());
        assertEquals(View.GONE, about.webView.getVisibility());
    }
}

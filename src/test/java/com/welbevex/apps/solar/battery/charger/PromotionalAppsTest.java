/*
 * Drives the promotional apps screen through Robolectric, opened with the intent FirstActivity
 * sends from its more-apps button. One method runs three phases in order. First, offline: the
 * network panel replaces the first page, and its links open system settings until a retry
 * succeeds. Second, a rebuilt screen with a fake launchable package: each of the four pager pages
 * loads its URL and hands links back to the app. Third, store links, whose form depends on which
 * view handlers the package manager can resolve. The connectivity and package manager shadows are
 * shared state, so later phases rely on what earlier ones set.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;
import com.welbevex.apps.solar.battery.charger.sink_Activities.FirstActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PromotionalAppsTest {
    /**
     * Base that the first three pages are expected to load from; the fourth page uses another
     * host.
     */
    static final String HOST = "http://promo-host.example/market/";

    @Test
    public void pagesLoadOfflinePanelAndLinksOpenApps() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Built up front but applied only before the second retry, so until then the screen sees
        // no active network.
        NetworkInfo online = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.btn_more_apps).performClick();
        // The screen is built from this intent twice below, so both instances get the same extras
        // as a real launch.
        Intent open = shadowOf(first).getNextStartedActivity();

        // A null active network is how the shadow reports being offline; it is set after
        // FirstActivity is built, so only the promo screen starts without a connection.
        cm.setActiveNetworkInfo(null);
        PromotionalApps p = Robolectric.buildActivity(PromotionalApps.class, open).setup().get();
        ShadowActivity sh = shadowOf(p);
        WebView w = p.findViewById(R.id.webview_new);
        // The panel is looked up in the WebView's parent, the first page's layout, where the
        // offline panel sits beside the WebView.
        View page = (View) w.getParent(), panel = page.findViewById(R.id.rel_network);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, w.getVisibility());
        page.findViewById(R.id.textView3).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, sh.getNextStartedActivity().getAction());
        page.findViewById(R.id.textView6).performClick();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", sh.getNextStartedActivity().getComponent().getClassName());
        // Loading a blank page first means the later URL check proves that the successful retry
        // loaded the page, not the first creation.
        w.loadUrl("about:blank");
        page.findViewById(R.id.retrybutton).performClick();
        // Retrying while still offline keeps the panel up.
        assertEquals(View.VISIBLE, panel.getVisibility());
        cm.setActiveNetworkInfo(online);
        page.findViewById(R.id.retrybutton).performClick();
        assertEquals(HOST + "newpage.html", shadowOf(w).getLastLoadedUrl());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, w.getVisibility());

        // Installs a package with a MAIN/LAUNCHER activity, so a link whose id names that package
        // resolves to a launch of its component instead of a store page.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        pm.installPackage(installed);
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        p = Robolectric.buildActivity(PromotionalApps.class, open).setup().get();
        sh = shadowOf(p);
        // The screen publishes itself in a static field, and the rebuilt instance is expected to
        // have replaced the earlier one there.
        assertSame(p, PromotionalApps.context);
        ViewPager pager = p.findViewById(R.id.promo_pager);
        String[] titles = {"New", "Hot", "Games", "Tool"};
        int[] ids = {R.id.webview_new, R.id.webview_hot, R.id.webview_games, R.id.webview_tool};
        String[] urls = {HOST + "newpage.html", HOST + "hotpage.html", HOST + "gamespage.html",
                "https://tools-host.example/market/toolpage.html"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            pager.setCurrentItem(i);
            // Idling runs the page switch and the load posted to the main looper before the page's
            // WebView is checked.
            shadowOf(Looper.getMainLooper()).idle();
            w = p.findViewById(ids[i]);
            assertEquals(View.VISIBLE, w.getVisibility());
            assertEquals(urls[i], shadowOf(w).getLastLoadedUrl());
            // each page handles its own links, so the WebView does not load them itself
            assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://promo-host.example/app?id=com.example.game"));
            // Each page's app link is expected to start the installed package's launcher
            // component.
            assertEquals(main, sh.getNextStartedActivity().getComponent());
        }

        WebViewClient client = shadowOf(w).getWebViewClient();
        // A promo-host link without an app id is expected to open the developer's store listing.
        assertTrue(client.shouldOverrideUrlLoading(w, "https://promo-host.example/about"));
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en", sh.getNextStartedActivity().getDataString());

        // From here startActivity throws when nothing resolves the intent. With only an https
        // handler, a link to a package that is not installed uses the https store URL; once a
        // market handler exists, the market URI is used.
        shadowOf(app).checkActivities(true);
        SettingsTest.viewHandler("https");
        client.shouldOverrideUrlLoading(w, "https://promo-host.example/app?id=com.example.other");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", sh.getNextStartedActivity().getDataString());
        SettingsTest.viewHandler("market");
        client.shouldOverrideUrlLoading(w, "https://promo-host.example/app?id=com.example.other");
        assertEquals("market://details?id=com.example.other", sh.getNextStartedActivity().getDataString());
    }
}

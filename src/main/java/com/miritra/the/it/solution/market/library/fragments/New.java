/*
 * Loads a fixed web page into a WebView and intercepts every link tap, turning it into an app
 * launch or a store visit rather than page navigation. onCreateView inflates the layout, runs
 * Check_NetworkStatus to pick the WebView or an offline panel, sets up and loads the page, and
 * installs a client. For each tap that client parses a package name into splitted, checks it with
 * appInstalledOrNot, starts the app or its store entry, and normally reloads the page. The offline
 * panel offers Wi-Fi settings, data-usage settings and a retry that reloads only once online.
 */
package com.miritra.the.it.solution.market.library.fragments;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.the.it.solution.market.library.R;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;

@SuppressLint("ValidFragment")
public class New extends Fragment {
    RelativeLayout relativeLayout_newtwork;
    WebView new_webview;
    /**
     * Page loaded at start, after a handled tap and on a successful retry.
     */
    private static final String New_url = "http://promo-host.example/market/newpage.html";
    /**
     * Joined with the extracted package; when no app handles this scheme, the https prefix below
     * is used.
     */
    private static String market_url = "market://details?id=";
    private static String playstore_url = "https://play.google.com/store/apps/details?id=";
    /**
     * Holds the tapped link's package name across the parsing fallbacks and the launch step.
     */
    String splitted;
    String checkurl;
    ProgressBar pbNetWork;
    /**
     * Explicit component of the system data-usage screen opened from the cellular-data link.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings", SETTINGS_CLASS_DATA_USAGE_SETTINGS = "com.android.settings.Settings$DataUsageSummaryActivity";
    Button new_retry;
    TextView tvwifi,tvCellurData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_fragment, container, false);
        relativeLayout_newtwork = (RelativeLayout) view.findViewById(R.id.rel_network);
        new_webview = (WebView) view.findViewById(R.id.webview_new);
        tvwifi = (TextView) view.findViewById(R.id.textView3);
        tvCellurData= (TextView) view.findViewById(R.id.textView6);
        new_retry= (Button) view.findViewById(R.id.retrybutton);
        pbNetWork= (ProgressBar) view.findViewById(R.id.pb_network);

        // Runs before the settings below, so the WebView is configured and loaded even when the
        // offline check hides it.
        Check_NetworkStatus();
        new_webview.getSettings().setJavaScriptEnabled(true);
        new_webview.getSettings().setUseWideViewPort(true);
        new_webview.getSettings().setLoadWithOverviewMode(true);
        new_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        new_webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2; en-gb; Nexus One Build/FRF50) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        new_webview.setFocusableInTouchMode(true);
        new_webview.requestFocus();
        new_webview.loadUrl(New_url);
        new_webview.setWebViewClient(new WebViewClient() {
            @SuppressLint("InlinedApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Take the package name from the clicked link
                try {
                    checkurl = url;
                    String[] separated = checkurl.split("=");
                    splitted = separated[1].split("&")[0];

                } catch (Exception e) {
                    try {
                        // Keeps the text from the last com. onward, e.g. a link ending in
                        // /com.foo.bar gives com.foo.bar. With no com., lastIndexOf is -1 and
                        // substring throws.
                        splitted = checkurl.substring(checkurl.lastIndexOf("com."));
                    } catch (Exception f) {
                        // When neither attempt finds a package, the developer listing opens, the
                        // page reloads, and true stops the WebView from following the link.
                        Uri uri55 = Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en");
                        Intent intent55 = new Intent(Intent.ACTION_VIEW, uri55);
                        startActivity(intent55);
                        new_webview.loadUrl(New_url);
                        return true;
                    }
                }

                // Also false when PromotionalApps.context is null, routing the tap to the store
                // branch.
                boolean check = appInstalledOrNot(splitted);

                if (check == true) {
                    if (PromotionalApps.context != null) {
                        // Any exception during the launch is caught and ignored, and the reload is
                        // then skipped.
                        try {
                            // Null for a package with no launcher activity, in which case the
                            // store entry opens instead.
                            Intent intent33 = PromotionalApps.context.getPackageManager().getLaunchIntentForPackage(splitted);
                            startActivity(intent33 != null ? intent33 : new Intent(Intent.ACTION_VIEW, Uri.parse(market_url + splitted)));
                            new_webview.loadUrl(New_url);

                        } catch (Exception e2) {

                        }
                    }
                } else {
                    try {
                        // ActivityNotFoundException here means no app takes the market scheme, so
                        // the https store address is used.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market_url + splitted)));
                        new_webview.loadUrl(New_url);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playstore_url + splitted)));
                        new_webview.loadUrl(New_url);
                    }
                }
                // True means the WebView never loads the tapped link itself.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("on finish");
                pbNetWork.setVisibility(View.GONE);
            }


        });
        return view;
    }

    /**
     * True only when getPackageInfo finds the package; NameNotFoundException is printed and yields
     * false, as does a null context.
     */
    private boolean appInstalledOrNot(String uri) {
        if (PromotionalApps.context != null) {
            try {
                PromotionalApps.context.getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Toggles the WebView against the offline panel; the panel's listeners are wired only when
     * offline.
     */
    public void Check_NetworkStatus() {

        if (NetworkStatus.isConnectingToInternet(getActivity())) {

            new_webview.setVisibility(View.VISIBLE);
            relativeLayout_newtwork.setVisibility(View.GONE);

        } else {

            new_webview.setVisibility(View.GONE);
            relativeLayout_newtwork.setVisibility(View.VISIBLE);
            tvwifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
            new_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Retry is a no-op while still offline; once connected it reloads and shows
                    // the WebView again.
                    if (NetworkStatus.isConnectingToInternet(getActivity())) {
                        new_webview.loadUrl(New_url);
                        new_webview.setVisibility(View.VISIBLE);
                        relativeLayout_newtwork.setVisibility(View.GONE);

                    }
                }
            });

            tvCellurData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Intent intent = new Intent();
                    // Opens the data-usage settings by explicit package and class name.
                    intent.setComponent(new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS));
                    startActivity(intent);
                }
            });
        }

    }
}

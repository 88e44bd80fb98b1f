/*
 * Shows a remote tool page in a WebView when the device is online, or a panel with Wi-Fi,
 * mobile-data and retry controls when it is not. onCreateView inflates the layout, checks
 * connectivity, configures the WebView and loads the page. The WebViewClient then handles every
 * link tap: it pulls a package name out of the URL into the field splitted, then launches that app
 * if it is installed or opens its store listing, and reloads the tool page afterwards. The
 * installed check and the launch depend on the static PromotionalApps.context being non-null.
 */
package com.miritra.the.it.solution.market.library.fragments;

import android.content.ActivityNotFoundException;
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

public class Tool extends Fragment
{
	TextView tvwifi, tvCellurData;
	/**
	 * Package name taken from the most recently tapped link; it is written and then read within
	 * the same shouldOverrideUrlLoading call.
	 */
	String splitted;
	String checkurl;
	ProgressBar pbNetWork;

	RelativeLayout relativeLayout_newtwork;
	Button tool_retry;
	private static String market_url = "market://details?id=";
	private static String playstore_url = "https://play.google.com/store/apps/details?id=";
	WebView tool_webview;
	private static final String Tool_url = "https://tools-host.example/market/toolpage.html";
	private static final String SETTINGS_PACKAGE = "com.android.settings";
	/**
	 * Explicit component for the system data-usage screen, opened by the mobile-data option.
	 */
	private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = SETTINGS_PACKAGE + ".Settings$DataUsageSummaryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.tool_fragment, container, false);
		relativeLayout_newtwork = (RelativeLayout) view.findViewById(R.id.rel_network);
		tool_webview = (WebView) view.findViewById(R.id.webview_tool);
		tvwifi = (TextView) view.findViewById(R.id.textView3);
		tvCellurData = (TextView) view.findViewById(R.id.textView6);
		tool_retry = (Button) view.findViewById(R.id.retrybutton);
		pbNetWork = (ProgressBar) view.findViewById(R.id.pb_network);

		// When offline at creation, the page below is still requested but the WebView stays hidden
		// until a retry succeeds.
		Check_NetworkStatus();
		tool_webview.getSettings().setJavaScriptEnabled(true);
		tool_webview.getSettings().setUseWideViewPort(true);
		tool_webview.getSettings().setLoadWithOverviewMode(true);
		tool_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		tool_webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2; en-gb; Nexus One Build/FRF50) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		tool_webview.setFocusableInTouchMode(true);
		tool_webview.requestFocus();
		tool_webview.loadUrl(Tool_url);
		// Every tapped link returns true here, so the WebView itself never navigates away from the
		// tool page.
		tool_webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// take the package name from the clicked link
				try
				{
					checkurl = url;
					String[] separated = checkurl.split("=");
					splitted = separated[1].split("&")[0];

				}
				catch (Exception e)
				{
					try
					{
						// Without "=", separated[1] throws and this fallback keeps everything from
						// the last "com.", so ".../app/com.foo.bar" yields "com.foo.bar". If there
						// is no "com.", lastIndexOf gives -1, substring throws, and the developer
						// page opens instead.
						splitted = checkurl.substring(checkurl.lastIndexOf("com."));
					}
					catch (Exception ec)
					{
						Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en");
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);

						tool_webview.loadUrl(Tool_url);

						return true;
					}
				}
				boolean installed = appInstalledOrNot(splitted);
				if (installed)
				{
					// With a null context nothing is launched, yet true is still returned, so the
					// tap has no visible effect.
					if (PromotionalApps.context != null)
					{
						try
						{
							Intent LaunchIntent = PromotionalApps.context.getPackageManager().getLaunchIntentForPackage(splitted);
							// getLaunchIntentForPackage returns null for a package with no
							// launcher activity, so the store listing is used instead.
							startActivity(LaunchIntent != null ? LaunchIntent : new Intent(Intent.ACTION_VIEW, Uri.parse(market_url + splitted)));
							tool_webview.loadUrl(Tool_url);
						}
						catch (Exception sf)
						{
						}
					}
				}
				else
				{
					try
					{

						// The market: scheme needs a store app to handle it; without one,
						// ActivityNotFoundException switches to the web listing.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market_url + splitted)));
						tool_webview.loadUrl(Tool_url);
					}
					catch (ActivityNotFoundException anfe)
					{

						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playstore_url + splitted)));
						tool_webview.loadUrl(Tool_url);
					}

				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url)
			{
				System.out.println("on finish");

				// This runs after every finished load, including the reloads after each tap.
				pbNetWork.setVisibility(View.GONE);

			}
		});

		return view;
	}

	/**
	 * Returns true only when the package manager finds the package name; it returns false when the
	 * context is null or the name is unknown.
	 */
	private boolean appInstalledOrNot(String uri)
	{
		PackageManager pm = null;
		if (PromotionalApps.context != null)
		{
			pm = PromotionalApps.context.getPackageManager();
			try
			{
				pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
				return true;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

		}
		return false;
	}

	//check network is connected or not
	public void Check_NetworkStatus()
	{
		// The click listeners are attached only on this offline path, at creation time.
		if (NetworkStatus.isConnectingToInternet(getActivity()))
		{
			tool_webview.setVisibility(View.VISIBLE);
			relativeLayout_newtwork.setVisibility(View.GONE);

		}
		else
		{
			tool_webview.setVisibility(View.GONE);
			relativeLayout_newtwork.setVisibility(View.VISIBLE);
			tvwifi.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				}
			});
			tool_retry.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Retry does nothing while still offline; once online, it loads the page and
					// swaps the two views.
					if (NetworkStatus.isConnectingToInternet(getActivity()))
					{
						tool_webview.loadUrl(Tool_url);
						tool_webview.setVisibility(View.VISIBLE);
						relativeLayout_newtwork.setVisibility(View.GONE);
					}
				}
			});
			tvCellurData.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS));
					startActivity(intent);
				}
			});

		}
	}
}

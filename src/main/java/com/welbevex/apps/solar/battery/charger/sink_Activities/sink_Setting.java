/*
 * Shows the settings screen, whose switch starts or stops sink_NotificationService and persists
 * that choice as "checkbox" in the "settings" preferences. It also opens the privacy policy page,
 * a share chooser, and this app's store listing or another app's listing. initialize must run
 * before action, because action reads the preferences and the views that initialize looks up.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_NotificationService;

public class sink_Setting extends AppCompatActivity {
    /**
     * Set to true whenever this screen is created; nothing in this class sets it back.
     */
    public static boolean setting;
    SwitchCompat mSwitchRamNotification;
    TextView mPrivacyPolicy, mShare, mRate_us;
    LinearLayout mAdLayout;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sink_settings);
        initialize();
        action();
    }

    private void initialize() {
        // Set here so it is already true before any listener below can fire.
        setting = true;
        context = this;
        mSwitchRamNotification = (SwitchCompat) findViewById(R.id.swRamNotification);
        mPrivacyPolicy = (TextView) findViewById(R.id.mPrivacyPolicy);
        mShare = (TextView) findViewById(R.id.mShare);
        mRate_us = (TextView) findViewById(R.id.mRate_us);
        sharedPreferences = context.getSharedPreferences("settings", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mAdLayout = (LinearLayout) findViewById(R.id.adlayout);
        mAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app first; if no activity handles that URI, the web listing
                    // is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.sink.apps.battery.saver")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/details?id=com.sink.apps.battery.saver")));
                }
            }
        });
    }

    private void action() {

        // Defaults to true, so on first use the switch shows as on even before anything is saved.
        if (sharedPreferences.getBoolean("checkbox", true)) {
            // The saved state is applied before the change listener is attached further down, so
            // restoring it does not start the service again.
            mSwitchRamNotification.setChecked(true);
        }
        mPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/2018/03/privacy-policy.html"));
                startActivity(browserIntent);
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The package name is appended so the shared text points at this app's own
                // listing.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download this Application from https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });
        mRate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Same store-app-then-web fallback as the ad layout, using this app's package
                    // name.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/details?id=" + getPackageName())));
                }

            }
        });
        mSwitchRamNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                // Turning the switch on starts the notification service and saves true; commit
                // writes synchronously before returning.
                if (checked) {
                    startService(new Intent(getBaseContext(), sink_NotificationService.class));
                    editor.putBoolean("checkbox", true);
                    editor.commit();

                } else {
                    stopService(new Intent(getBaseContext(), sink_NotificationService.class));
                    editor.putBoolean("checkbox", false);
                    // Turning it off also clears "servicerunning", so both flags in these
                    // preferences agree that the service is stopped.
                    editor.putBoolean("servicerunning", false);
                    editor.commit();
                }
            }
        });
    }
}

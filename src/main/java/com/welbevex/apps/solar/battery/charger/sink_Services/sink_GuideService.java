/*
 * Started beside the accessibility settings screen: tells the user which entry to turn on (the
 * accessibility service's label), then stops itself.
 */
package com.welbevex.apps.solar.battery.charger.sink_Services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

import com.welbevex.apps.solar.battery.charger.R;

public class sink_GuideService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fallback label, kept when the service lookup throws NameNotFoundException.
        CharSequence label = getString(R.string.app_name);
        try {
            // loadLabel returns the service's own label, or the application label when the service
            // has none.
            label = getPackageManager().getServiceInfo(new ComponentName(this, sink_CheckAccessibilityService.class), 0)
                    .loadLabel(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "Turn on \"" + label + "\" to optimize apps", Toast.LENGTH_LONG).show();
        // The service stops right after queuing the toast, which stays on screen on its own;
        // START_NOT_STICKY keeps the system from recreating the service if it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

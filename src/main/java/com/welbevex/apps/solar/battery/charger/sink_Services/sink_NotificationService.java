/*
 * Collects the running apps other than this one with their CPU figure from one run of top, makes
 * them the optimize queue sink_Battery.apppkg and posts an ongoing notification saying how many
 * apps drain the battery; its tap opens sink_Optimize with them as the "apps" extra. Stopping the
 * service removes the notification.
 */
package com.welbevex.apps.solar.battery.charger.sink_Services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Battery;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Optimize;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Ram;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppOptimizeModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class sink_NotificationService extends Service {
    /**
     * A fixed id, so each start replaces the same notification and onDestroy can cancel it.
     */
    static final int NOTIFICATION_ID = 1;
    static final String CHANNEL_ID = "drain";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Writes to the same "settings" preferences whose "checkbox" FirstActivity reads.
        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("servicerunning", true).apply();
        ArrayList<sink_AppOptimizeModel> apps = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        for (ActivityManager.RunningAppProcessInfo info : sink_Ram.getRunningAppProcessInfo(this)) {
            // A process name such as "pkg:remote" reduces to "pkg"; seen keeps an app with several
            // processes to one entry, with the pid of its first listed process.
            String pkg = info.processName.split(":")[0];
            if (!pkg.equals(getPackageName()) && seen.add(pkg)) {
                sink_AppOptimizeModel model = new sink_AppOptimizeModel();
                model.setPackageName(pkg);
                model.setAppPid(info.pid);
                apps.add(model);
            }
        }
        // top is run only when there is at least one app to score.
        if (!apps.isEmpty()) {
            HashMap<String, String> cpu = cpu();
            for (sink_AppOptimizeModel model : apps) {
                String c = cpu.get(String.valueOf(model.getAppPid()));
                // A pid that top did not list (it shows at most 20 processes) gets "0".
                model.setAppcpu(c != null ? c : "0");
            }
        }
        // Replaces the queue shared with sink_Battery and the accessibility service on every
        // start.
        sink_Battery.apppkg = apps;

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("apps", apps);
        Intent open = new Intent(this, sink_Optimize.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later start overwrite the extras of the
        // existing PendingIntent, so a tap opens the newest list.
        PendingIntent pending = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_low_battery)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(apps.size() + " apps drain the battery")
                .setContentIntent(pending)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        // After a kill the system restarts the service with a null intent, which onStartCommand
        // never reads.
        return START_STICKY;
    }

    /**
     * Runs top once as sink_Battery.cpu() does and maps each listed pid to its CPU figure, whole
     * percent without the sign. The column is found from the header row (toybox heads it "S[%CPU]"
     * over two columns).
     */
    HashMap<String, String> cpu() {
        HashMap<String, String> cpu = new HashMap<>();
        try {
            // -m 20 caps the listing at 20 processes, -d 1 sets a one-second delay and -n 1 runs a
            // single iteration.
            Process p = Runtime.getRuntime().exec("top -m 20 -d 1 -n 1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int column = -1;
            for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                String[] t = s.trim().split("\\s+");
                // Every line before the header row is skipped; a blank line splits to one empty
                // token and fails the "PID" test.
                if (column < 0 && t[0].equals("PID")) {
                    for (int i = 0; i < t.length; i++) {
                        if (t[i].contains("CPU")) {
                            // The last header token containing CPU wins. For a header like "PID
                            // USER PR NI VIRT RES SHR S[%CPU] %MEM", S[%CPU] sits at index 7, but
                            // data rows split S and the CPU value into two tokens, so column
                            // becomes 8; an older "PID PR CPU% S" header gives 2.
                            column = t[i].startsWith("S[") ? i + 1 : i;
                        }
                    }
                } else if (column >= 0 && t.length > column) {
                    // A value of "3.3" becomes "3" and "5%" becomes "5"; the key is the pid text,
                    // which matches the String.valueOf lookup in onStartCommand.
                    cpu.put(t[0], t[column].replace("%", "").split("\\.")[0]);
                }
            }
            // Waits for exit only after all output is read; any exception leaves the map partial
            // or empty.
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpu;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

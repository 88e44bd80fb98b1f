package com.welbevex.apps.solar.battery.charger.sink_Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class sink_GuideService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.welbevex.apps.solar.battery.charger.sink_task;

import android.os.AsyncTask;

import com.welbevex.apps.solar.battery.charger.sink_Model.sink_JunkInfo;
import com.welbevex.apps.solar.battery.charger.sink_callback.IScanCallback;

import java.util.ArrayList;

public class sink_SysCacheScanTask extends AsyncTask<Void, sink_JunkInfo, ArrayList<sink_JunkInfo>> {
    private final IScanCallback mCallback;

    public sink_SysCacheScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    protected ArrayList<sink_JunkInfo> doInBackground(Void... voids) {
        return new ArrayList<>();
    }
}

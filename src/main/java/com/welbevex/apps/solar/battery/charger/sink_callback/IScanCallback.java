/*
 * Callback with a begin hook, a per-item hook taking sink_JunkInfo, and a finish hook taking a
 * list.
 */
package com.welbevex.apps.solar.battery.charger.sink_callback;

import com.welbevex.apps.solar.battery.charger.sink_Model.sink_JunkInfo;

import java.util.ArrayList;

public interface IScanCallback {
    void onBegin();

    void onProgress(sink_JunkInfo info);

    void onFinish(ArrayList<sink_JunkInfo> junks);
}

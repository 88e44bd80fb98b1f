/*
 * Callback interface with separate hooks for a home press and a home long press.
 */
package com.welbevex.apps.solar.battery.charger.sink_task;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}

/*
 * Plain holder for a named group's total size and its entries; mChildren starts null.
 */
package com.welbevex.apps.solar.battery.charger.sink_Model;

import java.util.ArrayList;

public class sink_JunkGroup {
    public String mName;
    public long mSize;
    public ArrayList<sink_JunkInfo> mChildren;
}

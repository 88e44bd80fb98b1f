/*
 * Describes one junk item with a name, size, path, package and child items, and orders items by
 * size.
 */
package com.welbevex.apps.solar.battery.charger.sink_Model;

import java.util.ArrayList;

public class sink_JunkInfo implements Comparable<sink_JunkInfo> {

    public String name;
    public long mSize;
    public boolean mIsChild = true;
    public String mPath;
    public String mPackageName;
    public ArrayList<sink_JunkInfo> mChildren = new ArrayList<>();
    public boolean mIsVisible = true;

    @Override
    public int compareTo(sink_JunkInfo another) {
        // Ascending by mSize: a 10-byte item sorts before a 20-byte one, and equal sizes compare
        // as 0.
        return mSize > another.mSize ? 1 : mSize < another.mSize ? -1 : 0;
    }
}

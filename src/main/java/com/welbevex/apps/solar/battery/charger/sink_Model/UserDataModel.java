/*
 * Holds one file row for sink_Detail: its name, absolute path, size as preformatted text and
 * modified time as a string, plus a checked flag that starts false and is set through setChecked.
 */
package com.welbevex.apps.solar.battery.charger.sink_Model;

public class UserDataModel {
    String name;
    String path;
    String size;
    String modifiedtime;
    boolean checked;

    public UserDataModel(String name, String path, String size, String modifiedtime) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.modifiedtime = modifiedtime;
    }

    public String getName() {
        return name;
    }

    public String getpath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getModifiedtime() {
        return modifiedtime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

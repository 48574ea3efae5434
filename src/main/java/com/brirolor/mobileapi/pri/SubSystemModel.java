/*
 * Pairs an int SubSystem code with a host string; the TYPE_ constants 1 to 4 name codes to compare
 * against, but the setter accepts any int.
 */
package com.brirolor.mobileapi.pri;

public class SubSystemModel {
    public final static int TYPE_SMART_ENTRY = 1;
    public final static int TYPE_SMART_HOME = 2;
    public final static int TYPE_CLOUD_PARKING = 3;
    public final static int TYPE_O2O = 4;

    /**
     * Defaults to 0, which matches none of the TYPE_ constants.
     */
    private int SubSystem;
    private String SubSystemHost;

    public int getSubSystem() {
        return SubSystem;
    }

    public void setSubSystem(int subSystem) {
        SubSystem = subSystem;
    }

    public String getSubSystemHost() {
        return SubSystemHost;
    }

    public void setSubSystemHost(String subSystemHost) {
        SubSystemHost = subSystemHost;
    }

    @Override
    public String toString() {
        return "SubSystemModel{" +
                "SubSystem=" + SubSystem +
                ", SubSystemHost='" + SubSystemHost + '\'' +
                '}';
    }
}

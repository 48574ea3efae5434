package com.brirolor.smartentry.entity;

/**
 * A door of a 2k/3k community, served on port 4004 of the private host.
 */
public class Equipment_2k3k {
    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}

package com.brirolor.smartentry.entity;

/**
 * A community the logged-in guard looks after.
 */
public class SecurityCommunity {
    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}

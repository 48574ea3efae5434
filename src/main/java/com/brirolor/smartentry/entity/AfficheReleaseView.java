package com.brirolor.smartentry.entity;

/**
 * A bulletin in the list; Context is its summary text.
 */
public class AfficheReleaseView {
    private String Name;
    private String Caption;
    private String Context;
    private String UpdateTime;

    public String getName() {
        return Name;
    }

    public String getCaption() {
        return Caption;
    }

    public String getContext() {
        return Context;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }
}

package com.brirolor.iot.entity;

/**
 * One button of the home function grid: its name and icon resources.
 */
public class FunctionButtonEntity {
    private final int nameResId;
    private final int iconResId;

    public FunctionButtonEntity(int nameResId, int iconResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}

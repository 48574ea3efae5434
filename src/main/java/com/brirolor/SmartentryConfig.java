/*
 * Holds one compile-time switch, IS_USE_DARK_STATUS_BAR, fixed at false.
 */
package com.brirolor;

public class SmartentryConfig {

    public static final boolean IS_USE_DARK_STATUS_BAR = false;
}

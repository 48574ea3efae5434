package com.brirolor.smartentry.entity;

/**
 * One row of the door-opening log (SearchOpenDoorLog); no caller reads its fields yet.
 */
public class OpenDoorLog {
}

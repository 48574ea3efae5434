package com.brirolor.smartentry.entity;

/**
 * One bulletin in full (GetAfficheContentDetail); no caller reads its fields yet.
 */
public class AfficheContentView {
}

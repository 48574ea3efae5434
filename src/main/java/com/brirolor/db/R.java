package com.brirolor.db;

public final class R {
    private R() {
        // cannot be instantiated
    }
}

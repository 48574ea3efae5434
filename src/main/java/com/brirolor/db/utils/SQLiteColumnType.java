/*
 * Lists the SQLite storage types; each renders as the keyword written into generated SQL.
 */
package com.brirolor.db.utils;

/**
 * SQLite预置格式
 */
public enum SQLiteColumnType {
    INTEGER("INTEGER"),
    REAL("REAL"),
    TEXT("TEXT"),
    BLOB("BLOB"),
    LONG("LONG");

    private String value;

    SQLiteColumnType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

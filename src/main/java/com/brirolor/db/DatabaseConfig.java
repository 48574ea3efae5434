/*
 * Holds the settings SQLiteBasics.init reads to open the database: a directory, a file name, the
 * schema version and an optional upgrade callback, set through chained setters that each return
 * this.
 */
package com.brirolor.db;

public class DatabaseConfig {

    /**
     * When null, or when the directory can't be created, the database opens in the app's default
     * database location.
     */
    private String dbPath;

    private String dbName = "";

    private int dbVersion = 1;

    public static DatabaseConfig builder() {
        return new DatabaseConfig();
    }

    public String getDbPath() {
        return dbPath;
    }

    public DatabaseConfig setDbPath(String dbPath) {
        this.dbPath = dbPath;
        return this;
    }

    public String getDbName() {
        return dbName;
    }

    public DatabaseConfig setDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public DatabaseConfig setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
        return this;
    }

    private OnSQLiteUpgradeListener onSQLiteUpgradeListener;

    public OnSQLiteUpgradeListener getOnSQLiteUpgradeListener() {
        return onSQLiteUpgradeListener;
    }

    public DatabaseConfig setOnSQLiteUpgradeListener(OnSQLiteUpgradeListener onSQLiteUpgradeListener) {
        this.onSQLiteUpgradeListener = onSQLiteUpgradeListener;
        return this;
    }

    /**
     * Runs when the stored version is nonzero and differs from dbVersion, downgrades included.
     */
    public interface OnSQLiteUpgradeListener {
        void onUpgrade(BaseDatabase database, int oldV, int newV);
    }
}

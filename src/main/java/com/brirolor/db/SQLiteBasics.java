/*
 * Provides the single process-wide database. init opens or creates the file from a DatabaseConfig
 * and applies version changes. After that, the entity methods map objects to tables through cached
 * TableEntity instances and SQL built by StatementHelper. The insert, update and delete methods
 * run their statements between beginTransaction and endTransaction, marking success only after all
 * statements ran, so an exception or early return commits nothing. Queries are handed to Quary and
 * ViewQuary, which call back into execQuary. init must run before any other method because
 * mSQLiteDatabase is set there.
 */
package com.brirolor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.brirolor.db.table.TableEntity;
import com.brirolor.db.table.ViewEntity;
import com.brirolor.db.utils.Statement;
import com.brirolor.db.utils.StatementHelper;
import com.brirolor.db.utils.quary.Where;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SQLiteBasics extends SQLite {

    SQLiteBasics() {
    }

    /**
     * Holder-class idiom: the instance is created when the holder is first loaded, which the JVM
     * makes thread-safe.
     */
    public static SQLiteBasics get() {
        return SQLiteBasicsHolder.basics;
    }

    private final static class SQLiteBasicsHolder {
        private static SQLiteBasics basics = new SQLiteBasics();
    }

    private Context mApplicationContext;
    private DatabaseConfig mDatabaseConfig;

    /**
     * Opening comes before the version check because dealDatabaseUpgrade reads the stored version
     * from the opened database.
     */
    public void init(Context mApplicationContext, DatabaseConfig databaseConfig) {
        this.mApplicationContext = mApplicationContext;
        this.mDatabaseConfig = databaseConfig;
        openAndCreateDatabase();
        dealDatabaseUpgrade();
    }

    private void openAndCreateDatabase() {
        if (mDatabaseConfig.getDbPath() != null) {
            File dir = new File(mDatabaseConfig.getDbPath());
            // If the directory can't be created, mSQLiteDatabase stays null and the fallback below
            // opens the database by name instead.
            if (dir.exists() || dir.mkdirs()) {
                File file = new File(dir, mDatabaseConfig.getDbName());
                mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(file, null);
            }
        }

        if (mSQLiteDatabase == null) {
            // Opens by name in the app's private database location.
            mSQLiteDatabase = mApplicationContext.openOrCreateDatabase(mDatabaseConfig.getDbName(), Context.MODE_PRIVATE, null);
        }
    }

    private void dealDatabaseUpgrade() {
        int oldVersion = mSQLiteDatabase.getVersion();
        int newVersion = mDatabaseConfig.getDbVersion();
        // Example: stored 2 and configured 3 calls onUpgrade(this, 2, 3) and then stores 3. A new
        // file reports 0, so the listener is skipped and only the version is written.
        if (oldVersion != newVersion) {
            if (oldVersion != 0) {
                DatabaseConfig.OnSQLiteUpgradeListener upgradeListener = mDatabaseConfig.getOnSQLiteUpgradeListener();
                if (upgradeListener != null) {
                    // The listener receives this instance and runs before the new version is
                    // stored. If it throws, the old version remains, and a later init sees the
                    // mismatch again.
                    upgradeListener.onUpgrade(this, oldVersion, newVersion);
                }
            }
            mSQLiteDatabase.setVersion(newVersion);
        }
    }

    @Override
    public void insert(Object entity) {
        try {
            beginTransaction();

            // A List is treated as rows of one class: the first element picks the TableEntity used
            // for every element.
            if (entity instanceof List) {
                List list = (List) entity;
                // Returning here still runs finally, ending the transaction without marking it
                // successful.
                if (list.isEmpty()) return;
                TableEntity tableEntity = getTableEntity(list.get(0).getClass());
                createTableIfNotExist(tableEntity);
                for (Object obj : list) {
                    // All rows share one transaction, so a failure on any row rolls back the rows
                    // before it.
                    exec(StatementHelper.buildInsertStatement(tableEntity, obj));
                }

            } else {
                TableEntity tableEntity = getTableEntity(entity.getClass());
                createTableIfNotExist(tableEntity);
                exec(StatementHelper.buildInsertStatement(tableEntity, entity));
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public void resetInsert(Object entity, Class<?> entityClass) {

        try {
            beginTransaction();

            if (entity instanceof List) {
                List list = (List) entity;
                // With an empty list, entityClass names the table to clear; without it there is
                // nothing to do.
                if (list.isEmpty() && entityClass == null) return;
                TableEntity tableEntity = getTableEntity((Class<?>) (!list.isEmpty() ? list.get(0).getClass() : entityClass));
                // Existing rows are removed with a delete built from null, and the count is
                // logged. Clearing and inserting share one transaction, so a failed insert
                // restores the old rows.
                if (tableEntity.isTableExists(this)) {
                    int delCount = execUpdateDelete(StatementHelper.buildDeleteStatement(tableEntity, null));

                    Log.i(getClass().getSimpleName(), "DB reset table : " + tableEntity.getName() + " , count : " + delCount);
                }
                // An empty list with entityClass only clears the table and doesn't create a
                // missing one.
                if (!list.isEmpty()) {
                    createTableIfNotExist(tableEntity);
                    for (Object obj : list) {
                        exec(StatementHelper.buildInsertStatement(tableEntity, obj));
                    }
                }

            } else {
                // For a single object, entityClass is ignored and the object's own class picks the
                // table.
                TableEntity tableEntity = getTableEntity(entity.getClass());
                if (tableEntity.isTableExists(this)) {
                    execUpdateDelete(StatementHelper.buildDeleteStatement(tableEntity, null));
                }
                createTableIfNotExist(tableEntity);
                exec(StatementHelper.buildInsertStatement(tableEntity, entity));
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public void resetInsert(Object entity) {
        // Passing null means an empty list is a no-op.
        resetInsert(entity, null);
    }


    @Override
    public void replace(Object entity) {

    }

    @Override
    public void update(Object entity, String... columnName) {

        try {
            beginTransaction();
            if (entity instanceof List) {
                List list = (List) entity;
                if (list.isEmpty()) return;
                // columnName is passed unchanged to StatementHelper for every row.
                TableEntity tableEntity = getTableEntity(list.get(0).getClass());
                // A missing table is created first, so the update then matches no rows instead of
                // failing on an unknown table.
                createTableIfNotExist(tableEntity);
                for (Object obj : list) {
                    exec(StatementHelper.buildUpdateStatement(tableEntity, obj, columnName));
                }

            } else {
                TableEntity tableEntity = getTableEntity(entity.getClass());
                createTableIfNotExist(tableEntity);
                exec(StatementHelper.buildUpdateStatement(tableEntity, entity, columnName));
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public void update(Object entity, Where where, String... columnName) {
        try {
            beginTransaction();

            if (entity instanceof List) {
                List list = (List) entity;
                if (list.isEmpty()) return;
                TableEntity tableEntity = getTableEntity(list.get(0).getClass());
                createTableIfNotExist(tableEntity);
                for (Object obj : list) {
                    exec(StatementHelper.buildUpdateStatement(tableEntity, obj, where, columnName));
                }

            } else {
                TableEntity tableEntity = getTableEntity(entity.getClass());
                createTableIfNotExist(tableEntity);
                exec(StatementHelper.buildUpdateStatement(tableEntity, entity, where, columnName));
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public void update(Class<?> tableClass, Where where, HashMap<String, Object> map) {
        try {
            beginTransaction();
            // Builds the update from map and where instead of from an entity.
            TableEntity tableEntity = getTableEntity(tableClass);
            createTableIfNotExist(tableEntity);
            exec(StatementHelper.buildUpdateStatement(tableEntity, where, map));
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

    }

    @Override
    public void delete(Object entity) {
        try {
            beginTransaction();

            if (entity instanceof List) {
                List list = (List) entity;
                if (list.isEmpty()) return;
                TableEntity tableEntity = getTableEntity(list.get(0).getClass());
                // Unlike insert and update, a missing table is never created here; the method just
                // returns.
                if (!tableEntity.isTableExists(this)) return;
                for (Object obj : list) {
                    exec(StatementHelper.buildDeleteStatement(tableEntity, obj));
                }

            } else {
                TableEntity tableEntity = getTableEntity(entity.getClass());
                if (!tableEntity.isTableExists(this)) return;
                exec(StatementHelper.buildDeleteStatement(tableEntity, entity));
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public void delete(Class<?> tableClass) {
        // Passes a null Where to the overload below.
        delete(tableClass, null);
    }

    @Override
    public void deleteById(Class<?> tableClass, Object id) {

        // The existence check runs before the transaction starts, so a missing table costs no
        // transaction.
        TableEntity tableEntity = getTableEntity(tableClass);
        if (!tableEntity.isTableExists(this)) return;

        try {
            beginTransaction();
            exec(StatementHelper.buildDeleteByIdStatement(tableEntity, id));
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public int delete(Class<?> tableClass, Where where) {
        TableEntity tableEntity = getTableEntity(tableClass);
        // Returns 0 without a transaction when the table doesn't exist; otherwise it returns the
        // count reported by executeUpdateDelete.
        if (!tableEntity.isTableExists(this)) return 0;
        int count = 0;
        try {
            beginTransaction();
            count = execUpdateDelete(StatementHelper.buildDeleteStatement(tableEntity, where));
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        return count;
    }

    @Override
    public <T> T quaryById(Class<T> tableClass, Object id) {

        TableEntity<T> tableEntity = getTableEntity(tableClass);
        // Returns null without querying when the table is missing. Otherwise it returns the first
        // row from Quary.quary filtered on the id column, or null.
        if (!tableEntity.isTableExists(this)) return null;

        return this.quary(tableClass)
                .where(Where.b(tableEntity.getIdColumnEntity().getName(), "=", id))
                .quary();
    }

    @Override
    public <T> Quary<T> quary(Class<T> tableClass) {
        // Doesn't create the table; the returned Quary checks existence itself before running.
        TableEntity<T> tableEntity = getTableEntity(tableClass);
        return Quary.from(this, tableEntity);
    }

    @Override
    public <T> ViewQuary<T> viewQuary(Class<T> viewClass) {
        // The view entity may be null if it couldn't be built, and ViewQuary's readers turn that
        // into a null result.
        ViewEntity<T> viewEntity = getViewEntity(viewClass);
        return ViewQuary.from(this, viewEntity);
    }

    @Override
    public SQLiteStatement compileStatement(String sql) {
        return mSQLiteDatabase.compileStatement(sql);
    }

    @Override
    public Cursor execQuary(String sql) throws SQLiteException {
        return mSQLiteDatabase.rawQuery(sql, null);
    }

    @Override
    public void exec(String sql) {
        mSQLiteDatabase.execSQL(sql);
    }

    @Override
    public void exec(Statement statement) {

        SQLiteStatement sqLiteStatement = null;
        try {
            sqLiteStatement = statement.buildSQLiteStatement(this);
            sqLiteStatement.execute();
        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.releaseReference();
            }
        }
    }

    @Override
    public int execUpdateDelete(Statement statement) {
        SQLiteStatement sqLiteStatement = null;
        try {
            sqLiteStatement = statement.buildSQLiteStatement(this);
            return sqLiteStatement.executeUpdateDelete();
        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.releaseReference();
            }
        }
    }

    @Override
    public Cursor execQuary(Statement statement) {
        return null;
    }
}

/*
 * Base for the database implementation: it caches one TableEntity or ViewEntity per class, creates
 * a table on first need, and wraps the SQLiteDatabase transaction calls. Subclasses must set
 * mSQLiteDatabase before any of these run, since the transaction helpers use it directly.
 */
package com.brirolor.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.brirolor.db.table.TableEntity;
import com.brirolor.db.table.ViewEntity;
import com.brirolor.db.utils.DbException;
import com.brirolor.db.utils.StatementHelper;

import java.util.HashMap;

/**
 * Description:
 * 通过由Class创建表或者视图
 */
public abstract class SQLite implements BaseDatabase {

    /**
     * Guarded by synchronizing on the map itself. A failed construction stores null, so a later
     * lookup retries it.
     */
    private HashMap<Class<?>, TableEntity> tableEntityHashMap = new HashMap<>();

    public <T> TableEntity<T> getTableEntity(Class<T> tClass) {
        TableEntity<T> tableEntity;
        synchronized (tableEntityHashMap) {
            tableEntity = tableEntityHashMap.get(tClass);
            if (tableEntity == null) {
                try {
                    tableEntity = new TableEntity<T>(tClass);
                } catch (NoSuchMethodException e) {
                    tableEntity = null;
                    e.printStackTrace();
                }
                tableEntityHashMap.put(tClass, tableEntity);
            }
        }
        return tableEntity;
    }

    /**
     * Unlike the table cache, failures are not stored here, and callers receive null.
     */
    private HashMap<Class<?>, ViewEntity> viewEntityHashMap = new HashMap<>();

    <T> ViewEntity<T> getViewEntity(Class<T> tClass) {
        ViewEntity<T> viewEntity;
        synchronized (viewEntityHashMap) {
            viewEntity = viewEntityHashMap.get(tClass);
            if (viewEntity == null) {
                try {
                    // Construction receives this database; either checked failure is logged and
                    // yields null.
                    viewEntity = new ViewEntity<T>(this, tClass);
                } catch (NoSuchMethodException e) {
                    viewEntity = null;
                    e.printStackTrace();
                } catch (DbException e) {
                    viewEntity = null;
                    e.printStackTrace();
                }

                if (viewEntity != null) {
                    viewEntityHashMap.put(tClass, viewEntity);
                }
            }
        }
        return viewEntity;
    }

    public void createTableIfNotExist(TableEntity<?> entity) {
        // Checked again inside the lock so that two threads racing here create the table only
        // once. The lock is the entity's runtime class, shared by all entities of that class.
        if (!entity.isTableExists(this)) {
            synchronized (entity.getClass()) {
                if (!entity.isTableExists(this)) {
                    exec(StatementHelper.buildCreateTableStatement(entity));
                    entity.setTableChecked(true);
                }
            }
        }
    }

    protected SQLiteDatabase mSQLiteDatabase;

    void beginTransaction() {
        // The version check guards isWriteAheadLoggingEnabled, added in Jelly Bean. With
        // write-ahead logging, a non-exclusive transaction lets other connections keep reading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mSQLiteDatabase.isWriteAheadLoggingEnabled()) {
            mSQLiteDatabase.beginTransactionNonExclusive();
        } else {
            mSQLiteDatabase.beginTransaction();
        }
    }

    void setTransactionSuccessful() {
        mSQLiteDatabase.setTransactionSuccessful();
    }

    void endTransaction() {
        mSQLiteDatabase.endTransaction();
    }
}

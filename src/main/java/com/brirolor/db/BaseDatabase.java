/*
 * Declares the operations the query builders and the upgrade listener use: raw SQL and compiled
 * statements, entity-based insert, update and delete, and typed queries over tables and views.
 * SQLiteBasics implements it over a single SQLiteDatabase.
 */
package com.brirolor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brirolor.db.utils.Statement;
import com.brirolor.db.utils.quary.Where;

import java.util.HashMap;

public interface BaseDatabase {

    SQLiteStatement compileStatement(String sql);

    Cursor execQuary(String sql);

    void exec(String sql);

    int execUpdateDelete(Statement statement);

    Cursor execQuary(Statement statement);

    void exec(Statement statement);

    void insert(Object entity);

    void replace(Object entity);

    void update(Object entity, String... columnName);

    void update(Object entity, Where where, String... columnName);

    void update(Class<?> tableClass, Where where, HashMap<String, Object> map);

    void delete(Object entity);

    void delete(Class<?> tableClass);

    void deleteById(Class<?> tableClass, Object id);

    int delete(Class<?> tableClass, Where where);

    <T> T quaryById(Class<T> tableClass, Object id);

    <T> Quary<T> quary(Class<T> tableClass);

    <T> ViewQuary<T> viewQuary(Class<T> viewClass);

    /**
     * In SQLiteBasics, this clears the entity's table and inserts the entity or list in one
     * transaction.
     */
    void resetInsert(Object entity);

    void resetInsert(Object entity, Class<?> entityClass);
}

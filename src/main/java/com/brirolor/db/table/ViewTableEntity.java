/*
 * Binds one @ViewTable field of a view entity to the TableEntity of its type and carries the
 * nested instance for the row being read. ViewEntity calls createEntity, then
 * setEntityValueFromCursor for each column, then setEntity to store the instance in the outer
 * object's field. createEntity must come first, since the other two use the held instance.
 */
package com.brirolor.db.table;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 *          {@link com.brirolor.db.annotation.ViewTable}实体类
 */
public class ViewTableEntity<T> {

    private Field columnField;

    private Class<?> classType;

    private TableEntity<T> tableEntity;

    private T entity;

    ViewTableEntity(TableEntity<T> tableEntity, Field columnField) {

        columnField.setAccessible(true);
        this.columnField = columnField;
        this.classType = columnField.getType();
        this.tableEntity = tableEntity;

    }

    public TableEntity getTableEntity() {
        return tableEntity;
    }

    /**
     * 创建自实体
     *
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    public void createEntity() throws IllegalAccessException,
            InvocationTargetException, InstantiationException {
        entity = tableEntity.createEntity();
    }

    /**
     * 给字段设置值
     *
     * @param cursor
     * @param index
     * @return
     */
    public boolean setEntityValueFromCursor(Cursor cursor, int index) {
        return tableEntity.setEntityValueFromCursor(entity, cursor, index);
    }

    /**
     * 给字段赋值
     *
     * @param entity
     */
    public void setEntity(Object entity) {
        try {
            // An IllegalAccessException is printed and swallowed, leaving the field unset.
            columnField.set(entity, this.entity);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Binds one annotated field to its column: it holds the column name and key flags from @Column,
 * the reflective Field, and a Converter chosen from the field's type. TableEntity and ViewEntity
 * build these and call setValueFromCursor when reading rows; getColumnValue produces the value to
 * store, and getSQLiteColumnType reports the converter's type.
 */
package com.brirolor.db.table;

import android.database.Cursor;

import com.brirolor.db.annotation.Column;
import com.brirolor.db.converter.Converter;
import com.brirolor.db.converter.ConverterFactory;
import com.brirolor.db.utils.SQLiteColumnType;

import java.lang.reflect.Field;

/**
 * {@link Column}实体类，包含{@link Converter}操作
 */
public class ColumnEntity {


    private final String name;
    private final String property;
    private final boolean isId;
    private final boolean isAutoIncrement;

    private Field columnField;
    private Converter converter;

    /**
     * Makes the field accessible first so later reflective get and set calls work even on private
     * fields; the converter is looked up by the field's declared type.
     */
    ColumnEntity(Class<?> entityType, Field field, Column column) {

        field.setAccessible(true);

        this.name = column.name();
        this.property = column.property();
        this.isId = column.isId();
        this.isAutoIncrement = column.isAutoIncrement();

        this.columnField = field;
        converter = ConverterFactory.getConverter(field.getType());
    }

    /**
     * 给字段赋值
     *
     * @param entity
     * @param cursor
     * @param index
     */
    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        // A null converted value leaves the field at whatever it already holds; an
        // IllegalAccessException is printed and swallowed.
        Object fieldValue = converter.getFieldValue(cursor, index);
        if (fieldValue == null)
            return;
        try {
            columnField.set(entity, fieldValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据库中的字段值
     *
     * @param entity
     * @return
     */
    public Object getColumnValue(Object entity) {

        Object fieldValue = getFieldValue(entity);

        // Auto-increment keys return null so the database assigns the value; otherwise the
        // converter maps it, e.g. a boolean true becomes 1.
        if (isId() && isAutoIncrement()) { //自增主键
            return null;
        }

        return converter.fieldValueToDbValue(fieldValue);
    }

    /**
     * 获取属性字段值
     *
     * @param entity
     * @return
     */
    private Object getFieldValue(Object entity) {

        Object fieldVal = null;
        if (entity == null)
            return null;
        try {
            fieldVal = columnField.get(entity);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return fieldVal;
    }

    public SQLiteColumnType getSQLiteColumnType() {
        return converter.getSQLiteColumnType();
    }

    public Converter getConverter() {
        return converter;
    }

    public String getProperty() {
        return property;
    }

    public String getName() {
        return name;
    }

    public boolean isId() {
        return isId;
    }

    public boolean isAutoIncrement() {
        return isAutoIncrement;
    }

}

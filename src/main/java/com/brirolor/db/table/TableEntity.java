/*
 * Reflective mapping between an entity class and its table: construction reads the @Table name,
 * requires a public no-argument constructor, and indexes non-static, non-transient @Column fields
 * by column name. createEntity(Cursor) builds an instance and fills the fields whose column names
 * appear in the cursor. setEntityValueFromCursor fills one column on an existing object and
 * reports whether this table owns that column, which ViewEntity relies on. isTableExists checks
 * sqlite_master and remembers a positive answer.
 */
package com.brirolor.db.table;

import android.database.Cursor;

import com.brirolor.db.BaseDatabase;
import com.brirolor.db.annotation.Column;
import com.brirolor.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

/**
 * {@link Table}实体类
 */
public class TableEntity<T> {

    /**
     * 是否已确认该表存在
     */
    private boolean isTableChecked;

    private Class<T> classType;

    private Constructor<T> constructor;

    private final String name;

    private ColumnEntity idColumnEntity;

    /**
     * Keyed by column name, in the order getDeclaredFields returns fields; lookups against cursor
     * column names are exact string matches.
     */
    private final LinkedHashMap<String, ColumnEntity> columnEntityLinkedHashMap
            = new LinkedHashMap<>();

    public TableEntity(Class<T> classType) throws NoSuchMethodException {
        super();
        this.classType = classType;

        // getConstructor finds only a public no-argument constructor; without one this throws
        // NoSuchMethodException.
        constructor = classType.getConstructor();

        Table table = classType.getAnnotation(Table.class);
        name = table.name();

        findColumnInClass();
    }

    /**
     * 创建一个Entity实例
     *
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    public T createEntity() throws IllegalAccessException,
            InvocationTargetException, InstantiationException {

        return constructor.newInstance();
    }


    /**
     * 创建一个entity实例
     *
     * @param cursor
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    public T createEntity(Cursor cursor) throws IllegalAccessException,
            InstantiationException, InvocationTargetException {

        T entity = createEntity();
        int columnCount = cursor.getColumnCount();
        String columnName;
        ColumnEntity columnEntity;
        // Cursor columns with no mapped field are ignored, and fields with no cursor column keep
        // the values the constructor gave them.
        for (int i = 0; i < columnCount; i++) {

            columnName = cursor.getColumnName(i);
            columnEntity = columnEntityLinkedHashMap.get(columnName);
            if (columnEntity != null) {
                columnEntity.setValueFromCursor(entity, cursor, i);
            }
        }
        return entity;

    }

    /**
     * 通过游标给entity相应属性赋值
     *
     * @param entity
     * @param cursor
     * @return
     */
    public boolean setEntityValueFromCursor(Object entity, Cursor cursor, int index) {
        String columnName = cursor.getColumnName(index);
        ColumnEntity columnEntity = columnEntityLinkedHashMap.get(columnName);
        if (columnEntity != null) {
            columnEntity.setValueFromCursor(entity, cursor, index);
            return true;
        }
        return false;
    }

    /**
     * 判断数据库中是否存在该表
     *
     * @param db
     * @return
     */
    public boolean isTableExists(BaseDatabase db) {
        // Only a positive result is cached, so a missing table is queried again on every call
        // until it exists.
        if (isTableChecked())
            return true;
        Cursor cursor = db.execQuary("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='"
                + name + "'");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        setTableChecked(true);
                        return true;
                    }
                }
            } finally {
                // Closed in finally so the cursor is released whether or not a row came back.
                cursor.close();
            }

        }
        return false;
    }

    /**
     * 查找类里面的字段
     */
    void findColumnInClass() {

        // Only fields declared on this class are scanned, not inherited ones.
        Field[] declaredFields = classType.getDeclaredFields();
        for (Field field : declaredFields) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers)
                    || Modifier.isTransient(modifiers))
                continue;

            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                ColumnEntity columnEntity = new ColumnEntity(classType, field, column);
                // If several fields are marked as id, the last one scanned becomes the id column.
                if (columnEntity.isId()) {
                    idColumnEntity = columnEntity;
                }

                // The first field claiming a column name wins and later duplicates are dropped,
                // though one of them may still have become the id column.
                if (!columnEntityLinkedHashMap.containsKey(columnEntity.getName())) {
                    columnEntityLinkedHashMap.put(columnEntity.getName(), columnEntity);
                }
            }
        }
    }

    public Class<T> getClassType() {
        return classType;
    }

    public ColumnEntity getIdColumnEntity() {
        return idColumnEntity;
    }

    public String getName() {
        return name;
    }

    public LinkedHashMap<String, ColumnEntity> getColumnEntityLinkedHashMap() {
        return columnEntityLinkedHashMap;
    }

    public boolean isTableChecked() {
        return isTableChecked;
    }

    public void setTableChecked(boolean tableChecked) {
        isTableChecked = tableChecked;
    }


}

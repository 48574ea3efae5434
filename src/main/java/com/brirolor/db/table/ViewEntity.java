/*
 * Maps a result row that spans several tables onto one entity class. Construction requires the
 * @View annotation and a public no-argument constructor, checks that every listed table class and
 * every @ViewTable field type resolves to an existing table, and records the entity's own @Column
 * fields. getViewTableColumnNames and getViewTables build comma-separated column and table lists,
 * and createEntity(Cursor) fills the outer object plus one nested object per @ViewTable field. The
 * nested objects are held in the ViewTableEntity instances during that call, so one row must
 * finish before the next begins.
 */
package com.brirolor.db.table;

import android.database.Cursor;

import com.brirolor.db.SQLite;
import com.brirolor.db.annotation.Column;
import com.brirolor.db.annotation.View;
import com.brirolor.db.annotation.ViewTable;
import com.brirolor.db.utils.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * {@link View}实体类
 */
public class ViewEntity<T> {

    private Class<T> classType;
    private Constructor<T> constructor;

    private List<ViewTableEntity> viewTableEntityList;

    private List<TableEntity> tableEntityList;

    private final LinkedHashMap<String, ColumnEntity> columnEntityLinkedHashMap
            = new LinkedHashMap<>();


    public ViewEntity(SQLite db, Class<T> classType) throws NoSuchMethodException {
        super();
        this.classType = classType;

        constructor = classType.getConstructor();

        // Listed table classes are checked first, so a missing @View table fails before any field
        // is inspected.
        findTableEntity(db, classType);
        findViewTableEntityAndColumnInClass(db, classType);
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
        // Fresh nested instances are made for each row, so no values carry over from the previous
        // row.
        if (viewTableEntityList != null && !viewTableEntityList.isEmpty()) {
            for (ViewTableEntity viewTableEntity : viewTableEntityList) {
                viewTableEntity.createEntity();
            }
        }

        boolean success;
        String columnName;
        ColumnEntity columnEntity;

        int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            success = false;
            // Each column goes to the first view table whose mapping has that name; e.g. if both
            // nested tables map id, only the first in the list receives it.
            if (viewTableEntityList != null && !viewTableEntityList.isEmpty()) {
                for (ViewTableEntity viewTableEntity : viewTableEntityList) {
                    success = viewTableEntity.setEntityValueFromCursor(cursor, i);
                    if (success)
                        break;
                }
            }

            if (success)
                continue;

            // Unclaimed columns are matched by exact name against the outer entity's own columns,
            // and unmatched ones are skipped.
            columnName = cursor.getColumnName(i);
            columnEntity = columnEntityLinkedHashMap.get(columnName);
            if (columnEntity != null) {
                columnEntity.setValueFromCursor(entity, cursor, i);
            }
        }

        // Nested objects are attached only after every column has been read, so each field
        // receives a fully filled instance.
        if (viewTableEntityList != null && !viewTableEntityList.isEmpty()) {
            for (ViewTableEntity viewTable : viewTableEntityList) {
                viewTable.setEntity(entity);
            }
        }
        return entity;
    }

    /**
     * 捕获TableEntity
     *
     * @param db        数据库连接对象
     * @param classType Entity类型
     */
    void findTableEntity(SQLite db, Class<T> classType) {

        Class<?>[] classes = this.classType.getAnnotation(View.class)
                .classes();

        // An empty classes array leaves tableEntityList null, which getViewTables treats like an
        // empty list.
        if (classes != null && classes.length > 0) {
            tableEntityList = new ArrayList<>(classes.length);

            TableEntity tableEntity;
            for (Class<?> entityClass : classes) {
                tableEntity = db.getTableEntity(entityClass);
                // A null TableEntity, or a table absent from the database, aborts construction
                // with DbException.
                if (tableEntity == null || !tableEntity.isTableExists(db)) {
                    throw new DbException("ViewEntity to findTableEntiyty error , entity["
                            + classType
                            + "]'s table is null or isnot exists !");
                }
                tableEntityList.add(tableEntity);
            }
        }

    }

    /**
     * 捕获ViewTableEntiy和ColumnEntity
     *
     * @param db        数据库连接对象
     * @param classType Entity类型
     */
    void findViewTableEntityAndColumnInClass(SQLite db, Class<T> classType) {
        Field[] declaredFields = classType.getDeclaredFields();
        for (Field field : declaredFields) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers)
                    || Modifier.isTransient(modifiers))
                continue;

            // 查找ViewTable
            ViewTable viewTable = field.getAnnotation(ViewTable.class);
            // A field with @ViewTable is handled only as a nested table, even if it also carries
            // @Column.
            if (viewTable != null) {
                if (viewTableEntityList == null) {
                    viewTableEntityList = new ArrayList<>();
                }

                // The field's declared type must resolve to a TableEntity whose table exists, or
                // DbException is thrown.
                TableEntity tableEntity = db.getTableEntity(field.getType());
                if (tableEntity == null || !tableEntity.isTableExists(db)) {
                    throw new DbException("ViewEntity to findViewTableEntity error , entity["
                            + classType
                            + "]'s table is null or isnot exists !");
                }
                ViewTableEntity viewTableEntity = new ViewTableEntity(
                        tableEntity, field);

                viewTableEntityList.add(viewTableEntity);

            } else {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    ColumnEntity columnEntity = new ColumnEntity(classType, field, column);
                    // The first field claiming a column name wins; later fields with the same name
                    // are dropped.
                    if (!columnEntityLinkedHashMap.containsKey(columnEntity.getName())) {
                        columnEntityLinkedHashMap.put(columnEntity.getName(), columnEntity);
                    }
                }
            }

        }

    }

    /**
     * 返回Viewt需要查询的字段
     *
     * @return
     */
    public String getViewTableColumnNames() {
        // Each nested table contributes name.* and each own column its bare name, with a comma
        // after every item.
        StringBuilder columnNamesbuilder = new StringBuilder();
        if (viewTableEntityList != null && !viewTableEntityList.isEmpty()) {
            if (viewTableEntityList != null
                    && !viewTableEntityList.isEmpty()) {
                for (ViewTableEntity viewTableEntity : viewTableEntityList) {

                    columnNamesbuilder.append(viewTableEntity.getTableEntity()
                            .getName());
                    columnNamesbuilder.append(".*");
                    columnNamesbuilder.append(",");

                }
            }
        }

        if (!columnEntityLinkedHashMap.isEmpty()) {
            Iterator<String> iterator = columnEntityLinkedHashMap.keySet().iterator();
            while (iterator.hasNext()) {
                columnNamesbuilder.append(iterator.next());
                columnNamesbuilder.append(",");
            }
        }

        // Removes the final comma; e.g. nested tables user and orders plus own column total yield
        // user.*,orders.*,total.
        columnNamesbuilder.deleteCharAt(columnNamesbuilder.length() - 1);
        return columnNamesbuilder.toString();
    }

    /**
     * 得到ViewTable
     *
     * @return
     */
    public String getViewTables() {
        // Nested tables come first, then the @View classes' tables; e.g. nested user and listed
        // shop yield user,shop once the trailing comma is dropped.
        StringBuilder tablesBuilder = new StringBuilder();
        if (viewTableEntityList != null && !viewTableEntityList.isEmpty()) {
            for (ViewTableEntity viewTableEntity : viewTableEntityList) {
                tablesBuilder.append(viewTableEntity.getTableEntity().getName());
                tablesBuilder.append(",");
            }
        }

        if (tableEntityList != null && !tableEntityList.isEmpty()) {
            for (TableEntity tableEntity : tableEntityList) {
                tablesBuilder.append(tableEntity.getName());
                tablesBuilder.append(",");
            }
        }

        tablesBuilder.deleteCharAt(tablesBuilder.length() - 1);
        return tablesBuilder.toString();
    }


}

/*
 * Builds and runs a SELECT over one entity table. Callers chain where, orderBy and limit to set
 * state, then call quary or quaryList, which render that state through toString and map cursor
 * rows to entities via the TableEntity. Instances come only from the package-level factory, and
 * the database does the execution. Both readers return null when the table doesn't exist, and they
 * close the cursor in finally.
 */
package com.brirolor.db;

import android.database.Cursor;

import com.brirolor.db.table.TableEntity;
import com.brirolor.db.utils.quary.OrderBy;
import com.brirolor.db.utils.quary.Where;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class Quary<T> {


    private final BaseDatabase database;
    private final TableEntity<T> tableEntity;

    private Quary(BaseDatabase database, TableEntity<T> tableEntity) {
        this.database = database;
        this.tableEntity = tableEntity;
    }

    static <T> Quary<T> from(BaseDatabase database, TableEntity<T> tableEntity) {
        return new Quary<>(database, tableEntity);
    }


    /**
     * Null means no WHERE clause; a Where whose isWhere is false is also skipped.
     */
    private Where where;
    private List<OrderBy> orderByList;

    /**
     * A limit of 0 or less omits both LIMIT and OFFSET, so offset alone has no effect.
     */
    private int limit = 0;
    private int offset = 0;

    public Quary<T> where(Where where) {
        this.where = where;
        return this;
    }

    public Quary<T> limit(int limitSize, int offset) {
        this.limit = limitSize;
        this.offset = offset;
        return this;
    }

    /**
     * Each call appends a term, so earlier sort keys take precedence over later ones.
     */
    public Quary<T> orderBy(String columnName) {
        if (orderByList == null) {
            orderByList = new ArrayList<>();
        }
        orderByList.add(new OrderBy(columnName));
        return this;
    }

    public Quary<T> orderBy(String columnName, boolean isAsc) {
        if (orderByList == null) {
            orderByList = new ArrayList<>();
        }
        orderByList.add(new OrderBy(columnName, isAsc));
        return this;
    }

    /**
     * Returns the first row only. It returns null when the table is missing, when there are no
     * rows, or when building the entity fails by reflection. Exceptions from execQuary are not
     * caught here.
     */
    public T quary() {
        if (!tableEntity.isTableExists(database)) return null;
        Cursor cursor = database.execQuary(toString());
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return tableEntity.createEntity(cursor);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    public List<T> quaryList() {
        if (!tableEntity.isTableExists(database)) return null;
        // Unlike quary, a failing execQuary is caught and logged, leaving cursor null so that null
        // is returned.
        Cursor cursor = null;
        try {
            cursor = database.execQuary(toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // on a failed row the rows read so far are still returned
        List<T> result = null;
        if (cursor != null) {
            try {
                // Created only once a cursor exists, so a query with no rows gives an empty list
                // while a failed query gives null.
                result = new ArrayList<>();
                while (cursor.moveToNext()) {
                    T t = tableEntity.createEntity(cursor);
                    result.add(t);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Renders the current state in clause order WHERE, ORDER BY, LIMIT/OFFSET, so it can be called
     * at any time to inspect the SQL.
     */
    @Override
    public String toString() {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ");
        sqlBuilder.append("*");
        sqlBuilder.append(" FROM ");
        sqlBuilder.append(tableEntity.getName());

        if (where != null && where.isWhere()) {
            sqlBuilder.append(" WHERE ");
            sqlBuilder.append(where.toString());
        }

        if (orderByList != null && orderByList.size() > 0) {
            sqlBuilder.append(" ORDER BY ");
            for (OrderBy orderBy : orderByList) {
                sqlBuilder.append(orderBy.toString());
                sqlBuilder.append(',');
            }
            // Drops the comma left after the last term.
            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
        }

        // Example: limit(10, 20) with one orderBy appends " LIMIT 10 OFFSET 20" after the ORDER BY
        // clause.
        if (limit > 0) {
            sqlBuilder.append(" LIMIT ");
            sqlBuilder.append(limit);
            sqlBuilder.append(" OFFSET ");
            sqlBuilder.append(offset);
        }

        return sqlBuilder.toString();
    }
}

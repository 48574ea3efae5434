/*
 * Builds and runs a SELECT over a view described by a ViewEntity. The column list and FROM text
 * come from the entity, and callers chain where, groupBy, orderBy and limit before calling quary
 * or quaryList. The readers render the SQL with toString, run it through the database and map each
 * cursor row with the ViewEntity, closing the cursor in finally. A null ViewEntity makes both
 * readers return null before any SQL is built.
 */
package com.brirolor.db;

import android.database.Cursor;

import com.brirolor.db.table.ViewEntity;
import com.brirolor.db.utils.quary.OrderBy;
import com.brirolor.db.utils.quary.Where;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ViewQuary<T> {

    private final BaseDatabase database;
    private final ViewEntity<T> viewEntity;

    ViewQuary(BaseDatabase database, ViewEntity<T> viewEntity) {
        this.database = database;
        this.viewEntity = viewEntity;
    }

    static <T> ViewQuary<T> from(BaseDatabase database, ViewEntity<T> viewEntity) {
        return new ViewQuary<>(database, viewEntity);
    }


    /**
     * Left null, or given a Where reporting isWhere false, no WHERE clause is emitted.
     */
    private Where where;
    private List<OrderBy> orderByList;
    /**
     * A limit of 0 or below leaves out LIMIT and OFFSET together.
     */
    private int limit = 0;
    private int offset = 0;
    /**
     * Holds a single column; each groupBy call replaces the previous one.
     */
    private String groupByColumnName;

    public ViewQuary<T> where(Where where) {
        this.where = where;
        return this;
    }

    public ViewQuary<T> limit(int limitSize, int offset) {
        this.limit = limitSize;
        this.offset = offset;
        return this;
    }

    public ViewQuary<T> groupBy(String groupByColumnName) {
        this.groupByColumnName = groupByColumnName;
        return this;
    }

    public ViewQuary<T> orderBy(String columnName) {
        if (orderByList == null) {
            orderByList = new ArrayList<>();
        }
        orderByList.add(new OrderBy(columnName));
        return this;
    }

    public ViewQuary<T> orderBy(String columnName, boolean isAsc) {
        if (orderByList == null) {
            orderByList = new ArrayList<>();
        }
        orderByList.add(new OrderBy(columnName, isAsc));
        return this;
    }

    /**
     * Returns the first row or null. It also returns null when a reflection failure occurs while
     * building the object, since that failure is logged instead of rethrown.
     */
    public T quary() {
        if (viewEntity == null) return null;
        Cursor cursor = database.execQuary(toString());
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return viewEntity.createEntity(cursor);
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
        if (viewEntity == null) return null;
        // Not wrapped in try, so an exception from execQuary reaches the caller, unlike
        // Quary.quaryList.
        Cursor cursor = database.execQuary(toString());
        // on a failed row the rows read so far are still returned
        List<T> result = null;
        if (cursor != null) {
            try {
                // Gives an empty list for no rows; the result is null only when the view entity is
                // missing or no cursor came back.
                result = new ArrayList<>();
                while (cursor.moveToNext()) {
                    T t = viewEntity.createEntity(cursor);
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
     * Emits clauses in the order SQL requires: WHERE, GROUP BY, ORDER BY, then LIMIT and OFFSET.
     * Example: groupBy("type") plus limit(5, 0) yields " GROUP BY type LIMIT 5 OFFSET 0" after the
     * FROM part.
     */
    @Override
    public String toString() {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ");
        sqlBuilder.append(viewEntity.getViewTableColumnNames());
        sqlBuilder.append(" FROM ");
        sqlBuilder.append(viewEntity.getViewTables());

        if (where != null && where.isWhere()) {
            sqlBuilder.append(" WHERE ");
            sqlBuilder.append(where.toString());
        }

        if (groupByColumnName != null) {

            sqlBuilder.append(" GROUP BY ");
            sqlBuilder.append(groupByColumnName);
        }
        if (orderByList != null && orderByList.size() > 0) {
            sqlBuilder.append(" ORDER BY ");
            for (OrderBy orderBy : orderByList) {
                sqlBuilder.append(orderBy.toString());
                sqlBuilder.append(',');
            }
            // Removes the trailing comma after the final term.
            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
        }
        if (limit > 0) {
            sqlBuilder.append(" LIMIT ");
            sqlBuilder.append(limit);
            sqlBuilder.append(" OFFSET ");
            sqlBuilder.append(offset);
        }

        return sqlBuilder.toString();
    }
}

/*
 * Builds one ORDER BY term from a column name and a direction, ascending unless told otherwise.
 */
package com.brirolor.db.utils.quary;

/**
 * ORDER BY term: column ASC / DESC
 */
public class OrderBy {

    private final String columnName;
    private final boolean isAsc;

    public OrderBy(String columnName) {
        this(columnName, true);
    }

    public OrderBy(String columnName, boolean isAsc) {
        this.columnName = columnName;
        this.isAsc = isAsc;
    }

    @Override
    public String toString() {
        // For example, new OrderBy("name", false) gives "name DESC".
        return columnName + (isAsc ? " ASC" : " DESC");
    }
}

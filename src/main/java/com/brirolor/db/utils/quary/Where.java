/*
 * Collects SQL condition fragments and joins them, with no separator, into the text that follows
 * WHERE. The and and or methods add an AND or OR prefix only when a fragment already exists, and
 * they quote their value as a string literal. For example, Where.b().and("age", ">",
 * 18).or("name", "=", "O'Neil") renders age > '18' OR name = 'O''Neil'.
 */
package com.brirolor.db.utils.quary;

import java.util.ArrayList;
import java.util.List;

/**
 * WHERE
 */
public class Where {

    private List<String> whereList = new ArrayList<>();

    public static Where b() {
        return new Where();
    }

    public static Where be(String field, String symbol, String value) {
        Where where = new Where();
        where.add(field + " " + symbol + value);
        return where;
    }

    public static Where b(String field, String symbol, Object value) {
        Where where = new Where();
        where.add(field + " " + symbol + " '" + escape(value) + "'");
        return where;
    }

    /**
     * Doubles single quotes so the value stays inside its SQL string literal.
     */
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    private void add(String where) {
        this.whereList.add(where);
    }

    /**
     * First clause: key symbol 'value'; later clauses: AND key symbol 'value'
     */
    public Where and(String key, String symbol, Object value) {
        if (whereList.isEmpty()) {
            add(key + " " + symbol + " '" + escape(value) + "'");
        } else {
            add(" AND " + key + " " + symbol + " '" + escape(value) + "'");
        }
        return this;
    }

    public Where or(String key, String symbol, Object value) {
        if (whereList.isEmpty()) {
            add(key + " " + symbol + " '" + escape(value) + "'");
        } else {
            add(" OR " + key + " " + symbol + " '" + escape(value) + "'");
        }
        return this;
    }

    public Where andNotNull(String key) {
        if (whereList.isEmpty()) {
            add(key + " IS NOT NULL");
        } else {
            add(" AND " + key + " IS NOT NULL");
        }
        return this;
    }

    public Where andNull(String key) {
        if (whereList.isEmpty()) {
            add(key + " IS NULL");
        } else {
            add(" AND " + key + " IS NULL");
        }
        return this;
    }

    /**
     * Adds raw text with no AND or OR connector, so when chaining after other conditions the
     * caller must supply the joining keyword and spacing.
     */
    public Where where(String where) {
        this.whereList.add(where);
        return this;
    }

    @Override
    public String toString() {
        // An empty list renders as an empty string, which is why the statement builders check
        // isWhere before appending WHERE.
        if (!this.whereList.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String s : whereList) {
                stringBuffer.append(s);
            }
            return stringBuffer.toString();
        } else {
            return "";
        }
    }

    public boolean isWhere() {
        return (this.whereList != null && !this.whereList.isEmpty());
    }
}

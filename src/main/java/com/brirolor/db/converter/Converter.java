/*
 * Contract for reading a field value from a cursor, converting it for storage, and naming its
 * column type.
 */
package com.brirolor.db.converter;

import android.database.Cursor;

import com.brirolor.db.utils.SQLiteColumnType;

public interface Converter<T> {

	T getFieldValue(Cursor cursor, int index);

	Object fieldValueToDbValue(T fieldValue);

	SQLiteColumnType getSQLiteColumnType();
}

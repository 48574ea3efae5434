/*
 * Maps int and Integer fields to INTEGER columns and writes values through unchanged.
 */
package com.brirolor.db.converter;

import android.database.Cursor;

import com.brirolor.db.utils.SQLiteColumnType;

public class IntegerConverter implements Converter<Integer> {

	@Override
	public Integer getFieldValue(Cursor cursor, int index) {
		// A NULL column reads as -1 rather than null, so ColumnEntity still assigns the field.
		return cursor.isNull(index) ? -1 : cursor.getInt(index);
	}

	@Override
	public SQLiteColumnType getSQLiteColumnType() {
		return SQLiteColumnType.INTEGER;
	}

	@Override
	public Object fieldValueToDbValue(Integer fieldValue) {
		return fieldValue;
	}
}

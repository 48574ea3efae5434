/*
 * Maps long and Long fields to INTEGER columns and writes values unchanged.
 */
package com.brirolor.db.converter;

import android.database.Cursor;

import com.brirolor.db.utils.SQLiteColumnType;

public class LongConverter implements Converter<Long> {
	@Override
	public Long getFieldValue(Cursor cursor, int index) {
		// NULL reads as -1; the int literal widens to long, so the boxed result is -1L.
		return cursor.isNull(index) ? -1 : cursor.getLong(index);
	}

	@Override
	public SQLiteColumnType getSQLiteColumnType() {
		return SQLiteColumnType.INTEGER;
	}

	@Override
	public Object fieldValueToDbValue(Long fieldValue) {
		return fieldValue;
	}
}

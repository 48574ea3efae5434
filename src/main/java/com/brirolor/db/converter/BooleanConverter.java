/*
 * Maps boolean fields to INTEGER columns: reading gives true only for a stored 1, and NULL or any
 * other value gives false; writing stores 1 or 0.
 */
package com.brirolor.db.converter;

import android.database.Cursor;

import com.brirolor.db.utils.SQLiteColumnType;

/**
 * Boolean值转换类
 */
public class BooleanConverter implements Converter<Boolean> {
	@Override
	public Boolean getFieldValue(Cursor cursor, int index) {
		return !cursor.isNull(index) && cursor.getInt(index) == 1;
	}

	@Override
	public Object fieldValueToDbValue(Boolean fieldValue) {
		return fieldValue ? 1 : 0;
	}

	@Override
	public SQLiteColumnType getSQLiteColumnType() {
		return SQLiteColumnType.INTEGER;
	}
}

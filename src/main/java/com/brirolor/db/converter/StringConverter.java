/*
 * Converts String fields: the column type is TEXT, values are read from a Cursor and written back
 * unchanged.
 */
package com.brirolor.db.converter;

import android.database.Cursor;

import com.brirolor.db.utils.SQLiteColumnType;

public class StringConverter implements Converter<String> {
	@Override
	public String getFieldValue(Cursor cursor, int index) {
		// SQL NULL is checked first, so a null column reads back as a null field.
		return cursor.isNull(index) ? null : cursor.getString(index);
	}

	@Override
	public SQLiteColumnType getSQLiteColumnType() {
		return SQLiteColumnType.TEXT;
	}

	@Override
	public Object fieldValueToDbValue(String fieldValue) {
		return fieldValue;
	}
}

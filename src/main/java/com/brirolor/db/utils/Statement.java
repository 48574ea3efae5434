/*
 * Holds one SQL string and an ordered list of key/value parameters, and turns them into a compiled
 * SQLite statement. Builders fill in the SQL and parameters; buildSQLiteStatement then compiles
 * the SQL against a database and binds each value in list order. The list order must therefore
 * match the order of the ? placeholders in the SQL.
 */
package com.brirolor.db.utils;

import android.database.sqlite.SQLiteStatement;

import com.brirolor.db.BaseDatabase;
import com.brirolor.db.converter.ConverterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * sql语句及参数构造
 */
public class Statement {
	private String sql;
	private List<KeyValue> keyValueList;

	public Statement() {
	}

	public Statement(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public List<KeyValue> getKeyValueList() {
		return keyValueList;
	}

	public void setKeyValueList(List<KeyValue> keyValueList) {
		this.keyValueList = keyValueList;
	}

	public void addKeyValue(KeyValue keyValue) {
		if (keyValueList == null) {
			keyValueList = new ArrayList<>();
		}
		keyValueList.add(keyValue);
	}

	/**
	 * Statement to SQLiteStatement
	 *
	 * @param db database
	 * @return SQLiteStatement
	 */
	public SQLiteStatement buildSQLiteStatement(BaseDatabase db) {
		SQLiteStatement sqLiteStatement = db.compileStatement(sql);

		if (keyValueList != null) {
			// SQLite parameter positions start at 1, so position i binds list element i-1; a null
			// list binds nothing.
			for (int i = 1; i < keyValueList.size() + 1; i++) {
				Object value = keyValueList.get(i - 1).value;
				if (value == null) {
					sqLiteStatement.bindNull(i);
				} else {
					// The bind method is picked from the column type the converter reports for the
					// value's runtime class, and types with no case below bind NULL.
					SQLiteColumnType sqLiteColumnType = ConverterFactory.getConverter(value.getClass())
							.getSQLiteColumnType();
					switch (sqLiteColumnType) {
						case INTEGER:
							sqLiteStatement.bindLong(i, ((Number) value).longValue());
							break;
						case REAL:
							sqLiteStatement.bindDouble(i, ((Number) value).doubleValue());
							break;
						case TEXT:
							sqLiteStatement.bindString(i, value.toString());
							break;
						case BLOB:
							sqLiteStatement.bindBlob(i, (byte[]) value);
							break;
						default:
							sqLiteStatement.bindNull(i);
							break;
					}
				}
			}
		}

		return sqLiteStatement;
	}
}

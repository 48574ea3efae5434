/*
 * Builds Statement objects for insert, update, delete and create-table SQL from a TableEntity's
 * column metadata. Entity values are read through each ColumnEntity into KeyValue pairs. Insert
 * and update statements carry these pairs as bound parameters, while id conditions and Where
 * clauses are written into the SQL text as quoted literals. Insert SQL depends only on the table's
 * columns, so it is built once per table and reused from a shared cache.
 */
package com.brirolor.db.utils;

import com.brirolor.db.table.ColumnEntity;
import com.brirolor.db.table.TableEntity;
import com.brirolor.db.utils.quary.Where;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * sql语句工具类
 */
public class StatementHelper {

	/**
	 * insert语句缓存
	 */
	private static final ConcurrentHashMap<TableEntity<?>, String> INSERT_SQL_CACHE =
			new ConcurrentHashMap<>();

	/**
	 * 建立插入语句
	 * INSERT INTO table (id,name) VALUES (?,?);
	 *
	 */
	public static Statement buildInsertStatement(TableEntity<?> table, Object entity) {

		Statement statement = new Statement();

		// Every column except an auto-increment id yields a pair, even when its value is null. So
		// the pair list and its order stay the same for each entity of the table, which is what
		// lets one cached SQL string serve them all.
		List<KeyValue> entityKvList = entityToKeyValueList(table, entity);
		// Empty when the table has no columns other than an auto-increment id.
		if (entityKvList.size() == 0) {
			throw new DbException("this entity[" + table.getClassType() + "]'s insert data is null");
		}

		// If two threads miss the cache at once, both build the same string and the second put
		// just overwrites the first.
		String sql = INSERT_SQL_CACHE.get(table);
		if (sql == null) {
			StringBuilder builder = new StringBuilder();
			builder.append("INSERT INTO ");
			builder.append("\"");
			builder.append(table.getName());
			builder.append("\"");
			builder.append(" (");
			for (KeyValue kv : entityKvList) {
				builder.append("\"");
				builder.append(kv.key);
				builder.append("\"");
				builder.append(',');
			}
			// Drops the trailing comma; for columns name and age the finished SQL is INSERT INTO
			// "user" ("name","age") VALUES (?,?).
			builder.deleteCharAt(builder.length() - 1);
			builder.append(") VALUES (");
			int length = entityKvList.size();
			for (int i = 0; i < length; i++) {
				builder.append("?,");
			}
			builder.deleteCharAt(builder.length() - 1);
			builder.append(")");
			sql = builder.toString();

			statement.setSql(sql);
			statement.setKeyValueList(entityKvList);
			INSERT_SQL_CACHE.put(table, sql);
		} else {
			statement.setSql(sql);
			statement.setKeyValueList(entityKvList);
		}

		return statement;
	}

	/**
	 * 创建删除语句，根据Id删除
	 * @param entity 实体
	 * @return 状态语句
	 */
	public static Statement buildDeleteStatement(TableEntity<?> table, Object entity) {
		Statement statement = new Statement();

		ColumnEntity columnEntity = table.getIdColumnEntity();
		// The id is not bound: Where.b writes it into the SQL as a quoted literal, so an id of 5
		// gives DELETE FROM "user" WHERE id = '5' and the statement carries no parameters.
		Object idValue = columnEntity.getColumnValue(entity);
		if (idValue == null) {
			throw new DbException("this entity[" + table.getClassType() + "]'s delete id value is null");
		}
		String sql = "DELETE FROM \"" + table.getName() + "\" WHERE " + Where.b(columnEntity.getName(), "=", idValue);
		statement.setSql(sql);

		return statement;
	}

	public static Statement buildDeleteByIdStatement(TableEntity<?> table, Object id) {
		Statement statement = new Statement();

		ColumnEntity columnEntity = table.getIdColumnEntity();
		if (id == null) {
			throw new DbException("this entity[" + table.getClassType() + "]'s delete id value is null");
		}
		// Produces the same SQL as deleting by entity, but takes the id value directly instead of
		// reading it from an entity.
		String sql = "DELETE FROM \"" + table.getName() + "\" WHERE " + Where.b(columnEntity.getName(), "=", id);
		statement.setSql(sql);

		return statement;
	}

	/**
	 * Where条件删除
	 * @param where 删除where条件
	 * @return Statement
	 */
	public static Statement buildDeleteStatement(TableEntity<?> table, Where where) {
		StringBuilder stringBuilder = new StringBuilder("DELETE FROM ");
		stringBuilder.append("\"");
		stringBuilder.append(table.getName());
		stringBuilder.append("\"");
		// A null or empty Where gives a bare DELETE FROM that removes every row of the table.
		if (where != null && where.isWhere()) {
			stringBuilder.append(" WHERE ");
			stringBuilder.append(where.toString());
		}
		return new Statement(stringBuilder.toString());
	}

	/**
	 * 建立更新语句， id作为where语句
	 * UPDATE table SET name=?,age=? WHERE id = '0'
	 *
	 */
	public static Statement buildUpdateStatement(TableEntity<?> table, Object entity, String... updateColumnNames) {
		Statement statement = new Statement();

		List<KeyValue> entityKvList = entityToKeyValueList(table, entity);
		if (entityKvList.size() == 0) {
			throw new DbException("this entity[" + table.getClassType() + "]'s update data is null");
		}

		HashSet<String> updateColumnNameSet = null;
		// A null or empty name list updates every column taken from the entity. Otherwise names
		// must match column names exactly, because HashSet lookups are case-sensitive.
		if (updateColumnNames != null && updateColumnNames.length > 0) {
			updateColumnNameSet = new HashSet<>(updateColumnNames.length);
			Collections.addAll(updateColumnNameSet, updateColumnNames);
		}

		ColumnEntity columnEntity = table.getIdColumnEntity();
		Object idValue = columnEntity.getColumnValue(entity);
		if (idValue == null) {
			throw new DbException("this entity[" + entity.getClass() + "]'s update id value is null");
		}

		StringBuffer building = new StringBuffer("UPDATE ");
		building.append(table.getName());
		building.append(" SET ");
		// The SQL fragment and its parameter are added in the same step, so the nth ? lines up
		// with the nth added KeyValue. For example, columns name and age, updateColumnNames age
		// and id 3 give UPDATE user SET age=? WHERE id = '3' with one bound value.
		for (KeyValue kv : entityKvList) {
			if (updateColumnNameSet != null && !updateColumnNameSet.contains(kv.key)) continue;
			building.append(kv.key);
			building.append("=?,");
			statement.addKeyValue(kv);
		}
		building.deleteCharAt(building.length() - 1);

		String sql = building.append(" WHERE ").append(Where.b(columnEntity.getName(), "=", idValue)).toString();
		statement.setSql(sql);

		return statement;
	}

	public static Statement buildUpdateStatement(TableEntity<?> table, Object entity, Where where, String... updateColumnNames) {
		Statement statement = new Statement();

		List<KeyValue> entityKvList = entityToKeyValueList(table, entity);
		if (entityKvList.size() == 0) {
			throw new DbException("this entity[" + table.getClassType() + "]'s update data is null");
		}

		HashSet<String> updateColumnNameSet = null;
		if (updateColumnNames != null && updateColumnNames.length > 0) {
			updateColumnNameSet = new HashSet<>(updateColumnNames.length);
			Collections.addAll(updateColumnNameSet, updateColumnNames);
		}

		StringBuffer building = new StringBuffer("UPDATE ");
		building.append(table.getName());
		building.append(" SET ");
		for (KeyValue kv : entityKvList) {
			if (updateColumnNameSet != null && !updateColumnNameSet.contains(kv.key)) continue;
			building.append(kv.key);
			building.append("=?,");
			statement.addKeyValue(kv);
		}
		building.deleteCharAt(building.length() - 1);

		// Without a usable Where the update applies to every row.
		if (where != null && where.isWhere()) {
			building.append(" WHERE ");
			building.append(where.toString());
		}

		String sql = building.toString();
		statement.setSql(sql);

		return statement;
	}

	/**
	 * 建立更新语句, where 作为条件
	 * UPDATE table SET name=?,age=? WHERE ...
	 *
	 */
	public static Statement buildUpdateStatement(TableEntity<?> table, Where where, HashMap<String, Object> dbColumnKeyValues) {
		Statement statement = new Statement();

		if (dbColumnKeyValues == null || dbColumnKeyValues.isEmpty()) {
			throw new DbException("this entity[" + table.getClassType() + "]'s update db column keyvalues data is null");
		}

		StringBuffer building = new StringBuffer("UPDATE ");
		building.append(table.getName());
		building.append(" SET ");
		// HashMap iteration order is unspecified, but the column text and the parameter list are
		// built in the same loop, so placeholders still match their values.
		for (Map.Entry<String, Object> entry : dbColumnKeyValues.entrySet()) {
			building.append(entry.getKey());
			building.append("=?,");

			statement.addKeyValue(new KeyValue(entry.getKey(), entry.getValue()));
		}
		building.deleteCharAt(building.length() - 1);

		if (where != null && where.isWhere()) {
			building.append(" WHERE ");
			building.append(where.toString());
		}

		String sql = building.toString();
		statement.setSql(sql);

		return statement;
	}

	/**
	 * 建立建表语句
	 * CREATE TABLE IF NOT EXISTS "table_name" ( "id" INTEGER PRIMARY KEY AUTOINCREMENT,"column1" datatype1 property1,"column2" datatype2 property2 )
	 *
	 */
	public static Statement buildCreateTableStatement(TableEntity<?> table) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append("\"");
		builder.append(table.getName());
		builder.append("\"");
		builder.append(" ( ");

		ColumnEntity idColumnEntity = table.getIdColumnEntity();

		// The id column is written first. An auto-increment id is forced to INTEGER because SQLite
		// only allows AUTOINCREMENT on an INTEGER PRIMARY KEY.
		if (idColumnEntity.isAutoIncrement()) {
			// 自增主键
			builder.append("\"");
			builder.append(idColumnEntity.getName());
			builder.append("\"");
			builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		} else {
			// 自定义主键语句
			builder.append("\"");
			builder.append(idColumnEntity.getName());
			builder.append("\"");
			builder.append(" " + idColumnEntity.getSQLiteColumnType());
			builder.append(" PRIMARY KEY,");
		}

		Collection<ColumnEntity> columnEntities = table.getColumnEntityLinkedHashMap().values();
		for (ColumnEntity columnEntity : columnEntities) {
			// The id was already written above, so it is skipped here to avoid a duplicate column.
			if (columnEntity.isId()) {
				continue;
			}

			builder.append("\"");
			builder.append(columnEntity.getName());
			builder.append("\"");
			builder.append(' ');
			builder.append(columnEntity.getSQLiteColumnType());
			builder.append(' ');
			builder.append(columnEntity.getProperty());
			builder.append(',');
		}
		// The id clause always ends with a comma, so this removes a comma, giving for example
		// CREATE TABLE IF NOT EXISTS "user" ( "id" INTEGER PRIMARY KEY AUTOINCREMENT,"name" TEXT
		// followed by the column's property and " )".
		builder.deleteCharAt(builder.length() - 1);
		builder.append(" )");

		return new Statement(builder.toString());
	}

	/**
	 * Collects one KeyValue per column in the collection's iteration order. Null values are kept,
	 * so they are later bound as SQL NULL.
	 */
	private static List<KeyValue> entityToKeyValueList(TableEntity<?> table, Object entity) {
		Collection<ColumnEntity> columnEntities = table.getColumnEntityLinkedHashMap().values();
		List<KeyValue> keyValueList = new ArrayList<>(columnEntities.size());
		for (ColumnEntity columnEntity : columnEntities) {
			KeyValue keyValue = columnToKeyValue(entity, columnEntity);
			if (keyValue != null) {
				keyValueList.add(keyValue);
			}
		}
		return keyValueList;
	}

	private static KeyValue columnToKeyValue(Object entity, ColumnEntity columnEntity) {
		// An auto-increment id is left out, so SQLite assigns it on insert and entity updates
		// never overwrite it.
		if (columnEntity.isId() && columnEntity.isAutoIncrement()) {
			return null;
		}

		String name = columnEntity.getName();
		Object value = columnEntity.getColumnValue(entity);

		return new KeyValue(name, value);
	}
}

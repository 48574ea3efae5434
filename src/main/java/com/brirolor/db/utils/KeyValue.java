package com.brirolor.db.utils;

/**
 * One column name and the value bound to it.
 */
public class KeyValue {

	public final String key;
	public final Object value;

	public KeyValue(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}

/*
 * Registry that picks a Converter by a field's Java type name; it is filled once, when the class
 * loads, with shared converters for int, String, boolean and long types.
 */
package com.brirolor.db.converter;

import java.util.concurrent.ConcurrentHashMap;

public class ConverterFactory {

	private static final ConcurrentHashMap<String, Converter> converterHashMap =
			new ConcurrentHashMap<>();

	static {
		IntegerConverter integerConverter = new IntegerConverter();
		converterHashMap.put(int.class.getName(), integerConverter);
		converterHashMap.put(Integer.class.getName(), integerConverter);

		converterHashMap.put(String.class.getName(), new StringConverter());

		BooleanConverter booleanConverter = new BooleanConverter();
		converterHashMap.put(boolean.class.getName(), booleanConverter);
		converterHashMap.put(Boolean.class.getName(), booleanConverter);

		LongConverter longConverter = new LongConverter();
		converterHashMap.put(long.class.getName(), longConverter);
		converterHashMap.put(Long.class.getName(), longConverter);

	}

	/**
	 * A primitive and its wrapper share one instance because both names are keys, e.g. int.class
	 * gives "int" and Integer.class gives "java.lang.Integer"; any other type, such as double,
	 * returns null.
	 */
	public static Converter getConverter(Class columnRawType) {
		return converterHashMap.containsKey(columnRawType.getName()) ? converterHashMap.get(columnRawType.getName())
				: null;
	}

}

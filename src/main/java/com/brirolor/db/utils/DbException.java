package com.brirolor.db.utils;

/**
 * Unchecked error of the database layer.
 */
public class DbException extends RuntimeException {

	public DbException(String message) {
		super(message);
	}
}

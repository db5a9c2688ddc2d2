/*
 * Stand-in for the xUtils library's WhereBuilder (not served by any registry here):
 * one condition "column op value" of a DbUtils query; the value goes in as an SQL parameter.
 */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String column;
	private final String op;
	private final Object value;

	private WhereBuilder(String column, String op, Object value) {
		this.column = column;
		this.op = op;
		this.value = value;
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder(column, op, value);
	}

	/** The condition with a ? for its value; "==" is written as SQL's "=", "== null" as IS NULL. */
	public String toSql() {
		// Null gives IS NULL for every op here, even "!=", which xUtils writes as IS NOT NULL.
		if (value == null)
			return "\"" + column + "\" IS NULL";
		return "\"" + column + "\" " + ("==".equals(op) ? "=" : op) + " ?";
	}

	public String[] args() {
		return value == null ? new String[0] : new String[] { String.valueOf(value) };
	}
}

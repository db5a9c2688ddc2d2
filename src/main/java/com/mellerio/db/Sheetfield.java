/*
 * Maps one reflected field to a column: it records the name and Java type, picks the SQL column
 * type, and converts values both ways, storing booleans as 1 or 0 and enums as their text.
 * Datasheet calls getValue and getValueToDB when writing rows, and DatabaseHelper calls setValue
 * when filling objects from a cursor.
 */
package com.mellerio.db;

import android.database.DatabaseUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Sheetfield {
	public String name;
	public Class<?> type;
	public String fieldtype;
	public Object value;
	public Field field;

	public Sheetfield(Field field) {
		this.field = field;
		if (Modifier.isPrivate(field.getModifiers())) {
			// Private fields are made accessible so that get and set can reach them.
			field.setAccessible(true);
		}
		name = field.getName();
		type = field.getType();
		fieldtype = getSqlType();
	}

	public String getSqlType() {

		// _id is always the autoincrement key, whatever its Java type; types not listed below
		// return null.
		if (name.equals("_id")) {
			return "INTEGER PRIMARY KEY AUTOINCREMENT";
		}
		if (type.equals(String.class)) {
			return "TEXT";
		}
		if (type.equals(int.class)) {
			return "INT";
		}
		if (type.equals(long.class)) {
			return "INT";
		}
		if (type.equals(boolean.class)) {
			return "INT";
		}
		if (type.equals(double.class)) {
			return "FLOAT";
		}
		if (type.equals(float.class)) {
			return "FLOAT";
		}
		if (Enum.class.isAssignableFrom(type)) {
			return "TEXT";
		}
		return null;
	}

	public Object getValue(Table<?> tableData) {
		try {
			// Reads through the mapped Field, which the constructor made accessible if private.
			return field.get(tableData);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setValue(Table<?> tableData, Object from) {
		try {
			field.set(tableData, getFromDBValue(from));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public Object getValueToDB(Table<?> data) {
		Object object;
		try {
			object = valueToDB(field.get(data));
			if (object.getClass().equals(String.class)) {
				// sqlEscapeString wraps the text in single quotes and doubles inner quotes, so
				// "it's" becomes 'it''s'. Any failure, including a null field value, yields null.
				object = DatabaseUtils.sqlEscapeString((String) object);
			}
		} catch (Exception e) {
			object = null;
		}
		return object;
	}

	private Object valueToDB(Object value) {
		if (Enum.class.isAssignableFrom(type)) {
			value = value.toString();
		} else if (type.equals(boolean.class)) {
			value = (Boolean) value ? 1 : 0;
		}
		return value;
	}

	private Object getFromDBValue(Object from) {
		if (Enum.class.isAssignableFrom(type)) {
			// Enums are rebuilt by name. For booleans, an int 0 becomes false and any other value
			// becomes true.
			from = Enum.valueOf((Class) type, from.toString());
		} else if (type.equals(boolean.class)) {
			from = (Integer) from == 0 ? false : true;
		}
		return from;
	}

	@Override
	public boolean equals(Object o) {
		// Two fields are equal when their column names match.
		return (this.name.equals(((Sheetfield) o).name));
	}
}

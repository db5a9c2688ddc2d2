/*
 * Uses reflection to set every non-primitive static field of DatabaseHelper, DBHelper and Database
 * to null, private ones included. Primitive statics keep their values.
 */
package com.mellerio.db;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The library keeps one database per process in static fields; Robolectric gives each test a new
 * application but the same classes, so a test that opens the database starts from a new process's
 * state.
 */
public final class DbReset {
	public static void reset() throws Exception {
		for (Class<?> type : new Class<?>[] { DatabaseHelper.class, DBHelper.class, Database.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
					field.setAccessible(true);
					// Field.set refuses static final fields even after setAccessible, so any such
					// non-primitive field in these classes would make reset throw.
					field.set(null, null);
				}
			}
		}
	}
}

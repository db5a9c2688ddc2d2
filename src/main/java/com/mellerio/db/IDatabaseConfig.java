/*
 * Contract for listing entity classes, plus one shared static list.
 */
package com.mellerio.db;

import java.util.ArrayList;

public interface IDatabaseConfig {

	public static ArrayList<Class<?>> entries = new ArrayList<Class<?>>();

	public ArrayList<Class<?>> getDBEntryClasses();
}

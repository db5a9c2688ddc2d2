/*
 * Process-wide registry of entity classes. The lists datasheets, types and sheetNames are kept in
 * parallel, so one index refers to the same class in all three. creatDatasheet appends to the
 * lists, and the lookup methods find a class's index through types.
 */
package com.mellerio.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Database {
	public ArrayList<Datasheet> datasheets = new ArrayList<Datasheet>();
	public ArrayList<Class<?>> types = new ArrayList<Class<?>>();
	public ArrayList<String> sheetNames = new ArrayList<String>();
	public Map<String, String> columnMap = new HashMap<String, String>();

	private static Database database;

	public Database() {
		super();
	}

	public static Database getDatabase() {
		if (database == null) {
			database = new Database();
		}
		return database;
	}

	public void registerDatasheets(List<Class<?>> classList) {
		// Skips the call only when every class is already registered; otherwise creatDatasheet
		// ignores each duplicate on its own.
		if (classList != null && classList.size() != 0 && !types.containsAll(classList)) {
			for (Class<?> clazz : classList) {
				creatDatasheet(clazz);
			}
		}
	}

	public void creatDatasheet(Class<?> clazz) {
		if (!types.contains(clazz)) {
			// Each new Datasheet gets its list index as its second argument, so the first class
			// gets 0, the second 1, and so on.
			datasheets.add(new Datasheet(clazz, datasheets.size()));
			types.add(clazz);
			// Keeps the text after the last dot of the class name, e.g. "com.mellerio.db.User"
			// gives "User".
			sheetNames.add(clazz.getName().split("[.]")[clazz.getName().split("[.]").length - 1]);
		}
	}

	public Datasheet getDatasheet(Class<?> clazz) {
		// Returns null only while nothing is registered. If other classes are registered but this
		// one is not, indexOf gives -1 and get throws.
		return types.size() == 0 ? null : datasheets.get(types.indexOf(clazz));
	}

	public String getSheetName(Class<?> clazz) {
		return sheetNames.get(types.indexOf(clazz));
	}

	public String getDBName(Context context) {
		return context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1) + ".db";
	}
}

/*
 * Describes one entity class as a table. Reflection collects the public _id and the class's own
 * declared fields into Sheetfield lists, and the sheet name is the simple class name. From these
 * lists it builds the SQL text that DatabaseHelper runs for create, rename, copy, drop, select,
 * insert, update and delete, and ContentValues for SQLiteDatabase calls. A content URI and an
 * integer code are stored alongside.
 */
package com.mellerio.db;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Datasheet {
	public Class<?> type;
	/**
	 * Holds _id first, then the declared fields; create statements and the query column mapping
	 * both follow this order.
	 */
	public ArrayList<Sheetfield> fields;
	/**
	 * fields without _id, used for writes so that the key is left to SQLite.
	 */
	public ArrayList<Sheetfield> subFields;
	public List<String> fieldNames;
	public String sheetName;
	public String tempSheetName;
	private Uri uri;
	private int code;

	public Datasheet(Class<?> type, int code) {
		this.type = type;
		this.code = code;
		sheetName = type.getName();
		int index = sheetName.lastIndexOf(".");
		if (index >= 0) {
			sheetName = sheetName.substring(index + 1);
		}
		// Name that the upgrade gives the old table while its rows are copied.
		tempSheetName = "Temp" + sheetName;
		uri = Uri.parse(new StringBuffer().append("content://")
				.append("com.mellerio.db.dataprovider").append('/').append(sheetName)
				.toString());
		initSheetfield();
	}

	public void initSheetfield() {
		fields = new ArrayList<Sheetfield>();
		subFields = new ArrayList<Sheetfield>();
		fieldNames = new ArrayList<String>();
		ArrayList<Field> list = new ArrayList<Field>();
		try {
			// getField finds only public fields, including the inherited Table._id. If it is
			// absent, the stack trace is printed and the sheet is built without a key column.
			list.add(type.getField("_id"));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// getDeclaredFields lists only this class's own fields, not those of its superclasses.
		for (Field temp : type.getDeclaredFields()) {
			list.add(temp);
		}
		for (Field field : list) {
			Sheetfield sheetfield = new Sheetfield(field);
			fields.add(sheetfield);
			fieldNames.add(sheetfield.name);
			if (!sheetfield.name.equals("_id")) {
				subFields.add(sheetfield);
			}
		}
	}

	public String getUpgradeSheetSQL() {
		// Re-reads the class's current fields so the create statement reflects the new layout, not
		// the one captured at construction.
		initSheetfield();
		return getCreateSheetSQL();
	}

	public Table<?> getEntry() {
		Table<?> tableChild = null;
		try {
			// Needs a public no-arg constructor; on any failure the stack trace is printed and
			// null is returned.
			tableChild = (Table<?>) (type.getConstructor().newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tableChild;
	}

	public Sheetfield findField(String name) {
		for (Sheetfield field : fields) {
			if (field.name.equals(name)) {
				return field;
			}
		}
		return null;
	}

	public String getCreateSheetSQL() {
		StringBuffer buffer = new StringBuffer();
		// For a.b.User with String name and int age this yields "create table if not exists User
		// (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,age INT)".
		buffer.append(String.format("create table if not exists %s (",
				sheetName));
		int index = 0;
		for (Sheetfield field : fields) {
			buffer.append(field.name).append(" ");
			buffer.append(field.getSqlType());
			buffer.append(index < fields.size() - 1 ? "," : ")");
			index++;
		}
		return buffer.toString();

	}

	public String getTempSheetSQL() {
		return "alter table " + sheetName + " rename to " + tempSheetName;
	}

	public String getCopyDataSQL(List<String> desTable) {
		String culumns = getCopyColumns(desTable);
		Log.e("culumns", "==" + culumns);
		StringBuilder tempStr = new StringBuilder();
		// With no shared columns the statement stays empty.
		if (!TextUtils.isEmpty(culumns)) {
			tempStr.append("insert into ").append(this.sheetName).append(" (")
					.append(culumns).append(")  select ").append(culumns)
					.append(" from ").append(this.tempSheetName);
		}
		return tempStr.toString();
	}

	public String getDropTempSheetSQL() {
		return "drop table " + tempSheetName;
	}

	public String getDropSheetSQL(boolean dropSheetFlag) {
		if (dropSheetFlag) {
			// With flag true the sheet is also removed from the registry's type, sheet and name
			// lists.
			Database.getDatabase().types.remove(type);
			Database.getDatabase().datasheets.remove(this);
			Database.getDatabase().sheetNames.remove(sheetName);
		}
		return "drop table " + sheetName;
	}

	public String getInsertSheetSQL(Table<?> data) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.format("insert into %s (", sheetName));
		int index = 0;
		for (Sheetfield field : subFields) {
			buffer.append(field.name);
			buffer.append(index < subFields.size() - 1 ? "," : ")");

			index++;
		}
		buffer.append(" values (");
		index = 0;
		for (Sheetfield field : subFields) {
			// getValueToDB quotes and escapes strings, so name "abc" and age 3 give "insert into
			// User (name,age) values ('abc',3)".
			buffer.append(field.getValueToDB(data));
			buffer.append(index < subFields.size() - 1 ? "," : ")");
			index++;
		}
		Log.v("Mellerio DB Insert", buffer.toString());
		return buffer.toString();
	}

	public String getDeleteSheetSOL(String where) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.format("delete from %s where ", sheetName));
		// The where text is appended verbatim.
		buffer.append(where);
		Log.v("Mellerio DB Delete", buffer.toString());
		return buffer.toString();
	}

	public String getUpdateSheetSQL(Table<?> data) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.format("update %s set ", sheetName));
		int index = 0;
		for (Sheetfield field : subFields) {
			buffer.append(String.format("%s=%s", field.name,
					field.getValueToDB(data)));
			if (index < subFields.size() - 1)
				buffer.append(",");
			index++;
		}
		// For example "update User set name='abc',age=3 where _id=5".
		buffer.append(" where _id=").append(data._id);
		return buffer.toString();
	}

	public String getSelectSheetSQL(String where) {
		StringBuffer buffer = new StringBuffer();
		// Adds a where clause only if the text contains "==" and the text after its first "==" is
		// not " ''"; otherwise every row is selected.
		if (!TextUtils.isEmpty(where) && where.contains("==")
				&& !where.substring(where.indexOf("==") + 2).equals(" ''")) {
			// For example, where "age==3" gives "select * from User where age==3".
			buffer.append(String.format("select * from %s where ", sheetName));
			buffer.append(where);
		} else
			buffer.append(String.format("select * from %s ", sheetName));
		return buffer.toString();
	}

	public ContentValues getContentValues(Table<?> tableData) {
		ContentValues values = new ContentValues();
		Object object = null;
		for (Sheetfield field : subFields) {
			object = field.getValue(tableData);
			// Only subFields are put, so _id never appears. Any value that is not a String,
			// Integer, Long or Float is cast to Double, and null goes in as a null value.
			if (object instanceof String) {
				values.put(field.name, (String) object);
			} else if (object instanceof Integer) {
				values.put(field.name, (Integer) object);
			} else if (object instanceof Long) {
				values.put(field.name, (Long) object);
			} else if (object instanceof Float) {
				values.put(field.name, (Float) object);
			} else {
				values.put(field.name, (Double) object);
			}
		}
		return values;
	}

	/**
	 * 
	 * @param oldFieldNames
	 *            传入旧数据表字段
	 * @return 返回新旧表共有字段
	 */
	private String getCopyColumns(List<String> oldFieldNames) {
		StringBuilder sqlStr = new StringBuilder();
		List<String> tempName = new ArrayList<String>();
		List<String> sourceName = new ArrayList<String>();
		// Loops over the longer list and keeps the names also found in the shorter one: old
		// [_id,name] and new [_id,name,age] give "_id,name,", and the last character is then cut.
		if (oldFieldNames.size() > fieldNames.size()) {
			sourceName = oldFieldNames;
			tempName = fieldNames;
		} else {
			sourceName = fieldNames;
			tempName = oldFieldNames;
		}
		for (String name : sourceName) {
			if (tempName.contains(name)) {
				sqlStr.append(name);
				sqlStr.append(",");
			}
		}
		Log.e("getCopyColumns", "==" + sqlStr.toString());
		return sqlStr.toString().substring(0, sqlStr.length() - 1);
	}

	public Uri getUri() {
		return uri;
	}

	public int getCode() {
		return code;
	}
}

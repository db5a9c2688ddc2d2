/*
 * Keeps an in-memory list of recent VOD search entries, and separately saves and loads entry lists
 * in the "search_record" preferences file. addRecord changes only the in-memory list; to persist a
 * list, pass it to saveRecords. Only name and abbName survive storage: entry i is stored as
 * Status_key plus i and Status_value plus i, with the count under Status_key_size. The context
 * comes from the first getInstance call.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录
 */
public class SearchHistory {
	private static final String PREFS_NAME = "search_record";
	private static SearchHistory instance = null;

	private static Context context; // 用来从sp中存取数据的

	private ArrayList<VOD> history = new ArrayList<VOD>();

	private SearchHistory()
	{
	}

	/**
	 * 获取该类的实例
	 *
	 * @return
	 */
	public static SearchHistory getInstance(Context cont) {
		if (instance == null) {
			context = cont;
			instance = new SearchHistory();
		}
		return instance;
	}

	/**
	 * 添加搜索结果
	 *
	 * @param classify
	 */
	public void addRecord(VOD classify) {
		// 记录数达到6条时移除末尾的记录
		while (history.size() >= 6)
		{
			// The list is trimmed to five before the new entry goes in, so it holds at most six.
			// Example: six entries drop to five, and the new one brings it back to six.
			history.remove(history.size() - 1);
		}
		// An older entry with the same name is dropped so that the re-added one moves to the
		// front.
		for (int i = 0; i < history.size(); i++) {
			String name = history.get(i).getName();
			if (name != null) {
				if (name.equals(classify.getName()))
					history.remove(i);
			}
		}
		/**
		 * 中文名或缩写名为空的数据不存放
		 */
		if(StringUtils2.isEmpty(classify.getName()) || StringUtils2.isEmpty(classify.getAbbName())) return ;
		// The newest entry goes first. A rejected entry has still caused the trim and the
		// duplicate removal above.
		history.add(0, classify);

	}

	private static final String PREFS_SIZE_KEY = "Status_key_size";

	private static final String PREFS_KEY = "Status_key";
	private static final String PREFS_VALUE = "Status_value";

	/**
	 *
	 * 读取历史记录
	 *
	 * @return
	 */

	public List<VOD> loadRecords() {

		SharedPreferences pre = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		//key + size
		int size = pre.getInt(PREFS_SIZE_KEY, 0);

		List<VOD> container = new ArrayList<VOD>();
		// Missing slots read back as empty strings, and a stored count of 0 or no count at all
		// gives an empty list.
		for (int i = 0; i < size; i++) {
			VOD temp = new VOD();
			temp.setName(pre.getString(PREFS_KEY + i, ""));
			temp.setAbbName(pre.getString(PREFS_VALUE + i, ""));
			container.add(temp);
		}
		return container;

	}

	/**
	 * 保存历史记录
	 *
	 * @param load
	 * @return 是否保存成功
	 *
	 */
	public boolean saveRecords(List<VOD> load) {
		SharedPreferences pre = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor edit = pre.edit();

		//key + size
		edit.putInt(PREFS_SIZE_KEY, load.size());
		// Slots at or past the new size keep data from earlier saves, but loadRecords ignores them
		// because it stops at the stored count.
		for (int i =0; i<load.size(); i++)
		{
			edit.putString(PREFS_KEY + i, load.get(i).getName());
			edit.putString(PREFS_VALUE + i, load.get(i).getAbbName());
		}
		boolean res  = edit.commit();

		return res;

	}

}

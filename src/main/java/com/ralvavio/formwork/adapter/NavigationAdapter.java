/*
 * Presents home modules as icon-and-name tiles, ordered by each module's sequence number. The
 * constructor and setModules sort the given list in place through sortModules before the adapter
 * uses it, so the caller's list is reordered too. getView loads the logo through
 * DefaultImageDisplayer only when one is set. It also stores the module on the tile under
 * R.id.tag_first, so click handlers can read it back from the view.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.bean.appbase.HomeModule;
import com.sh.pangea.zj.R;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NavigationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HomeModule> modules;

	public NavigationAdapter(Context context, List<HomeModule> modules) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.modules = modules;
		// The sort works on the caller's list object, not on a copy.
		sortModules(modules);
	}

	@Override
	public int getCount() {
		return modules != null ? modules.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return modules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavigationItemHolder holder = null;
		if (convertView == null) {
			holder = new NavigationItemHolder();
			convertView = inflater.inflate(R.layout.item_navigation_function, parent, false);

			holder.iconView = (ImageView) convertView.findViewById(R.id.navigation_function_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.navigation_function_text);

			convertView.setTag(holder);
		} else {
			holder = (NavigationItemHolder) convertView.getTag();
		}

		// After binding, the module is also stored under R.id.tag_first, separate from the holder
		// in the view's plain tag. A null module skips binding but is still stored as null.
		HomeModule homeModule = modules.get(position);
		if (homeModule != null) {
			String logo = homeModule.getModuleLogo();
			if (!TextUtils.isEmpty(logo)) {
				// When the logo is empty or null nothing is loaded, and the icon view is left as
				// it was.
				DefaultImageDisplayer.getInstance().displayWithOptions(logo, holder.iconView, 1, null);
			}
			String moduleName = homeModule.getModuleName();
			if (moduleName != null) {
				holder.nameView.setText(moduleName);
			}
		}

		/*
		 * 将HomeModule放入tag中便于其它操作
		 */
		convertView.setTag(R.id.tag_first, homeModule);

		return convertView;
	}

	// --------------------------- 数据的修改 ---------------------------
	public void setModules(List<HomeModule> modules) {
		// Sorting before the assignment means getView never sees the unsorted order.
		sortModules(modules);
		this.modules = modules;
		notifyDataSetChanged();
	}

	// --------------------------- 辅助方法 ---------------------------
	private void sortModules(List<HomeModule> modules) {
		/*
		 * 根据每个条目的排序号排序
		 */
		if (modules != null) {
			// Collections.sort is stable, so modules with equal sequence numbers keep their
			// relative order.
			Collections.sort(modules, new Comparator<HomeModule>() {
				@Override
				public int compare(HomeModule lhs, HomeModule rhs) {
					return compareModules(lhs, rhs);
				}

				/**
				 * 比较两个Module
				 */
				public int compareModules(HomeModule lhs, HomeModule rhs) {
					// A null on either side counts as equal, so null entries do not throw here.
					// For two non-null modules, getSeq must return a non-null Comparable. For
					// example, seq 1 against seq 3 gives a negative result, so the module with seq
					// 1 comes first.
					if (lhs != null && rhs != null) {
						return lhs.getSeq().compareTo(rhs.getSeq());
					}
					return 0;
				}

			});
		}
	}

	// --------------------------- 内部类 ---------------------------
	public class NavigationItemHolder {
		ImageView iconView;
		TextView nameView;
	}
}

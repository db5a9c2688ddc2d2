/*
 * Binds HomeModule entries to icon cells in a list or grid, loading each module's logo through
 * DefaultImageDisplayer. updateModules sorts the new list by seq, replaces the held list and
 * refreshes. Each returned cell carries its HomeModule under the tag_first key, so click handlers
 * can read it back from the view.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sh.bean.appbase.HomeModule;
import com.sh.pangea.zj.R;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeModuleAdapter extends BaseAdapter {
    private List<HomeModule> modules;
    private Context context;

    public HomeModuleAdapter(List<HomeModule> modules, Context context) {
        this.modules = modules;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the adapter can be built before data arrives.
        return modules != null ? modules.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return modules.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Holder recycling: a new cell is inflated and its icon looked up once, then reused
        // through the view's default tag on later calls.
        HomeModuleViewHolder holder = null;
        if (view == null) {
            holder = new HomeModuleViewHolder();

            view = View.inflate(context, R.layout.pingju_icon_item, null);

            holder.icon = (ImageView) view.findViewById(R.id.icon_show);

            view.setTag(holder);

        } else {
            holder = (HomeModuleViewHolder) view.getTag();
        }

        HomeModule module = modules.get(i);
        // For a null module, no logo request is made, but null is still stored under tag_first
        // below.
        if (module != null) {

            String moduleLogo = module.getModuleLogo();
            // An empty or null logo URL makes no image request.
            if (!TextUtils.isEmpty(moduleLogo)) {
                DefaultImageDisplayer.getInstance().displayWithOptions(
                        moduleLogo, holder.icon, 1, null);
            }
        }

        // 设置view绑定数据
        view.setTag(R.id.tag_first, module);

        return view;

    }

    /**
     * 更新数据
     */
    public void updateModules(List<HomeModule> modules) {
        // 添加排序
        Collections.sort(modules, new Comparator() {

            // Sorts ascending by seq; for example seqs 3, 1, 2 become 1, 2, 3. If either module is
            // null, the pair compares as equal.
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareBySeq((HomeModule) lhs, (HomeModule) rhs);
            }

            public int compareBySeq(HomeModule first, HomeModule second) {

                if (first != null && second != null) {
                    return first.getSeq().compareTo(second.getSeq());
                }
                return 0;
            }
        });
        // Collections.sort reordered the caller's list in place, so the adapter and caller now
        // share that same sorted list.
        this.modules = modules;
        notifyDataSetChanged();
    }

    /**
     * Caches the icon lookup so recycled cells skip findViewById.
     */
    private static class HomeModuleViewHolder {
        ImageView icon;
    }
}

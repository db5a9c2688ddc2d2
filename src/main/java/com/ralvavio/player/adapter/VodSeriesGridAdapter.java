/*
 * Splits a series into fixed-size pages and shows one grid cell per page, labelled with the first
 * and last episode numbers of that page. getCount derives the page count from the episode count
 * and page size and caches it in pageCount, which getView then uses to find the last page. Each
 * cell stores its one-based inclusive episode range in tag_four. Click handlers can read the range
 * from there. The cell whose zero-based position equals currentPage is drawn in the theme colour.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VodSeriesList;

import java.util.List;

public class VodSeriesGridAdapter extends BaseAdapter {
	/**
	 * Cached size of seriesList, kept in step by the constructor and setSeriesList and used for
	 * all range arithmetic.
	 */
	private int seriesCount;
	/**
	 * Zero-based, matched directly against the grid position in getView.
	 */
	private int currentPage;
	private int pageCount;
	/**
	 * Must be positive, as getCount and getPageForIndex divide by it.
	 */
	private int pageSize = 18;
	private List<VodSeriesList> seriesList;
	private final Context context;

	public VodSeriesGridAdapter(Context context, List<VodSeriesList> seriesList) {
		super();
		this.context = context;
		if (seriesList == null) {
			this.seriesCount = 0;
		} else {
			this.seriesCount = seriesList.size();
		}
		this.seriesList = seriesList;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the current page unchanged and calls setCurrentPage only to trigger
	 * notifyDataSetChanged.
	 */
	public void setSeriesList(List<VodSeriesList> seriesList) {
		if (seriesList == null) {
			this.seriesCount = 0;
		} else {
			this.seriesCount = seriesList.size();
		}
		this.seriesList = seriesList;
		setCurrentPage(currentPage);
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		notifyDataSetChanged();
	}

	/**
	 * Returns a one-based, inclusive episode range for a one-based page number, with pages below 1
	 * treated as page 1. With 40 episodes and a page size of 18, page 1 gives [1, 18], page 2
	 * gives [19, 36] and page 3 gives [37, 40].
	 */
	public int[] getPageRange(int page) {
		if (page < 1) {
			page = 1;
		}

		int[] range = new int[2];
		range[0] = ((page - 1) * pageSize) + 1;
		if (pageSize * page < seriesCount) {
			range[1] = pageSize * page;
		} else {
			range[1] = seriesCount;
		}

		return range;
	}

	@Override
	public int getCount() {
		// Rounds up, e.g. 40 episodes of 18 per page gives 2 full pages plus 1 partial page, so 3
		// in total.
		pageCount = seriesCount / pageSize;
		if (seriesCount % pageSize != 0) {
			pageCount = pageCount + 1;
		}

		// 没有数据时也显示一页
		if (pageCount == 0) {
			return 1;
		}
		return pageCount;
	}

	/**
	 * Maps a zero-based episode index to a zero-based page, e.g. index 20 with 18 per page is page
	 * 1.
	 */
	public int getPageForIndex(int index) {
		int page = index / pageSize;
		return page;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.vod_details_horizontal_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == currentPage) { 
			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_theme_main));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.vod_black));
		}

		int[] range = getPageRange(position + 1);
		// Relies on pageCount cached by getCount; the last page always ends at the final episode.
		if (position >= pageCount - 1) {
			range[1] = seriesCount;
		}
		convertView.setTag(R.id.tag_four, range);

		int r0 = range[0];
		int r1 = range[1];
		if (seriesList != null && seriesCount > 0) {
			// With an empty non-null list, the single page gets the range 1 to 0, so it is
			// left without a label.
			VodSeriesList series0 = seriesList.get(r0 - 1);
			VodSeriesList series1 = seriesList.get(r1 - 1);
			// Labels use the episodes' own sequence values, not the computed indices, so gaps in
			// numbering show in the label.
			String s0 = series0.getSeriesList_seq();
			String s1 = series1.getSeriesList_seq();
			holder.titleView.setText(String.format("%s-%s", padNumber(s0), padNumber(s1)));
		}
		
		return convertView;
	}

	/**
	 * Adds a leading zero only to single-digit values 1 to 9, e.g. "5" becomes "05" while "0" and
	 * "12" stay as they are. A one-character input must be a digit, since it goes through
	 * Integer.parseInt.
	 */
	private String padNumber(String numberStr) {
		String result = numberStr;
		if (numberStr.length() == 1) {
			int number = Integer.parseInt(numberStr);
			if (number > 0 && number <= 9) {
				result = String.format("0%s", numberStr);
			}
		}
		return result;
	}

	private static class ViewHolder {
		private TextView titleView;
	}
}

/*
 * Shows a placeholder page with a search bar. The last saved search keyword, if there is one,
 * replaces the hint text, and tapping the bar opens the whole-search activity.
 */
package com.ralvavio.formwork.ui.home;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.ui.activity.WholeSearchActivity;
import com.ralvavio.utils.SearchKeywordManager;

/**
 * 空白界面
 */
public class EmptyVodFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_empty_vod, container, false);

		TextView text = (TextView)view.findViewById(R.id.tv_search_toast);
		
		String keyword = SearchKeywordManager.getInstance(getActivity()).getKeyword();
		
		// With no saved keyword, the text from the layout stays.
		if(keyword !=null) {
			text.setText(keyword);
		}
				
		// The keyword is read only once, when the view is created, so later keyword changes appear
		// only after the view is recreated.
		view.findViewById(R.id.ln_search_so).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WholeSearchActivity.class);
				getActivity().startActivity(intent);
				
			}
		});
			
		return view;
		
	}

}

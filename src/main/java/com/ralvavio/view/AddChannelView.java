/*
 * Shows a list of channels that can be added, switching between a ListView and a LoadingDate
 * status view. A caller passes all channels and the already selected subset to setChannels and
 * registers an AddChannelListener. Each tap on a row is passed to that listener by position, and
 * the adapter is then told to redraw. A touch-to-refresh on the status view asks the listener to
 * reload. The listener is optional: with none set, taps and refresh requests are dropped.
 */
package com.ralvavio.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.adapter.SelectChannelAdapter;

import java.util.List;

public class AddChannelView extends LinearLayout implements LoadingDate.TouchRefreshListener{
    private List<Tv> selectedChannels;
    private AddChannelListener listener;
    private SelectChannelAdapter adapter;
    private ListView listView;
    private List<Tv> channels;
    private LoadingDate loadingDate;
    private Context context;

    public AddChannelView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setChannels(List<Tv> channels, List<Tv> selectedChannels){
        // A null or empty list sets status code 4 and hides the list, and no adapter is built.
        if (channels == null || channels.size() == 0) {
            setLoadingState(4);
        } else {
            showLoading();
            loadingDate.setState(3);
            this.channels = channels;
            this.selectedChannels = selectedChannels;
            // Each call with data builds a new adapter over the given lists, replacing the
            // previous one.
            adapter = new SelectChannelAdapter(context, this.channels,this.selectedChannels);
            listView.setAdapter(adapter);
        }
    }
    public void setLoadingState(int state) {
        loadingDate.setState(state);
        listView.setVisibility(GONE);
    }

    public void showLoadError() {
        loadingDate.setState(1);
        listView.setVisibility(GONE);
    }

    public void showLoading() {
        listView.setVisibility(VISIBLE);
        loadingDate.setState(3);
    }
    /**
     *  出始化view
     *
     * @return 返回view
     */
    private View initView() {
        View view = View.inflate(context, R.layout.view_addchannel, this);
        listView = (ListView) view.findViewById(R.id.addchannel_item_lv);
        loadingDate = (LoadingDate)view.findViewById(R.id.addchannel_item_ld);
        // This view is the refresh target, so a refresh touch on the status view runs
        // onTouchRefresh.
        loadingDate.setOnTouchRefresh(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChannelClick(position);
                // Runs after the listener has handled the tap, so the rows are redrawn with
                // whatever the listener changed.
                AddChannelView.this.adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
    public void requestRefresh() {
        if (listener != null) {
            listener.onRefreshRequest(this);
        }
    }
    private void onChannelClick(int position) {
        if (listener != null) {
            listener.onChannelClick(position);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off both tap and refresh callbacks.
     */
    public void setOnRefreshLisioner(AddChannelListener lisioner) {
        this.listener = lisioner;
    }

    @Override
    public void onTouchRefresh() {
        showLoadError();
        requestRefresh();
    }

    /**
     *  AddChannelView的回调
     */

    public interface AddChannelListener {
        void onChannelClick(int position);
        void onRefreshRequest(AddChannelView view);
    }
}

/*
 * Shows a paged grid of VOD items read from the launching Intent's extras, fetching PAGE_SIZE
 * items at a time from VodNetService. When the "type" extra is "3" it loads by root category;
 * otherwise it searches with the operations code and root category. The first page, every
 * load-more and every touch-refresh all send their results to the one vodListListener. That
 * listener uses the shared startIndex to tell the first page from a later one, and it rolls
 * startIndex back when a later page fails. Tapping a cell starts playback with the track and
 * language extras.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.adapter.VodGridAdapter;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.gateway.VodNetService;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.pulltoreflash.PullToRefreshLayout;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with ActivityStack in onCreate and removes itself in onDestroy, so every
 * instance is tracked only while it exists.
 */
public class VodSecondShowActivity extends BaseActivity implements LoadingDate.TouchRefreshListener {
    public static final String EXTRA_FIELDS = "fields";
    /**
     * Page length sent with every request and the step by which startIndex moves on each
     * load-more.
     */
    private static final int PAGE_SIZE = 18;
    private String categoryName;
    private String operationsCode;
    private String rootCategoryId;
    private String showType;
    private String trackId;
    private String trackName;
    private String languageCode;
    private LoadingDate loadingView;
    private View bottomView;
    private PullToRefreshLayout refreshLayout;
    /**
     * One-based index of the first item of the page being requested; a value of 1 marks the first
     * page in every callback.
     */
    private int startIndex = 1;
    /**
     * Total item count from the latest successful response; load-more compares startIndex against
     * it.
     */
    protected int totalCount;
    private VodGridAdapter adapter;
    private List<VOD> vodList;
    private VodNetService vodService;
    /**
     * ID of the request in flight, set in onPrepare and cleared by every completion callback.
     */
    private String pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_second_more);
        // Must run before initViews and the first load, because both read showType and the ids
        // parsed from the extras.
        readIntent();
        vodService = VodNetService.getInstance(this);
        initViews();
        // showType must be non-null here, so the launching Intent has to carry the "type" extra.
        if (showType.equals("3")) {
            loadByRootCategory(rootCategoryId);
        } else {
            loadVodList(operationsCode, rootCategoryId);
        }
        ActivityStack.getInstance().addActivity(this);
    }

    private void readIntent() {
        Intent intent = getIntent();// 返回用以启动当前Activity的那个Intent
        if (intent != null) {
            String str = intent.getStringExtra(EXTRA_FIELDS);
            if(str != null){
                // The "fields" extra is expected as name&rootCategoryId&operationsCode; with fewer
                // than three parts all three fields stay null.
                String fields[] = str.split("&");
                if(fields.length>=3){
                    categoryName = fields[0];
                    rootCategoryId = fields[1];
                    operationsCode = fields[2];
                }
            }
            showType = intent.getStringExtra("type");
            trackId = intent.getStringExtra("trackid");
            trackName = intent.getStringExtra("trackname");
            languageCode = intent.getStringExtra("en");
            Logs.i("type:" + showType);
        }
    }

    private void initViews() {
        bottomView = findViewById(R.id.grid_bottom);
        TextView titleView = (TextView) findViewById(R.id.tv_title_name);
        if (categoryName != null) {
            titleView.setText(categoryName);
        }

        findViewById(R.id.ib_black).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reset here, although the actual removal of the screen is left to activityStack.
                startIndex = 1;
                activityStack.removeActivity(VodSecondShowActivity.this);
            }
        });
        ImageView iconView = (ImageView) findViewById(R.id.iv_type);
        // The filter icon is hidden for type "3" only; its click handler is still attached.
        if (showType.equals("3")) {
            iconView.setVisibility(View.GONE);
        }
        iconView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("categoryName", categoryName);
                bundle.putString("rootCategoryID", rootCategoryId);
                bundle.putString("operationsCode", operationsCode);
                openActivity(VodSecondScreeningActivity.class, bundle);
            }
        });

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.PullRefreshListener() {

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: with totalCount 30, startIndex goes from 1 to 19, and 19 is within
                // range, so page two is requested. The next pull makes it 37, which is past 30, so
                // no request is sent and the layout is finished with code 17 instead. The > 0 test
                // rejects non-positive values.
                startIndex += PAGE_SIZE;
                if (startIndex <= totalCount && startIndex > 0) {
                    if (showType.equals("3")) {
                        loadByRootCategory(rootCategoryId);
                    } else {
                        loadVodList(operationsCode, rootCategoryId);
                    }

                } else {
                    pullToRefreshLayout.loadMoreFinish(17);
                }
            }

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        GridView gridView = (GridView) findViewById(R.id.gv_show);
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the cell view's tag, not from the adapter position, so
                // VodGridAdapter must set R.id.tag_first on each cell.
                VOD vod = (VOD) view.getTag(R.id.tag_first);
                PlayerLauncher.getInstance(VodSecondShowActivity.this).playVodWithTrack(vod,trackId,trackName,languageCode);
            }
        });
        vodList = new ArrayList<VOD>();
        adapter = new VodGridAdapter(vodList, true);
        gridView.setAdapter(adapter);
        loadingView = (LoadingDate) findViewById(R.id.vod_second_loading_date);
        loadingView.setOnTouchRefresh(VodSecondShowActivity.this);
    }

    private void loadByRootCategory(String rootCategoryId) {
        vodService.getVodListByCategory(rootCategoryId, startIndex, PAGE_SIZE, 10000, 10000,vodListListener);
    }

    private void loadVodList(String operationsCode, String rootCategoryId) {
        vodService.searchVod(operationsCode, rootCategoryId, startIndex, PAGE_SIZE, 10000,10000,vodListListener);
    }

    /**
     * Shared by both query paths; every callback branches on startIndex == 1 to pick between the
     * full-screen loading view and the pull-up layout.
     */
    GetVodListCommonListener vodListListener = new GetVodListCommonListener() {

        @Override
        public void onPrepare(String requestID) {
            if (startIndex == 1) {
                loadingView.setState(1);
            }
            // The ID of any earlier request still recorded is passed to VodManager.hasConfig
            // before the new ID replaces it.
            if(pendingRequest!=null){
                VodManager.getInstance(VodSecondShowActivity.this).hasConfig(pendingRequest);
            }
            pendingRequest = requestID;
        }

        @Override
        public void onExection(Exception e) {
            if (startIndex == 1) {
                loadingView.setState(2);
            } else {
                // Undoing the step keeps the failed page retryable; for example, a failed request
                // at 19 returns startIndex to 1, so the next pull asks for 19 again.
                startIndex -= PAGE_SIZE;
                refreshLayout.loadMoreFinish(1);
            }
            pendingRequest = null;
        }

        @Override
        public void onFail(int rtnCode) {
            if (startIndex == 1) {
                loadingView.setState(2);
            } else {
                startIndex -= PAGE_SIZE;
                refreshLayout.loadMoreFinish(1);
            }
            pendingRequest = null;
            // A return code of -2 also triggers a logout through LoginProxy, in addition to the
            // normal failure handling.
            if(rtnCode == -2){
              LoginProxy.getInstance(VodSecondShowActivity.this).onLogout();
            }
        }

        @Override
        public void onSuccess(List<VOD> list, int total) {
            if (startIndex == 1) {
                loadingView.setState(3);
                // Only the first page replaces the contents; later pages are appended to the same
                // vodList below.
                vodList.clear();
                // The bottom view shows only when the first page holds fewer than the total: 12 of
                // 12 hides it, while 18 of 40 shows it.
                if (list.size() == total) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                refreshLayout.loadMoreFinish(0);
            }
            // Refreshed on every success, so the load-more bound follows the server's latest
            // total.
            totalCount = total;
            pendingRequest = null;
            vodList.addAll(list);
            adapter.updateVods(vodList, true);
        }

    };

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onTouchRefresh() {
        // Repeats the request at the current startIndex without resetting it, so it re-fetches
        // whichever page was last in play.
        if (showType.equals("3")) {
            loadByRootCategory(rootCategoryId);
        } else {
            loadVodList(operationsCode, rootCategoryId);
        }
    }

}

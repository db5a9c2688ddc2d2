/*
 * Builds a video-on-demand home screen in which a tab strip sits over a ViewPager holding one
 * VodPageView per menu entry. onCreateView reads the arguments, wires the views and registers
 * callbacks on two shared managers. MenuConfigLoader supplies the list of menus that becomes the
 * pages, and MenuConfigDispatcher supplies each menu's category and video data. Selecting a tab
 * shows any cached data for it at once and posts a delayed message to handler2, which then
 * requests fresh data for that menu. Results are stored in dataCache by tab index and are applied
 * only while they still match the page at currentIndex.
 */
package com.ralvavio.formwork.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.formwork.base.GuideFragment;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.MenuConfigDispatcher;
import com.ralvavio.formwork.data.MenuConfigLoader;
import com.ralvavio.formwork.ui.activity.NoTitleWebViewActivity;
import com.ralvavio.formwork.ui.activity.WholeSearchActivity;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.PageNavigator;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.paper.MenuPagerAdapter;
import com.ralvavio.view.paper.TabPageIndicator;
import com.ralvavio.view.paper.VodPageView;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述:点播主页
 */
public class VodHomeFragment extends GuideFragment implements View.OnClickListener, LoadingDate.TouchRefreshListener {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private MenuConfigDispatcher menuDataManager;
    private MenuConfigLoader categoryDataManager;
    private MenuPagerAdapter pagerAdapter;
    private List<VodPageView> pages;
    private LoadingDate loadingView;
    private List<MenueConfig> menuConfigs;
    /**
     * Index of the selected tab, written only in onSelect; it starts at 0, so results that arrive
     * before any selection are matched against page 0.
     */
    private int currentIndex;
    /**
     * trackId and trackName are the prefixes of the comma-joined path and name handed to each
     * page; they stay null when the fragment has no arguments.
     */
    private String trackId;
    private String trackName;
    private String enFlag;
    public static final int loadMenuWhat = 0;
    private RelativeLayout publicLayout;
    private LinearLayout privateLayout;
    /**
     * Last category list shown for each tab index; an entry is replaced only when a non-empty
     * result differs from it, as judged in notifyLoaded.
     */
    SparseArray<List<Map.Entry<VodCategory, List<VOD>>>> dataCache = new SparseArray<List<Map.Entry<VodCategory, List<VOD>>>>();
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment; each loadMenuWhat message carries the MenueConfig to request from the dispatcher.
     */
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loadMenuWhat:
                    Logs.i("");
                    MenueConfig obj = (MenueConfig) msg.obj;
                    menuDataManager.loadMenu(obj);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_vod, container, false);

        initArguments();

        initViews(root);

        // Both callbacks are registered before loadMenuConfig is called at the end of this method,
        // so the first results can reach them.
        menuDataManager = MenuConfigDispatcher.getInstance(getActivity());

        categoryDataManager = MenuConfigLoader.getInstance(getActivity());

        menuDataManager.setCallback(new MenuConfigDispatcher.MenuCallback() {
            @Override
            public void notifyLoaded(MenueConfig menu, List<Map.Entry<MenueConfig, List<Map.Entry<VodCategory, List<VOD>>>>> list) {

                // Results can arrive after the fragment has been detached; the check stops them
                // from touching the adapter or the views.
                if (!isAdded()) {
                    return;
                }

                String showName = menu.getName();
                String code = menu.getCode();
                // Path example: trackId "a" with code "c1" gives xpath "a,c1", and an empty code
                // leaves "a"; the display name is built the same way from trackName and the menu
                // name.
                String xpath = trackId;
                String xname = trackName;
                if (!TextUtils.isEmpty(code)) {
                    xpath = trackId + "," + code;
                }

                if (!TextUtils.isEmpty(showName)) {
                    xname = trackName + "," + showName;
                }

                // The loaded menu is compared by code with the tag of the page currently shown;
                // results for a tab the user has already left are only logged.
                VodPageView page = pagerAdapter.getView(currentIndex);
                MenueConfig mc = (MenueConfig) page.getTag();
                if (mc.getCode().equals(menu.getCode())) {

                    // Only the value of the first entry of the list is displayed.
                    List<Map.Entry<VodCategory, List<VOD>>> value = list.get(0).getValue();

                    // An empty result clears the page only when nothing is cached for this tab, so
                    // earlier content stays visible.
                    if (value == null || value.size() == 0) {
                        if (dataCache.get(currentIndex) == null) {
                            page.setData(null, xpath, xname, enFlag);
                        }
                    } else {
                        List<Map.Entry<VodCategory, List<VOD>>> list2 = dataCache.get(currentIndex);
                        // Change is detected by toString length alone: a cached length of 120
                        // against a new 120 counts as the same and only calls showContent, while
                        // 120 against 135 replaces the cache and rebinds the page.
                        if (list2 == null || value.toString().length() != list2.toString().length()) {
                            Logs.i("new load data value.size" + value.toString().length());
                            dataCache.put(currentIndex, value);
                            page.setData(value, xpath, xname, enFlag);
                        } else {
                            page.showContent();
                            Logs.i("will load data is same list2.size" + list2.toString().length());
                        }
                    }

                } else {
                    Logs.i("要加载的页面以不再当前页");
                }
            }

            @Override
            public void notifyEmpty(MenueConfig menu) {

                if (!isAdded()) {
                    return;
                }
                VodPageView page = pagerAdapter.getView(currentIndex);
                MenueConfig mc = (MenueConfig) page.getTag();
                // Unlike notifyLoaded, this callback matches the current page by menu name rather
                // than by code.
                if (mc.getName().equals(menu.getName())) {

                    String showName = menu.getName();
                    String code = menu.getCode();
                    String xpath = trackId;
                    String xname = trackName;
                    if (!TextUtils.isEmpty(code)) {
                        xpath = trackId + "," + code;
                    }

                    if (!TextUtils.isEmpty(showName)) {
                        xname = trackName + "," + showName;
                    }

                    page.setData(null, xpath, xname, enFlag); // 获取数据为空
                } else {
                    Logs.i("要加载的页面以不再当前页");
                }
            }
        });
        categoryDataManager.setListener(new MenuConfigLoader.MenuConfigListener() {

            @Override
            public void onMenuConfigLoaded(List<MenueConfig> config) {

                if (!isAdded()) {
                    return;
                }

                loadingView.setState(3);// 有网络
                if (config != null && config.size() != 0) {
                    viewPager.setVisibility(View.VISIBLE);
                    tabIndicator.setVisibility(View.VISIBLE);
                    menuConfigs = config;
                    // The page list is rebuilt on every successful config, and a new adapter is
                    // then set, so the indicator always binds to fresh pages.
                    if (pages == null) {
                        pages = new ArrayList();
                    } else {
                        pages.clear();
                    }
                    for (MenueConfig menue : config) {
                        VodPageView vpv = new VodPageView(getActivity(), menue.getType());
                        // A pull refresh on a page requests that page's menu directly, skipping
                        // handler2's 400 ms delay; the result comes back through notifyLoaded.
                        vpv.setOnRefreshListening(new VodPageView.OnVodPageRefreshListener() {
                            @Override
                            public void onPageRefresh(VodPageView vod) {
                                MenueConfig config = (MenueConfig) vod.getTag();
                                vod.showFinished();
                                menuDataManager.loadMenu(config);
                            }
                        });
                        // The tag holds the page's MenueConfig; the callbacks and the refresh
                        // listener read it back to match results to pages.
                        vpv.setTag(menue);
                        pages.add(vpv);
                    }
                    pagerAdapter = new MenuPagerAdapter(pages);
                    viewPager.setAdapter(pagerAdapter);
                    tabIndicator.setViewPager(viewPager);
                } else {
                    viewPager.setVisibility(View.GONE);
                    tabIndicator.setVisibility(View.GONE);
                    loadingView.setState(4);// 有网络但是内容为零
                }

            }

            @Override
            public void onMenuConfigFailed(int errorCode) {
                // On any failure the pager and tabs are hidden, and the loading view shows a state
                // chosen by the error code.
                viewPager.setVisibility(View.GONE);
                tabIndicator.setVisibility(View.GONE);
                if (errorCode == -9) {// 网络异常
                    loadingView.setState(2);
                } else {
                    loadingView.setState(4);// 其他
                }
            }

        });
        // The loading view is put into state 1 before the request; onTouchRefresh repeats this
        // same pair of calls.
        loadingView.setState(1);
        categoryDataManager.loadMenuConfig();
        return root;
    }

    private void initArguments() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys default to empty strings for the track values and "0" for the en flag,
            // which is passed unchanged to every setData call.
            trackId = arguments.getString("trackid", "");
            trackName = arguments.getString("trackname", "");
            enFlag = arguments.getString("en", "0");
        }
    }

    private void initViews(View root) {

        View ib_black = root.findViewById(R.id.ib_black);
        // The back button appears only when entryMode is non-zero; clicking it removes the hosting
        // activity from ActivityStack.
        if (AppConfig2.entryMode != 0) {
            ib_black.setVisibility(View.VISIBLE);
            ib_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityStack.getInstance().removeActivity(getActivity());
                }
            });
        }
        root.findViewById(R.id.ln_search_so).setOnClickListener(this);
        TextView tv_search_toast = (TextView) root.findViewById(R.id.tv_search_toast);
        tv_search_toast.setText("搜索");
        loadingView = (LoadingDate) root.findViewById(R.id.vod_home_loading_date);
        loadingView.setOnTouchRefresh(this);
        tabIndicator = (TabPageIndicator) root.findViewById(R.id.horizon_listview);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager_vod);
        tabIndicator.setOnselect(new TabPageIndicator.OnSelectListener() {
            @Override
            public void onSelect(int p) {
                currentIndex = p;
                MenueConfig menue = menuConfigs.get(p);
                // Pending load messages are dropped so that only the latest selection within 400
                // ms triggers a request; for example, moving quickly through tabs 1, 2 and 3 sends
                // a single request, for tab 3.
                while (handler2.hasMessages(loadMenuWhat)) {
                    handler2.removeMessages(loadMenuWhat);
                }
                final Message msg = handler2.obtainMessage();
                msg.what = loadMenuWhat;
                msg.obj = menue;
                handler2.sendMessageDelayed(msg, 400);
                // Cached data for the tab is rebound at once, with the same path and name rules as
                // the callbacks; without a cache entry the page gets showFinished until the
                // delayed request returns.
                List<Map.Entry<VodCategory, List<VOD>>> list = dataCache.get(p);
                VodPageView page = pagerAdapter.getView(p);
                if (list != null) {
                    String showName = menue.getName();
                    String code = menue.getCode();
                    String xpath = trackId;
                    String xname = trackName;
                    if (!TextUtils.isEmpty(code)) {
                        xpath = trackId + "," + code;
                    }

                    if (!TextUtils.isEmpty(showName)) {
                        xname = trackName + "," + showName;
                    }
                    page.setData(list, xpath, xname, enFlag);
                } else {
                    page.showFinished();
                }
            }
        });
        // Opens NoTitleWebViewActivity with the extra mold set to 0.
        Button bt_yaoqing = (Button) root.findViewById(R.id.btn_needtointranet);
        bt_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoTitleWebViewActivity.class);
                intent.putExtra("mold", 0);
                startActivity(intent);
            }
        });

        View btn_left = root.findViewById(R.id.mycollection_top_left_bt);
        btn_left.setVisibility(View.GONE);

        ((TextView) root.findViewById(R.id.title_name)).setText(R.string.dianbo);


        publicLayout = (RelativeLayout) root.findViewById(R.id.rl_public);
        privateLayout = (LinearLayout) root.findViewById(R.id.ll_private);


    }

    /**
     * True shows the private layout, and also calls showGuide with the key isFistLoginVod when
     * entryMode is 0; false shows the public layout. Exactly one of the two layouts is visible
     * afterwards.
     */
    private void setPrivateMode(boolean isPrivateMode) {

        if (isPrivateMode) {

            if (AppConfig2.entryMode == 0) {
                showGuide(getActivity(), "isFistLoginVod");
            }
            publicLayout.setVisibility(View.GONE);
            privateLayout.setVisibility(View.VISIBLE);

        } else {
            publicLayout.setVisibility(View.VISIBLE);
            privateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // The layout mode is recomputed from PageNavigator.isPortalConfigured on every resume,
        // before super.onResume.
        setPrivateMode(PageNavigator.isPortalConfigured(getActivity()));
        super.onResume();

        PageTracker.onPageStart(getClass());

        // The adapter exists only after the first successful menu config, hence the null check
        // here and in onPause.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter.stopPage(currentIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The guide is dismissed on pause unless entryMode is 1.
        if (AppConfig2.entryMode != 1) {
            dismissGuide();
        }

        PageTracker.onPageEnd(getClass());

        if (pagerAdapter != null) {
            pagerAdapter.startPage(currentIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search entry is handled; it opens WholeSearchActivity.
        switch (v.getId()) {
            case R.id.ln_search_so:
                Intent intent1 = new Intent(getActivity(), WholeSearchActivity.class);
                startActivity(intent1);
                break;

        }
    }

    @Override
    public void onTouchRefresh() {
        // A retry from the loading view repeats the initial request sequence from onCreateView.
        loadingView.setState(1);
        categoryDataManager.loadMenuConfig();
    }
}

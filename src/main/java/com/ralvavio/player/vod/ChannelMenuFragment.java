/*
 * Builds the player's channel-picker menu: a left list of channel groups, a right list of channels
 * with their current programmes, and a single picture ad. Startup runs through uiHandler.
 * onCreateView posts message 5, which shows cached groups or requests them. Message 6 then picks
 * the group that matches the player state, and message 7 asks TvListLoader2 for that group's
 * channels. Its callback posts message 8 so FavoriteChannelCache loads programme data before
 * showEpg fills the right list. The favourites group goes through FavoriteChannelLoader instead
 * and ends in the same programme request, and both paths share the channels field and the
 * favoriteMode flag, so the last callback to arrive decides what is drawn.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.data.AdInfoLoader;
import com.ralvavio.formwork.data.FavoriteChannelCache;
import com.ralvavio.formwork.data.FavoriteChannelLoader;
import com.ralvavio.formwork.data.FavoriteEpgLoader;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.data.TvListLoader2;
import com.ralvavio.formwork.gateway.SearchGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.TvGroupGateway;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.player.adapter.ChannelEpgAdapter;
import com.ralvavio.player.adapter.TvGroupAdapter;
import com.ralvavio.player.observer.AdManager2;
import com.ralvavio.player.observer.MenuStateController;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.HandlerHelper;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ViewUtil2;
import com.ralvavio.service.callback.ChannelSearchListener;
import com.ralvavio.service.callback.GetTvGroupsListener;
import com.ralvavio.utils.TvListCache;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the ad area itself and reacts to the player callbacks it overrides:
 * onPlaybillVisibility, onStateChanged and onAdStateChanged.
 */
public class ChannelMenuFragment extends BasePlayerFragment implements OnClickListener {

    /**
     * These views are filled in by ViewUtils.inject in onCreateView and are null before that call,
     * so nothing may touch them earlier.
     */
    @ViewInject(R.id.online_player_selchannel_programlistview)
    private ListView programListView; // 频道列表
    @ViewInject(R.id.online_player_selchannel)
    private ListView channelListView; // 频道分类列表
    @ViewInject(R.id.no_data_relativelayout)
    private RelativeLayout emptyLayout; // 空页面
    @ViewInject(R.id.no_collect_imageview)
    private ImageView emptyImage;
    @ViewInject(R.id.no_data_text)
    private TextView emptyText;
    @ViewInject(R.id.online_player_selchannel_ad)
    private RelativeLayout adLayout; // 广告
    @ViewInject(R.id.online_selchannel_ad_close_imageview)
    private ImageView adCloseButton; // 广告关闭按钮
    @ViewInject(R.id.online_selchannel_ad_imageview)
    private ImageView adImageView;

    /**
     * Shared player state. The menu reads the playing channel id, the cached groups and the seek
     * offset from it, and writes the chosen channel and programme names back.
     */
    private PlayerState playerState;
    private TvGroupAdapter groupAdapter; // 频道分类Adapter
    private ChannelEpgAdapter channelAdapter; // 频道列表Adapter

    private FavoriteChannelLoader favoriteManager; // 收藏管理者
    private FavoriteChannelLoader.FavoriteChannelListener favoriteListener; // 收藏监听
    private TvListLoader2 channelListManager; // 频道列表管理者
    private TvListLoader2.TvListObserver channelListListener; // 频道列表监听
    private AdInfoLoader adManager; // 广告管理者
    private AdInfoLoader.AdObserver adListener; // 广告监听
    private FavoriteChannelCache epgManager; // 节目单管理者
    private FavoriteChannelCache.FavoriteChannelListener epgListener; // 节目单监听

    /**
     * True until message 2 first auto-selects the "全部" group. After that, message 2 does nothing,
     * so the fallback to all channels happens at most once per fragment.
     */
    private boolean initialLoad = true; // 初次加载

    /**
     * The list currently bound to channelAdapter; taps and scroll-to-playing index into it. The
     * renderers set it to the same object as channels, so clearing it also empties channels.
     */
    private List<Tv> displayedChannels = null; // 频道列表
    /**
     * Type of the selected group. -2 is the favourites entry and -1 the all-channels entry added
     * by addFavoriteAndAllGroups; showChannels saves to TvListCache only while this is -1.
     */
    private int groupType = 0; // 当前分类

    private List<Tv> getChannels() {
        return channels;
    }

    /**
     * Replaces a null result with an empty list, so channels is never null after a loader
     * callback. The list passed in is stored as is, not copied.
     */
    private void setChannels(List<Tv> channels2) {
        if (channels2 == null) {
            channels2 = new ArrayList<Tv>();
        }

        channels = channels2;
    }

    private List<Tv> channels = new ArrayList<Tv>(); // 频道列表数据：收藏或全部
    private List<TvGroup> tvGroups = new ArrayList<TvGroup>(); // 频道分类数据

    /**
     * Chooses the renderer in showEpg. It is true after picking an ordinary group, which leads to
     * showFavoriteChannels. It is false after picking the favourites group or restoring a
     * logged-in user's favourites, which leads to showChannels.
     */
    private boolean favoriteMode = false;

    private boolean isFavoriteMode() {
        return favoriteMode;
    }

    private void setFavoriteMode(boolean favoriteMode) {
        this.favoriteMode = favoriteMode;
    }

    /**
     * Runs menu steps on the main thread, keyed by what code. Calling removeMessages(what) before
     * a send keeps only the latest pending request of that code.
     */
    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Fallback selection. Position 1 is the "全部" group inserted after "喜爱", so this
                // highlights it and loads all channels (type -1, load type 0). It is reached when
                // favourites fail to load or the user isn't logged in.
                case 2:
                    // 默认选中
                    if (initialLoad && groupAdapter != null) {
                        groupAdapter.setSelectedPosition(1);
                        groupAdapter.notifyDataSetChanged();
                        setFavoriteMode(true);
                        initialLoad = false;
                        groupType = -1;
                        loadChannelsByGroup(-1, 0);
                    }
                    break;
                // Rebinds the rows after the menu is shown again and re-centres the playing
                // channel.
                case 3:
                    // 刷新频道列表
                    if (channelAdapter != null) {
                        channelAdapter.notifyDataSetChanged();
                        scrollToPlayingChannel(displayedChannels);
                    }
                    break;
                case 5:
                    // 显示频道分类
                    restoreSelection();
                    break;
                case 6:
                    // 从播放信息中恢复当前频道分类
                    restoreSelectionFromPlayer();
                    break;
                // obj holds the group type boxed as an Integer, and arg1 holds the load type.
                // restoreSelectionFromPlayer posts this with an 800 ms delay.
                case 7:
                    // 加载指定分类的频道列表
                    int selectedType = (Integer) msg.obj;
                    int loadType = msg.arg1;
                    loadChannelsByGroup(selectedType, loadType);
                    break;
                // arg1 carries the TvListLoader2 request code, which is used as the programme page
                // type. -1 (all channels) maps to 0; for example, request code -1 gives
                // loadEpgs(0) and request code 5 gives loadEpgs(5).
                case 8:
                    int type = msg.arg1;
                    if (type == -1) {
                        requestEpgPage(0);
                    } else {
                        requestEpgPage(type);
                    }
                    break;

                // Reached through scheduleRefresh on scrolling and on player state 2; notifies
                // PlayerCommandManager observers with -1.
                case 12:
                    PlayerCommandManager.getInstance().notifyObservers(-1);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Key of the group request in flight. onPrepare sets it and every outcome clears it; a key
     * still set when a new request starts, or when the fragment is destroyed, is passed to
     * SystemGateway.isDeviceRegistered.
     */
    private String groupRequestKey = null; // 频道分类请求
    /**
     * Click-through link of the shown picture ad, or null when no picture ad is shown. onClick
     * opens it only when it is non-empty.
     */
    private String adUrl = null; // 广告链接
    /**
     * Name of the last clicked group, sent in the playback tracking string "选台,<name>".
     */
    private String groupName = ""; // 分类名称
    private DisplayImageOptions displayOptions; // 广告图片显示配置

    /**
     * Order matters here. Views are injected first, then all four observers are registered before
     * message 5 starts the load chain, so no loader callback is missed. Message 5 is only queued,
     * so it runs after this method returns and after initDisplayOptions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.online_player_selchannel, container, false);
        ViewUtils.inject(this, view);
        playerState = PlayerState.getInstance(); // 播放信息
        setListListeners();
        registerChannelListListener();
        registerFavoriteListener();
        registerEpgListener();
        registerAdListener();
        emptyHook();
        uiHandler.sendEmptyMessage(5);
        initDisplayOptions();
        setClickListeners();
        channelListView.setSelection(0);
        return view;

    }

    private void emptyHook() {

    }

    /**
     * Both the whole ad area and its close button are routed to onClick.
     */
    private void setClickListeners() {
        adCloseButton.setOnClickListener(this);
        adLayout.setOnClickListener(this);
    }

    /**
     * A group click highlights the group and loads it, and a channel click starts playback. Every
     * scroll callback on either list goes to scheduleRefresh.
     */
    private void setListListeners() {
        // 频道分类列表项单击事件
        channelListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                groupAdapter.setSelectedPosition(position);
                groupAdapter.notifyDataSetChanged();
                onGroupSelected(position);
            }

        });

        // 频道列表项单击事件
        programListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The programme name currently shown in the tapped row, used when the EPG cache
                // has no name. Missing or empty text becomes the nodata string.
                TextView channelEpgName = (TextView) view.findViewById(R.id.channel_epg_name);//当前的节目名称
                String epgName = getResources().getString(R.string.nodata);
                if (channelEpgName.getText() != null) {
                    epgName = channelEpgName.getText().toString();
                    if (epgName == null || TextUtils.isEmpty(epgName)) {
                        epgName = getResources().getString(R.string.nodata);
                    }
                    Log.i("TGH", "点击选台栏中指定的频道   onItemClick:   channelEpgName  :" + epgName);
                }
                onChannelSelected(position, epgName);
            }
        });

        channelListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scheduleRefresh();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                scheduleRefresh();
            }
        });

        programListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scheduleRefresh();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                scheduleRefresh();
            }
        });
    }

    /**
     * 选择频道分类item项
     * 
     * @param position
     */
    private void onGroupSelected(int position) {
        // Looks the position up in the player-state group list, so that list must be in the same
        // order as the adapter's, including the two groups added at the front. Positions past its
        // end are ignored. Type -2 loads favourites; any other type loads that group with load
        // type 0.
        List<TvGroup> tvGroups = playerState.getTvGroups();
        if (tvGroups != null) {
            if (tvGroups.size() > position) {
                TvGroup group = tvGroups.get(position);
                groupType = group.getType();
                groupName = group.getName();
                if (groupType == -2) {
                    setFavoriteMode(false);
                    loadFavorites();
                } else {
                    setFavoriteMode(true);
                    int innerGroupType = group.getType();
                    int loadType = 0;
                    loadChannelsByGroup(innerGroupType, loadType);
                }
            }
        }
    }

    /**
     * Fills the player state from the tapped channel and its cached programmes, then starts
     * playback. The first EPG entry is the current programme and the second is the next one; a
     * list with one entry gives its event name as current and the nodata string as next. Whenever
     * the map, the list or the event name is missing, the row name passed in is used as the
     * current name.
     */
    private void onChannelSelected(int position, String name) {
        // A tap that arrives after the displayed list was cleared fails this bounds check and only
        // logs.
        if (displayedChannels != null && displayedChannels.size() > position) {
            Tv tv = displayedChannels.get(position);
            PlayerCommandManager.getInstance().notifyObservers(-1);
            if (tv != null) {
                playerState.setChannelId("" + tv.getId());
                playerState.setTvName(tv.getName());
                playerState.setCurrentTv(tv);
                // Redraws the rows once the playing channel id and current channel have changed.
                channelAdapter.notifyDataSetChanged();
                // Programme names come from FavoriteEpgLoader's map, keyed by the channel id as a
                // string. This is not the FavoriteChannelCache result used to draw the list.
                Map<String, List<Epg>> pfCaches = FavoriteEpgLoader.getInstance(
                                                      getActivity()).getEpgMap();
                if (pfCaches != null) {
                    List<Epg> list = pfCaches.get("" + tv.getId());
                    if (list != null) {
                        if (list.size() > 0) {
                            Epg mEpg = list.get(0);
                            playerState.setPlaybackEpg(mEpg); // 播放的epg
                            if (mEpg != null) {
                                String epgName = mEpg.getEventName();
                                // 节目名称为空时使用列表中显示的名称
                                if (epgName != null && !TextUtils.isEmpty(epgName)) {
                                    playerState.setEpgName(epgName);
                                } else {
                                    playerState.setEpgName(name);
                                }
                                Log.i("TGH", "选台栏中的切换  setProgramListViewOnItemClick:  " + epgName);
                            } else {
                                playerState.setEpgName(name);
                                Log.i("TGH", "当前的epg的节目为空   setProgramListViewOnItemClick: mEpg is null");
                            }

                            if (list.size() > 1) {
                                Epg mEpgNext = list.get(1);
                                playerState.setNextEpgName(mEpgNext.getEventName());
                            } else {
                                playerState.setNextEpgName(getResources().getString(R.string.nodata));
                            }
                        } else {
                            playerState.setEpgName(name);
                            playerState.setNextEpgName(getResources().getString(R.string.nodata));
                        }
                    } else {
                        Log.i("TGH", "当前的epg列表为空即list   setProgramListViewOnItemClick: list is null");
                        playerState.setEpgName(name);
                        playerState.setNextEpgName(getResources().getString(R.string.nodata));
                    }
                } else {
                    Log.i("TGH", "当前的epg列表为空即pfCaches   setProgramListViewOnItemClick: pfCaches is null");
                    playerState.setEpgName(name);
                    playerState.setNextEpgName(getResources().getString(R.string.nodata));
                }
                // Tracking strings are built from the channel id ("_,<id>") and the last selected
                // group name.
                PlayerLauncher.getInstance(getActivity()).playTvWithTrack(true, tv, "_," + tv.getId(), "选台," + groupName, "9");
            }
        } else {
            Logs.i("tv_list is null or tv_list.size < position");
        }
    }

    /**
     * 注册收藏监听
     */
    private void registerFavoriteListener() {
        if (favoriteManager == null) {
            favoriteManager = FavoriteChannelLoader.getInstance(getActivity());
        }

        // On success the favourites become channels, and programme page 0 is requested so showEpg
        // draws them. On failure channels is emptied and showFavoriteEmpty takes over.
        favoriteListener = new FavoriteChannelLoader.FavoriteChannelListener() {

            @Override
            public void onFavoritesLoaded(List<Tv> tvs) {
                setChannels(tvs);
                requestEpgPage(0);
            }

            @Override
            public void onError(int requestCode, Integer errorCode, String msg) {
                setChannels(null);
                showFavoriteEmpty();
            }
        };
        favoriteManager.addObserver(favoriteListener);
    }

    /**
     * 显示频道栏喜爱频道列表
     * 
     * @param tvs
     */
    private void showFavoriteChannels(List<Tv> tvs, Map<String, List<Epg>> pfCaches) {
        // Builds a new ChannelEpgAdapter for each result instead of updating the old one, so
        // channelAdapter matches the list just bound. A null or empty list shows the no-favourites
        // page with its image.
        if (tvs != null && tvs.size() > 0) {
            displayedChannels = tvs;
            emptyLayout.setVisibility(LinearLayout.GONE);
            programListView.setVisibility(LinearLayout.VISIBLE);
            channelAdapter = new ChannelEpgAdapter(getActivity(), tvs, pfCaches);
            programListView.setAdapter(channelAdapter);
            scrollToPlayingChannel(tvs);
        } else {
            if (displayedChannels != null) {
                displayedChannels.clear();
            }
            Log.i("TGH", "setFavoriteChannelLoadedOnFail:喜爱频道  2 ");
            emptyText.setText("你还没有喜爱频道哦！");
            emptyLayout.setVisibility(LinearLayout.VISIBLE);
            emptyImage.setVisibility(LinearLayout.VISIBLE);
            programListView.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * After showing the empty page, it posts message 2. On the first load that switches to the
     * "全部" group; later failures leave the empty page in place.
     */
    private void showFavoriteEmpty() {
        if (displayedChannels != null) {
            displayedChannels.clear();
        }
        emptyLayout.setVisibility(LinearLayout.VISIBLE);
        programListView.setVisibility(LinearLayout.GONE);
        emptyImage.setVisibility(LinearLayout.VISIBLE);
        emptyText.setText("你还没有喜爱频道哦！");
        removeMessages(2);
        uiHandler.sendEmptyMessage(2);
    }

    /**
     * 加载喜爱频道
     */
    private void loadFavorites() {
        // Does nothing until registerFavoriteListener has set favoriteManager.
        if (favoriteManager != null) {
            favoriteManager.load();
        }
    }

    /**
     * 注册频道列表监听
     */
    private void registerChannelListListener() {
        if (channelListManager == null) {
            channelListManager = TvListLoader2.getInstance(getActivity());
        }

        // On success, channels are stored and message 8 is posted 10 ms later with the request
        // code. Pending 8s are removed first, so back-to-back loads lead to one EPG request, for
        // the last one. On failure the no-data page is shown.
        channelListListener = new TvListLoader2.TvListObserver() {

            @Override
            public void onLoaded(List<Tv> tvs, int requestCode) {
                setChannels(tvs);
                removeMessages(8);
                Message msg = uiHandler.obtainMessage();
                msg.what = 8;
                msg.arg1 = requestCode;
                uiHandler.sendMessageDelayed(msg, 10);
            }

            @Override
            public void onFailed(int requestCode, Integer errorCode, String msg) {
                setChannels(null);
                showNoData();
            }
        };
        channelListManager.addObserver(channelListListener);
    }

    /**
     * 显示频道栏频道列表
     * 
     * @param tvs
     */
    private void showChannels(List<Tv> tvs, Map<String, List<Epg>> pfs) {
        // While the all-channels group (-1) is active, the list is also saved to TvListCache with
        // the server time from DateUtil. A null or empty list shows the no-data page without an
        // image.
        if (tvs != null && tvs.size() > 0) {
            displayedChannels = tvs;
            emptyLayout.setVisibility(LinearLayout.GONE);
            programListView.setVisibility(LinearLayout.VISIBLE);
            if (groupType == -1) {
                TvListCache.getInstance(getActivity()).saveTvList(tvs, DateUtil.currentServerTimeMillis());
            }
            channelAdapter = new ChannelEpgAdapter(getActivity(), tvs, pfs);
            programListView.setAdapter(channelAdapter);
            scrollToPlayingChannel(tvs);
        } else {
            showNoData();
        }
    }

    /**
     * 滚动到当前播放的频道
     * 
     * @param tvs
     */
    private void scrollToPlayingChannel(List<Tv> tvs) {
        // Finds the playing channel by comparing ids as strings and stops at the first match. It
        // scrolls only when the index is above 3: index 2 leaves the list where it is, and index
        // 10 calls scrollToCenter(10).
        if (tvs != null && tvs.size() > 0) {
            String playChannelId;
            for (int i = 0; i < tvs.size(); i++) {
                playChannelId = tvs.get(i).getId() + "";
                if (playChannelId.equals(playerState.getChannelId()) && i > 3) {
                    ViewUtil2.scrollToCenter(i, programListView);
                    break;
                }
            }
        }
    }

    /**
     * 加载频道列表
     * 
     * @param classifyListView1 分类类型
     * @param position 位置
     */
    private void loadChannelsByGroup(int classifyListView1, int position) {
        // Shows the list area before requesting, so an earlier empty page doesn't stay over the
        // new result. Nothing happens before registerChannelListListener has created
        // channelListManager.
        if (channelListManager != null) {
            emptyLayout.setVisibility(LinearLayout.GONE);
            programListView.setVisibility(LinearLayout.VISIBLE);
            channelListManager.loadTvs(classifyListView1, position);
        }
    }

    /**
     * Clears displayedChannels so taps and scroll-to-playing find nothing. Unlike the favourites
     * empty page, it hides the image and shows "暂无相关数据".
     */
    private void showNoData() {
        if (displayedChannels != null && displayedChannels.size() > 0) {
            displayedChannels.clear();
        }

        programListView.setVisibility(LinearLayout.GONE);
        emptyLayout.setVisibility(LinearLayout.VISIBLE);
        emptyImage.setVisibility(LinearLayout.GONE);
        emptyText.setText("暂无相关数据");
    }

    /**
     * On success the channels are drawn with the programme map; on error the same channels are
     * drawn with a null map.
     */
    private void registerEpgListener() {
        epgManager = FavoriteChannelCache.getInstance(getActivity());
        epgListener = new FavoriteChannelCache.FavoriteChannelListener() {

            @Override
            public void onSuccess(Map<String, List<Epg>> pfCaches) {
                showEpg(pfCaches);
            }

            @Override
            public void onError(int requestCode, Integer errorCode, String msg) {
                if (getChannels() != null) {
                    showEpg(null);
                } else {
                    showNoData();
                }
            }

        };

        epgManager.addListener(epgListener);
    }

    /**
     * Both load paths meet here. It draws whatever channels holds and picks the renderer by
     * favoriteMode, so a late reply from one loader replaces the other's list.
     */
    private void showEpg(Map<String, List<Epg>> pfCaches) {
        if (getChannels() != null) {
            if (this.isFavoriteMode()) {
                showFavoriteChannels(getChannels(), pfCaches);
            } else {
                showChannels(getChannels(), pfCaches);
            }
        } else {
            Log.i("6666", "选台栏    不该走的地方");
        }
    }

    /**
     * Does nothing until registerEpgListener has set epgManager.
     */
    private void requestEpgPage(int type) {
        if (epgManager != null) {
            epgManager.loadEpgs(type);
        }
    }

    /**
     * Only the first ad is used. Type 1 is a picture ad: its link becomes adUrl and its picture is
     * loaded. Any other type, an empty list, a missing picture link or an error hides the area;
     * all but the missing-link case also clear adUrl.
     */
    private void registerAdListener() {
        adManager = AdInfoLoader.getInstance(getActivity());
        adListener = new AdInfoLoader.AdObserver() {

            @Override
            public void onAdLoaded(String zoneId, String itemType, String itemId, List<ADInfo> ads) {
                if (ads != null && ads.size() > 0) {
                    // The area becomes visible before the image arrives. loadAdImage hides it
                    // again if loading fails and shows the close button only on success.
                    adLayout.setVisibility(LinearLayout.VISIBLE);
                    ADInfo ad = ads.get(0);

                    if (ad.getAdType() == 1) {
                        PictureRes picData = ad.getPictureRes();
                        adUrl = picData.getUrlLink();
                        String urlLink_ = picData.getPicLink();
                        Log.i("6666", "广告成功   urlLink：" + adUrl + "   urlLink_ :" + urlLink_);
                        if (urlLink_ != null && !TextUtils.isEmpty(urlLink_)) {
                            loadAdImage(urlLink_);
                        } else {
                            adLayout.setVisibility(LinearLayout.GONE);
                        }
                    } else {
                        adUrl = null;
                        adLayout.setVisibility(LinearLayout.GONE);
                        Log.i("6666", "选台栏不显示是应为图片广告链接是视频链接");
                    }
                } else {
                    adUrl = null;
                    adLayout.setVisibility(LinearLayout.GONE);
                    Log.i("6666", "没有拿到广告数据");
                }
            }

            @Override
            public void onAdError(Integer errorCode, String errorMsg, String zoneId, String itemType) {
                Log.i("6666", "广告异常   ：" + errorMsg);
                adUrl = null;
                adLayout.setVisibility(LinearLayout.GONE);
            }
        };
        adManager.addObserver(adListener);
    }

    /**
     * Requests the menu ad zone for the playing channel's id and name; the result arrives in
     * adListener.
     */
    private void reportMenuAd() {
        if (adManager != null) {
            adManager.loadAd("PANGEA_PHONE_LIVE_PLAYER_MENU", "1", playerState.getChannelId(),
                                       playerState.getTvName());
        }
    }

    @Override
    public void onPlayInfo(boolean isLiveUrl, int bookTag, Tv tv, Epg epg, VOD vod, int position) {

    }

    /**
     * Value 1 shows the groups, plus either the channels (posting message 3 to refresh them) or
     * the empty page, depending on displayedChannels. Value -1 hides all three views, and other
     * values are only logged.
     */
    @Override
    public void onPlaybillVisibility(int visibility) {
        Log.i("ceshi", "选台单是否隐藏  ：" + visibility);
        if (visibility == 1) {
            channelListView.setVisibility(LinearLayout.VISIBLE);
            if (displayedChannels != null && displayedChannels.size() > 0) {
                programListView.setVisibility(LinearLayout.VISIBLE);
                emptyLayout.setVisibility(LinearLayout.GONE);
                uiHandler.sendEmptyMessage(3);
            } else {
                programListView.setVisibility(LinearLayout.GONE);
                emptyLayout.setVisibility(LinearLayout.VISIBLE);
            }
        } else if (visibility == -1) {
            programListView.setVisibility(LinearLayout.GONE);
            channelListView.setVisibility(LinearLayout.GONE);
            emptyLayout.setVisibility(LinearLayout.GONE);
        } else {
            Log.i("ceshi", "选台单在此状态下不做处理   ：" + visibility);
        }
    }

    /**
     * Only state 2 leads to the refresh message.
     */
    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            scheduleRefresh();
        }
    }

    /**
     * Hands what code 12 to HandlerHelper.replaceDelayedMessage. When 12 is handled,
     * PlayerCommandManager observers are notified.
     */
    private void scheduleRefresh() {
        HandlerHelper.getInstance().replaceDelayedMessage(uiHandler, 12);
    }

    /**
     * 请求频道分类
     */
    private void showGroups() {

        TvGroupGateway.getInstance(getActivity()).getTvGroups(
            10000,
            10000, new GetTvGroupsListener() {

                @Override
                public void onPrepare(String requestKey) {
                    // If a request is still in flight when a new one starts, its key goes to
                    // isDeviceRegistered before the new key replaces it.
                    if (groupRequestKey != null) {
                        SystemGateway.getInstance(getActivity()).isDeviceRegistered(
                            groupRequestKey);
                    }

                    groupRequestKey = requestKey;
                }

                @Override
                public void onFail(int error) {
                    Log.i("0000", " 分为列表失败    ： " + error);
                    groupRequestKey = null;
                }

                @Override
                public void onExection(Exception exception) {
                    Log.i("0000", " 分为列表 异常   ： " + exception);
                    groupRequestKey = null;
                }

                @Override
                public void onSuccess(List<TvGroup> groupList) {
                    // Groups are stored in the player state first so onGroupSelected and
                    // restoreSelectionFromPlayer can read them, then they are drawn.
                    groupRequestKey = null;
                    playerState.setTvGroups(groupList);
                    showChannelGroups(groupList);
                }
            });

        // Alongside the group request, re-queries the current channel by id when one is set.
        Tv activeChannel = playerState.getCurrentTv();
        if (activeChannel != null && !activeChannel.equals("")) {
            searchChannel(activeChannel.getId());
        }
    }

    /**
     * 显示缓存的频道分类，无缓存时发起请求
     */
    private void restoreSelection() {
        // With cached groups, hides the channel list and shows a blank empty page (no image, empty
        // text) until a group's channels load, then draws the groups. Without a cache, it requests
        // them.
        tvGroups = playerState.getTvGroups();
        if (tvGroups != null && tvGroups.size() > 0) {
            programListView.setVisibility(LinearLayout.GONE);
            emptyLayout.setVisibility(LinearLayout.VISIBLE);
            emptyImage.setVisibility(LinearLayout.GONE);
            emptyText.setText("");
            showChannelGroups(tvGroups);
        } else {
            showGroups();
        }
    }

    /**
     * 显示频道分类
     * 
     * @param groupList
     */
    private void showChannelGroups(List<TvGroup> groupList) {
        // The "喜爱" and "全部" groups are added before the attach check, so the list is extended even
        // when it isn't drawn.
        groupList = addFavoriteAndAllGroups(groupList);

        // Runs from network callbacks that can arrive after the fragment is detached, when
        // getActivity would be null for the adapter; in that case it only logs.
        if (getActivity() == null || !isAdded()) {
            Logs.e("getActivity() == null && isAdded == false");
        } else {
            groupAdapter = new TvGroupAdapter(getActivity(), groupList);
            // Position 0 is highlighted by default. Message 6 then moves the highlight to the
            // group that matches the player state.
            groupAdapter.setSelectedPosition(0);
            channelListView.setAdapter(groupAdapter);
            removeMessages(6);
            uiHandler.sendEmptyMessage(6);
        }
    }

    /**
     * 加入收藏分组和全部分组
     * 
     * @param groupList
     * @return
     */
    private List<TvGroup> addFavoriteAndAllGroups(List<TvGroup> groupList) {
        // Adds "喜爱" (id and type -2) at index 0 and "全部" (id and type -1) at index 1 only if the
        // list has a non-null group and no group with id -2. For example, [新闻, 体育] becomes [喜爱,
        // 全部, 新闻, 体育], while a list that already holds id -2 comes back unchanged, so a second
        // call on its own output adds nothing. The list is changed in place; null or empty lists
        // are returned as they are.
        boolean isHas = false;
        if (groupList != null && groupList.size() > 0) {
            int size = groupList.size();
            for (int i = 0; i < size; i++) {
                TvGroup group = groupList.get(i);
                if (group != null) {
                    if (group.getId() == -2) {
                        isHas = false;
                        break;
                    } else {
                        isHas = true;
                    }
                }
            }
        }

        Log.i("TGH", "setTvGroups   isHas  : " + isHas);
        if (isHas) {
            TvGroup favoriteGroup = new TvGroup();
            favoriteGroup.setId(-2);
            favoriteGroup.setType(-2);
            favoriteGroup.setName("喜爱");
            favoriteGroup.setShortName("喜爱");
            groupList.add(0, favoriteGroup);

            // 第二位增加"全部"分组。
            TvGroup allGroup = new TvGroup();
            allGroup.setId(-1);
            allGroup.setType(-1);
            allGroup.setName("全部");
            allGroup.setShortName("全部");
            groupList.add(1, allGroup);
        }

        return groupList;
    }

    /**
     * Matches the player-state seek offset against group types. If it isn't -5, the first group of
     * that type is highlighted and its channels are requested through message 7 after 800 ms; with
     * no match, position 0 stays highlighted and nothing loads. If it is -5, a logged-in user gets
     * favourites, and otherwise message 2 selects "全部".
     */
    private void restoreSelectionFromPlayer() {
        boolean isLoggedIn = LoginProxy.getInstance(getActivity()).isLoggedIn();
        int offsetPercent = playerState.getSeekOffset();
        List<TvGroup> groupList = playerState.getTvGroups();

        if (offsetPercent != -5) {

            if (groupList != null && groupList.size() > 0) {
                for (int i = 0; i < groupList.size(); i++) {
                    TvGroup group = groupList.get(i);
                    // A null group ends the whole search, not just that entry.
                    if (group == null) {
                        return;
                    }

                    // This local shadows the groupType field, which keeps its earlier value on
                    // this path.
                    int groupType = group.getType();
                    if (offsetPercent == groupType && groupAdapter != null) {
                        groupAdapter.setSelectedPosition(i);
                        groupAdapter.notifyDataSetChanged();
                        setFavoriteMode(true);

                        // Only the latest pending group load is kept.
                        removeMessages(7);
                        Message msg = uiHandler.obtainMessage();
                        msg.what = 7;
                        msg.obj = groupType;
                        msg.arg1 = 0;
                        uiHandler.sendMessageDelayed(msg, 800);
                        break;
                    }
                }
            } else {
                Log.i("TGH", "List<TvGroup> is null or is !> 0 ");
            }
        } else {

            if (isLoggedIn) {
                setFavoriteMode(false);
                loadFavorites();
            } else {
                uiHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(this.getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this.getClass());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logs.i("onStop");
        removeMessages(7);
        if (channelListManager != null) {
            channelListManager.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Removes all four observers so loader callbacks no longer reach this fragment's views. It
        // also resets groupType, drops a pending message 5 and hands any in-flight group key to
        // isDeviceRegistered.
        super.onDestroy();
        Logs.i("onDestroy");
        unregisterListeners();
        groupType = 0;
        removeMessages(5);
        if (groupRequestKey != null) {
            SystemGateway.getInstance(getActivity()).isDeviceRegistered(groupRequestKey);
        }
    }

    /**
     * Clears every queued message with this what code, repeating until hasMessages reports none.
     */
    private void removeMessages(int what) {
        if (uiHandler != null) {
            while (uiHandler.hasMessages(what)) {
                uiHandler.removeMessages(what);
            }
        }
    }

    private void unregisterListeners() {
        if (favoriteManager != null && favoriteListener != null) {
            favoriteManager.removeObserver(favoriteListener);
        }
        if (channelListManager != null && channelListListener != null) {
            channelListManager.removeObserver(channelListListener);
        }
        if (epgManager != null) {
            epgManager.removeListener(epgListener);
        }

        if (adManager != null && adListener != null) {
            adManager.removeObserver(adListener);
        }
    }

    /**
     * Message 3 hides the current ad and requests a new one for the playing channel; other values
     * are ignored.
     */
    @Override
    public void onAdStateChanged(int message) {

        switch (message) {
            case 3:
                adLayout.setVisibility(View.GONE);
                reportMenuAd(); // 请求选台栏广告
                break;
            default:
                break;
        }
    }

    /**
     * Sets up rounded corners of radius 20 and RGB_565 bitmaps (2 bytes per pixel instead of 4 for
     * ARGB_8888). It also enables memory caching and EXIF orientation, and uses separate drawables
     * for an empty URI and for a failed load.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_player_channel_onloading)
        .showImageOnFail(R.drawable.ic_ad_player_menu_onloading).cacheInMemory(true)
        .displayer(new RoundedBitmapDisplayer(20)).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    /**
     * Loads the picture into adImageView. Failure hides both the area and the close button,
     * success reveals the close button, and start and cancel are ignored.
     */
    private void loadAdImage(String url) {
        ImageLoader.getInstance().displayImage(url, adImageView, displayOptions,
            new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String url, View view) {
                }

                @Override
                public void onLoadingFailed(String url, View view, FailReason failReason) {
                    // 加载失败时隐藏广告
                    adLayout.setVisibility(View.GONE);
                    adCloseButton.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                    //加载成功的时候，才显示关闭按钮
                    adCloseButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String url, View view) {

                }
            });
    }

    /**
     * A tap on the ad area opens the trimmed adUrl through AdManager2 and sets menu state 1 to
     * true; with no link it only logs. The close button only hides the area.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_player_selchannel_ad:
                if (adUrl != null && !TextUtils.isEmpty(adUrl)) {
                    AdManager2.getInstance().openAdLink(true, adUrl.trim());
                    MenuStateController.getInstance().setMenuState(1, true);
                } else {
                    Log.i("6666", " 选台栏广告的条跳转链接   onClick   urlLink为空 ");
                }
                break;
            case R.id.online_selchannel_ad_close_imageview:
                adLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Looks the channel up by id. On success the player state's current channel is replaced only
     * if the result has a non-empty name; prepare is ignored and failures are only logged.
     */
    private void searchChannel(int id) {
        SearchGateway.getInstance(getActivity()).searchChannels(id, 0,
            null, 10000, 10000,
            new ChannelSearchListener() {
                @Override
                public void onSuccess(Tv tv) {
                    if (tv != null && !tv.equals("")) {
                        String name = tv.getName();
                        if (name != null && !TextUtils.isEmpty(name)) {
                            playerState.setCurrentTv(tv);
                        }
                        Log.i("TGH", "在选台栏中，请求分类时重新查询当前tv的信息，onSuccess: " + tv);
                    } else {
                        Log.i("TGH", "在选台栏中，请求分类时重新查询当前tv的信息，失败: " + tv);
                    }
                }

                @Override
                public void onPrepare(String requestKey) {

                }

                @Override
                public void onExection(Exception e) {
                    Log.i("TGH", "查询当前tv出现异常 onExection: " + e);
                }

                @Override
                public void onFail(int error) {
                    Log.i("TGH", "查询当前tv失败 onFail: " + error);
                }
            });
    }
}

/*
 * Shows the playbill for the current channel as a list of dates beside the program (EPG) list of
 * the selected date, and plays, replays or reserves the program the user taps. Shared playback
 * state lives in the PlayerState singleton: tapping a date goes through requestEpgData to
 * EpgListLoader, whose listener stores the result in PlayerState, builds a new EpgAdapter and
 * scrolls to the relevant program. A banner ad is requested through AdInfoLoader, and its observer
 * fills the image and click link. Player-wide events reach the fragment through the overridden
 * callbacks and a Handler. Both loader observers are registered in onCreateView and removed in
 * onDestroy.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.AdInfoLoader;
import com.ralvavio.formwork.data.EpgListLoader;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.ReserveGateway;
import com.ralvavio.player.adapter.EpgAdapter;
import com.ralvavio.player.adapter.PlaybillDateAdapter;
import com.ralvavio.player.model.DateItem;
import com.ralvavio.player.observer.AdManager2;
import com.ralvavio.player.observer.ChannelSwitcher;
import com.ralvavio.player.observer.MenuStateController;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.observer.PlayerController;
import com.ralvavio.player.util.HandlerHelper;
import com.ralvavio.player.util.PlaybackActionCollector;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ViewUtil2;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

import java.util.List;

/**
 * The date list reads its items from playbillManager.getChannelList(), and a tapped position is
 * used directly as an index into that same list, so the adapter and the manager must keep the same
 * order.
 */
public class PlaybillFragment extends BasePlayerFragment implements View.OnClickListener {

    //日期列表
    @ViewInject(R.id.online_player_playbill_listview)
    private ListView channelList;

    //EPG节目列表
    @ViewInject(R.id.online_playbill_programListView)
    private ListView programList;

    //播放记录的时候，第一次加载需要滚动到播放的位置
    private boolean isFirstLoad = true;

    //EPG列表加载回调
    private EpgListLoader.EpgListListener epgListener;
    /**
     * Ad observer created in initAdLoader and removed in onDestroy; it sets adUrl and the banner
     * visibility from each ad result.
     */
    private AdInfoLoader.AdObserver adListener;

    //日期列表适配器
    private PlaybillDateAdapter channelAdapter;
    //EPG节目列表适配器
    private EpgAdapter epgAdapter;
    /**
     * Shared loader singleton; results come back asynchronously through epgListener, not as return
     * values of loadDelayed.
     */
    private EpgListLoader epgLoader;

    //直接查询的日期
    private String currentDate = null;

    /**
     * Last non-empty list delivered by the loader, the same object also passed to
     * playbillManager.setEpgList; clearEpgList empties it in place rather than dropping the
     * reference.
     */
    private List<Epg> epgList = null;

    //数据字段和服务接口类
    private PlayerState playbillManager;

    /**
     * Shown whenever a load returns no programs or fails, and always toggled opposite to
     * programList.
     */
    @ViewInject(R.id.online_playbill_no_data_relativelayout)
    private RelativeLayout noDataLayout;

    /**
     * Banner container; hidden on ad error, on a non-picture ad, on an empty picture link, on
     * image failure, on the close button and on ad state 2.
     */
    @ViewInject(R.id.online_player_playbill_ad)
    private RelativeLayout adLayout;

    /**
     * Stays hidden until the banner image has finished loading, so no close button appears over an
     * empty banner.
     */
    @ViewInject(R.id.online_playbill_ad_close_imageview)
    private ImageView adCloseImage;

    @ViewInject(R.id.online_playbill_ad_imageview)
    private ImageView adImage;
    /**
     * Overwritten by toggleOrder with the tapped program; the initial empty Epg only reaches the
     * log when the manager's list is null.
     */
    private Epg selectedEpg = new Epg();

    /**
     * Built once in initImageOptions and reused for every banner image load.
     */
    private DisplayImageOptions imageOptions;
    private AdInfoLoader adLoader;

    /**
     * Set-up order matters: fields are null until the inject call, the date adapter needs
     * playbillManager, and restoring a recorded playback needs both the date adapter and the EPG
     * loader, so each step must run after the ones it depends on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View playbillView = inflater.inflate(R.layout.online_player_playbill, container, false);
        // Fills every @ViewInject field from the inflated layout; any listener set before this
        // line would hit null views.
        ViewUtils.inject(this, playbillView);

        // Must be set before setListListeners, because initChannelAdapter reads the date list from
        // it.
        playbillManager = PlayerState.getInstance();
        setListListeners();
        setAdClickListeners();
        initEpgLoader();
        // Runs after initEpgLoader and initChannelAdapter, since selectDateTab needs
        // channelAdapter and requestEpgData needs epgLoader to fetch the recorded program's date.
        restoreRecordedPlayback();

        unregisterObservers();

        // Options are built before the ad observer is registered, because a delivered picture ad
        // calls loadAdImage, which passes imageOptions to the image loader.
        initImageOptions();
        initAdLoader();

        return playbillView;
    }

    private void unregisterObservers() {
    }

    /**
     * Both views route to onClick, which branches on the view id: the layout opens the ad link,
     * the close image hides the banner.
     */
    private void setAdClickListeners() {
        adCloseImage.setOnClickListener(this);
        adLayout.setOnClickListener(this);
    }

    /**
     * Wires taps and scrolls for both lists and then builds the date adapter, so channelAdapter
     * exists once this returns.
     */
    private void setListListeners() {
        //设置日期选中事件监听
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                selectChannel(index);
            }
        });
        //设置节目单点击监听
        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
                List<Epg> epgList = playbillManager.getEpgList();
                // The flag decides the action: 1 goes to replay, 2 goes to live, and anything else
                // goes to toggleOrder, which only acts on flag 3. The list is re-read from
                // playbillManager at tap time, so the index must match the list the adapter shows.
                if (epgList.get(index).getFlag() == 1) {
                    playOrBook(epgList, index);

                } else if (epgList.get(index).getFlag() == 2) {
                    playLive(epgList, index);
                } else {
                    toggleOrder(index, view);
                }
            }
        });

        // Every scroll event on either list calls postDelayedUpdate; when the resulting
        // UPDATE_DELAY message is handled, command -2 is broadcast to PlayerCommandManager
        // observers.
        programList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                postDelayedUpdate();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                postDelayedUpdate();
            }
        });

        channelList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                postDelayedUpdate();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                postDelayedUpdate();
            }
        });

        //设置日期列表选择
        initChannelAdapter();
    }

    /**
     * 更新日期列表的选择
     * 并重新查询该频道该日期的节目列表
     */
    private void selectChannel(int index) {
        // Only the highlight moves here; selectedDateIndex keeps its default, so later refreshes
        // that use it reload the default date, not the one tapped.
        channelAdapter.setSelectedPosition(index);
        channelAdapter.notifyDataSetChanged();
        Tv tv = playbillManager.getCurrentTv();
        List<DateItem> dateList = playbillManager.getChannelList();
        // Without a current channel the highlight still changes but no EPG is requested and no
        // ChannelSwitcher notice (code 2 plus the date string) is sent.
        if (tv != null) {
            requestEpgData(tv, dateList.get(index).getDate());
            ChannelSwitcher.getInstance().notifyChange(2, dateList.get(index).getDate());
        }
    }

    /**
     * 播放可回看的节目
     */
    private void playOrBook(List<Epg> epgList, int index) {
        // On success, observers first get command -2, then the index is saved, the Epg is launched
        // with tracking values, and the play state is updated; if isPlaybackAvailable is false,
        // only a toast is shown.
        if (isPlaybackAvailable(epgList, playbillManager.getCurrentTv(), index)) {
            PlayerCommandManager.getInstance().notifyObservers(-2);
            playbillManager.setSelectIndex(index);
            PlayerLauncher.getInstance(getActivity()).playEpgWithTrack(true, epgList.get(index), "_", "节目单", "9");
            PlayerController.getInstance().updatePlayState(false, 1, null, null);
        } else {
            //播放失败
            showToast(getActivity().getResources().getString(R.string.tv_no_back));
        }
    }

    /**
     * 直播
     */
    private void playLive(List<Epg> epgList, int index) {
        // The chosen program is stored as current before launch, but the launcher plays the
        // channel (getCurrentTv) as a live stream, not the Epg itself; the program name is
        // recorded after the launch call.
        if (epgList != null) {
            PlayerCommandManager.getInstance().notifyObservers(-2);

            playbillManager.setCurrentEpg(epgList.get(index));  //播放的时候记录需要播放Epg
            Log.i("TGH", "直播对应的epg  ：" + playbillManager.getCurrentEpg());

            playbillManager.setSelectIndex(index);

            PlayerLauncher.getInstance(getActivity()).playTvWithTrack(true, playbillManager.getCurrentTv(), "_", "节目单", "9");
            playbillManager.setEpgName(epgList.get(index).getEventName());
            PlayerController.getInstance().updatePlayState(false, 1, null, null);
        }

    }

    /**
     * Builds full timestamps by joining the program date and time and appending seconds, e.g.
     * start time "20:30" becomes "<date> 20:30:00"; these strings are what the reserve manager
     * receives through copyEpgWithTime.
     */
    private void toggleOrder(int index, View view) {

        if (playbillManager.getEpgList() != null) {
            selectedEpg = playbillManager.getEpgList().get(index);

            Log.i("main", "预约  传参  ：" + selectedEpg);
            String fStartTime = selectedEpg.getDate() + " " +
                    selectedEpg.getStartTime() + ":00";
            String fEndTime = selectedEpg.getDate() + " " +
                    selectedEpg.getEndTime() + ":00";
            //点击预约  如果已经预约 就取消预约  如果没有预约就预约
            ImageView flag_imageview = (ImageView) view.findViewById(R.id.playbill_flag_imageview);

            // Only flag 3 (reservable) has a case, so taps on other flags that reach here do
            // nothing. Logged-in users go through the server, guests use local visitor
            // reservations when guest access is on, and everyone else gets the login prompt.
            switch (selectedEpg.getFlag()) {
                case 3://预约


                    // Reserved state comes from the local EpgReserveManager, even for logged-in
                    // users, so the local record decides whether a tap cancels or books.
                    Boolean localOrdered = EpgReserveManager.getInstance(getActivity()).isReserved(selectedEpg.getId());
                    if (LoginProxy.getInstance(getActivity()).isLoggedIn()) {
                        if (localOrdered) {
                            //如果已经预约就取消预约
                            cancelBooking(selectedEpg, fStartTime, fEndTime, flag_imageview);
                            flag_imageview.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
                        } else {
                            bookProgram(selectedEpg, fStartTime, fEndTime, flag_imageview);
                        }
                    } else if (AppConfig2.guestAccessEnabled) {

                        //预约或取消
                        toggleBooking(selectedEpg, fStartTime, fEndTime, flag_imageview);
                        PlayerController.getInstance().updatePlayState(false, 1, null, null);
                    } else {
                        LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
                    }

                    break;
            }
        } else {
            Log.i("main", "预约  传参为空  ：" + selectedEpg);
        }

    }

    /**
     * 取消预约
     */
    private void cancelBooking(final Epg selectedEpg, final String fStartTime, final String fEndTime, final ImageView flag_imageview) {
        ReserveGateway reserveGateway = ReserveGateway.getInstance(getActivity());
        reserveGateway.cancelReserveEvent("" + selectedEpg.getId(), 10000, 10000,
                new UserStateListener() {

                    @Override
                    public void onPrepare(String requestUrl) {

                    }

                    @Override
                    public void onFail(int error) {
                        if (error == -2) {
                            // Error -2 from the gateway is treated as an invalid session, so the
                            // login proxy is told to log out.
                            LoginProxy.getInstance(getActivity()).onLogout();
                        }
                        showToast("取消预约失败,请重试！");

                    }

                    @Override
                    public void onExection(Exception exception) {
                        showToast("取消预约失败,请重试！");
                    }

                    @Override
                    public void onSuccess() {
                        //取消预约

                        PlayerController.getInstance().updatePlayState(false, 1, null, null);

                        showToast("已取消预约");
                        //移除一小时定时提醒
                        EpgReserveManager.getInstance(getActivity()).removeUserReserve(copyEpgWithTime(selectedEpg, fStartTime, fEndTime));
                        flag_imageview.setImageResource(R.drawable.btn_live_foxpor_item_order);
                    }
                });
    }

    /**
     * 预约
     */
    private void bookProgram(final Epg selectedEpg, final String fStartTime, final String fEndTime, final ImageView flag_imageview) {
        ReserveGateway reserveGateway = ReserveGateway.getInstance(getActivity());
        reserveGateway.reserveEvent("" + selectedEpg.getId(), 10000, 10000,
                new UserStateListener() {

                    @Override
                    public void onPrepare(String requestUrl) {

                    }

                    @Override
                    public void onFail(int error) {

                        if (error == -2) {
                            // As in cancelBooking, error -2 ends the login session before the
                            // failure toast.
                            LoginProxy.getInstance(getActivity()).onLogout();
                        }
                        showToast("预约失败，请重试！");

                    }

                    @Override
                    public void onExection(Exception exception) {

                        showToast("预约失败，请重试！");
                    }

                    @Override
                    public void onSuccess() {
                        showToast("预约成功！");

                        PlayerController.getInstance().updatePlayState(false, 1, null, null);

                        //存储服务器预约一小时定时提醒  传进去
                        EpgReserveManager.getInstance(getActivity()).addUserReserve(copyEpgWithTime(selectedEpg, fStartTime, fEndTime));

                        flag_imageview.setImageResource(R.drawable.btn_live_foxpor_item_ordered);

                    }
                });
    }

    /**
     * 预约或取消
     */
    private void toggleBooking(Epg selectedEpg, String fStartTime, String fEndTime, ImageView flag_imageview) {
        if (EpgReserveManager.getInstance(getActivity()).isReserved(selectedEpg.getId())) {
            showToast("已取消预约");
            EpgReserveManager.getInstance(getActivity()).removeVisitorReserve(copyEpgWithTime(selectedEpg, fStartTime, fEndTime));
            flag_imageview.setImageResource(R.drawable.btn_live_foxpor_item_order);
        } else {
            showToast("预约成功！");
            EpgReserveManager.getInstance(getActivity()).addVisitorReserve(copyEpgWithTime(selectedEpg, fStartTime, fEndTime));
            flag_imageview.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
        }
    }

    /**
     * Gateway and loader callbacks can arrive after the fragment is detached or its activity is
     * finishing; in that case the message only goes to the log instead of calling Toaster with an
     * unusable context.
     */
    private void showToast(String str) {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            Toaster.show(getActivity(), str);
        } else {
            Logs.i("setShowToastText: getActivity() is null");
        }
    }

    /**
     * 检验条目是否可以播放
     */
    private boolean isPlaybackAvailable(List<Epg> epgList, Tv tv, int index) {
        if (tv != null && tv.getLookbackFlag() == 0) {
            return false;
        }
        if (epgList.get(index).getEventFlag().equals("0")) {
            return false;
        }
        return epgList.get(index).getEventFlag().equals("1");
    }

    /*
 *
 * 复制 epg，并使用完整的开始和结束时间
 * */
    private Epg copyEpgWithTime(Epg selectedEpg, String f_startTime, String f_endTime) {
        Epg newEpg = new Epg();
        newEpg.setId(selectedEpg.getId());
        newEpg.setStartTime(f_startTime);
        newEpg.setEndTime(f_endTime);
        newEpg.setServiceID(selectedEpg.getServiceID());
        newEpg.setServiceName(selectedEpg.getServiceName());
        newEpg.setEventName(selectedEpg.getEventName());
        newEpg.setImageLink(selectedEpg.getImageLink());
        return newEpg;
    }

    /**
     * Starts at EpgBottomFragment.DEFAULT_POSITION and is never reassigned in this class, so every
     * reset to "the selected date" goes back to that position.
     */
    private int selectedDateIndex = EpgBottomFragment.DEFAULT_POSITION;

    /**
     * Recreated on a type 8 refresh so the adapter picks up a new date list from playbillManager.
     */
    private void initChannelAdapter() {
        channelAdapter = new PlaybillDateAdapter(getActivity(),
                playbillManager.getChannelList());  //显示数据
        channelAdapter.setSelectedPosition(selectedDateIndex);
        channelList.setAdapter(channelAdapter);
    }

    /**
     * 切换频道，更新节目单
     */

    @Override
    public void onPlayInfo(boolean isFullScreen, int operatorType, Tv tv, Epg epg, VOD vod, int playMode) {
        Log.i("1111", "接收到切台消息  节目单进行定位 ：" + isFullScreen + "   " + epg);
        onEpgSelected(epg);
        Log.i("TGH", "节目单中接收到切台消息   ：" + isFullScreen + " tv不为空   :  " + tv);
        refreshEpgList(isFullScreen, operatorType);


        PlayerController.getInstance().updatePlayState(true, 2, null, null);
    }

    /**
     * The saved id is what scrollToCurrentEpg matches against, and the adapters are told to redraw
     * so the new current program shows.
     */
    private void onEpgSelected(Epg epg) {
        if (epg != null) {
            playbillManager.setEpgId(epg.getId());
            //更新当前播放的epg
            if (epgAdapter != null && channelAdapter != null) {
                channelAdapter.notifyDataSetChanged();
                epgAdapter.notifyDataSetChanged();
            }
            scrollToCurrentEpg();
        }
    }

    /**
     * Only a full-screen event with operator type 1 and a known channel resets the date highlight
     * and reloads that date's programs; small-screen events are only logged.
     */
    private void refreshEpgList(boolean isFullScreen, int operatorType) {
        if (isFullScreen) {
            Tv tv = playbillManager.getCurrentTv();
            if (operatorType == 1 && tv != null) {
                channelAdapter.setSelectedPosition(selectedDateIndex);
                channelAdapter.notifyDataSetChanged();
                requestEpgData(tv, playbillManager.getChannelList().get(selectedDateIndex).getDate());
            }
        } else {
            Logs.i("setRefreshEpgList: is small screen ");
        }
    }

    /**
     * 显示或隐藏节目单
     */
    @Override
    public void onPlaybillVisibility(int flag) {

        Log.i("ceshi", "直播节目的显示和隐藏    :" + flag);
        switch (flag) {
            case 2:
                Tv tv = playbillManager.getCurrentTv();
                if (tv != null) {
                    PlaybackActionCollector.getInstance(getActivity()).startEpgBrowse(tv);

                }

                List<Epg> epgList0 = playbillManager.getEpgList();
                PlaybackActionCollector.getInstance(getActivity()).updateEpgRange(epgList0, currentDate);
                channelList.setVisibility(View.VISIBLE);
                if (epgList0 != null && epgList0.size() > 0) {
                    programList.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    // Posted rather than called directly, so the adapter refresh and scroll run
                    // after the visibility changes take effect.
                    handler.sendEmptyMessage(FOCUS_CHANGE_EPG);
                } else {
                    programList.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                if (AppConfig2.adEnabled) {
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }

                break;
            case -2:
                programList.setVisibility(View.GONE);
                channelList.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                PlaybackActionCollector.getInstance(getActivity()).endEpgBrowse();
                break;
            default:
                Log.i("ceshi", "直播节目是显示和隐藏 在此状态下不做处理   :" + flag);
                break;

        }
    }

    /**
     * Delegates the message to HandlerHelper; the handler later turns UPDATE_DELAY into command
     * -2.
     */
    private void postDelayedUpdate() {
        //延时刷新
        HandlerHelper.getInstance().replaceDelayedMessage(handler, UPDATE_DELAY);
    }

    /**
     * Public counterpart of postDelayedUpdate; removes a pending UPDATE_DELAY before it is
     * handled.
     */
    public void cancelDelayedUpdate() {
        HandlerHelper.getInstance().removeMessages(handler, UPDATE_DELAY);
    }

    /**
     * 处理显示隐藏等开关消息，
     * 确定当前菜单状态
     */
    @Override
    public void onStateChanged(int stateMode) {
        switch (stateMode) {
            case 1:
                postDelayedUpdate();
                break;
            default:
                break;

        }
    }

    /**
     * Message codes for the handler below; they must stay distinct because it switches on
     * msg.what.
     */
    private static final int UPDATE_DELAY = 12;
    private static final int FOCUS_CHANGE_EPG = 3;
    private static final int REFRESH_CHANGE_EPG = 2;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_DELAY:
                    PlayerCommandManager.getInstance().notifyObservers(-2);
                    break;
                case FOCUS_CHANGE_EPG:
                    refreshAdapter();
                    scrollToCurrentEpg();
                    break;

                case REFRESH_CHANGE_EPG:
                    refreshAdapter();
                    break;
            }
        }

        ;
    };


    /**
     * Gets the loader singleton once, then registers a new listener; onDestroy removes that same
     * listener object.
     */
    private void initEpgLoader() {
        if (epgLoader == null) {
            epgLoader = EpgListLoader.getInstance(getActivity());
        }
        epgListener = new EpgListLoader.EpgListListener() {

            @Override
            public void onEpgsLoaded(List<Epg> epgList, String id) {

                Log.i("6666", "epg列表下载成功   ******   " + id);
                // The result is stored in playbillManager before the empty check, so a null or
                // empty result also replaces the shared list that the click and scroll code read.
                playbillManager.setEpgList(epgList);
                if (epgList != null && epgList.size() > 0) {
                    PlaybillFragment.this.epgList = epgList;
                    noDataLayout.setVisibility(View.GONE);
                    programList.setVisibility(View.VISIBLE);
                    // The loader's id is kept as the queried date and used as the date range for
                    // browse tracking.
                    currentDate = id;
                    PlaybackActionCollector.getInstance(getActivity()).updateEpgRange(epgList, id);
                    if (AppConfig2.adEnabled) {
                        adLayout.setVisibility(View.VISIBLE);
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                    // A new adapter is built for each load instead of updating the old one, so
                    // epgAdapter always wraps the latest list.
                    epgAdapter = new EpgAdapter(getActivity(), epgList);
                    programList.setAdapter(epgAdapter);

                    epgAdapter.setEpgClickListener(new EpgAdapter.EpgClickListener() {
                        @Override
                        public void onEpgClicked() {
                            refreshAdapter();
                            scrollToCurrentEpg();
                        }
                    });
                    scrollToInitialPosition();
                } else {
                    // In this branch the field still holds the previous list, so it is that
                    // earlier list which is emptied.
                    clearEpgList();
                    noDataLayout.setVisibility(View.VISIBLE);
                    programList.setVisibility(View.GONE);
                    adLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int type, Integer id, String identify) {
                //请求EPG列表失败
                noDataLayout.setVisibility(View.VISIBLE);
                programList.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                clearEpgList();
                // A failed load also clears the browse tracking range, so no earlier date's
                // programs stay recorded.
                PlaybackActionCollector.getInstance(getActivity()).resetEpgRange();
            }
        };
        if (epgLoader != null) {
            epgLoader.addObserver(epgListener);
        }
    }

    /**
     * Only the first ad in a result is used. A picture ad (type 1) gives the click link (adUrl)
     * and the image link; any other type, an empty result or an error clears adUrl and hides the
     * banner.
     */
    private void initAdLoader() {
        adLoader = AdInfoLoader.getInstance(getActivity());
        adListener = new AdInfoLoader.AdObserver() {

            @Override
            public void onAdLoaded(String locationFlag, String channelFlag, String appFlag, List<ADInfo> infomList) {
                if (infomList != null && infomList.size() > 0) {
                    adLayout.setVisibility(View.VISIBLE);
                    ADInfo info = infomList.get(0);
                    if (info.getAdType() == 1) {
                        PictureRes pictureRes = info.getPictureRes();
                        adUrl = pictureRes.getUrlLink();
                        String urlLink_ = pictureRes.getPicLink();
                        Log.i("6666", "广告成功   urlLink：" +
                                adUrl + "   urlLink_ :" +
                                urlLink_);
                        // An empty image link hides the banner, because there would be nothing to
                        // show.
                        if (!(urlLink_ == null || TextUtils.isEmpty(urlLink_))) {
                            loadAdImage(urlLink_);
                        } else {//图片链接无效
                            adLayout.setVisibility(View.GONE);
                        }
                    } else {
                        //非图片类型广告的处理,节目单不显示是应为图片广告链接是视频链接
                        adUrl = null;
                        adLayout.setVisibility(View.GONE);
                        Log.i("6666", "节目单不显示是应为图片广告链接是视频链接");
                    }
                } else {//获取的广告数据为空
                    adUrl = null;
                    adLayout.setVisibility(View.GONE);

                    Log.i("6666", "没有拿到广告数据");

                }
            }

            @Override
            public void onAdError(Integer type, String id, String channelNum, String httpMethod) {
                Log.i("6666", "广告异常   ：" + id);
                adUrl = null;
                adLayout.setVisibility(View.GONE);
            }


        };
        adLoader.addObserver(adListener);
    }

    /**
     * Requests the player-menu ad for the current channel id and name; the answer comes back
     * through adListener.
     */
    private void sendMenuStat() {
        if (adLoader != null) {
            adLoader.loadAd("PANGEA_PHONE_LIVE_PLAYER_MENU",
                    "1",
                    playbillManager.getChannelId(),
                    playbillManager.getTvName());
        }
    }

    /**
     * Leaves a null or already empty list untouched.
     */
    private void clearEpgList() {
        if (epgList != null && epgList.size() > 0) {
            epgList.clear();
        }
    }

    /**
     * On the first load, a recorded playback scrolls to the stored EPG id; otherwise it scrolls to
     * the first live item past index 3. Later loads always scroll to the stored id.
     */
    private void scrollToInitialPosition() {
        if (isFirstLoad) {
            if (playbillManager.isPlayRecorded()) {
                scrollToCurrentEpg();
            } else {
                scrollToRecordedEpg();
            }
            isFirstLoad = false;
        } else {
            //非第一次加载，默认选择正在播放的
            scrollToCurrentEpg();
        }
    }

    /**
     * The previous browse session is always ended first; a new session and a delayed load start
     * only for a channel whose id is 0 or more, with results arriving in epgListener.
     */
    private void requestEpgData(Tv tv, String date) {
        PlaybackActionCollector.getInstance(getActivity()).endEpgBrowse();

        if (tv != null && tv.getId() > -1) {
            PlaybackActionCollector.getInstance(getActivity()).startEpgBrowse(tv);
            if (epgLoader != null) {
                //重新查询节目单
                epgLoader.loadDelayed(tv, date);
            }
        }
    }

    /**
     * 将选中的节目单滚动到当前正在播放的节目位置
     */
    private void scrollToCurrentEpg() {
        List<Epg> epgList = playbillManager.getEpgList();
        if (epgList != null && epgList.size() > 0) {
            int i = 0;
            for (i = 0; i < epgList.size(); i++) {
                if (epgList.get(i).getId().equals(playbillManager.getEpgId())) {

                    if (i > 3) {
                        ViewUtil2.scrollToCenter(i, programList);
                    }
                }
            }

        }
    }

    /**
     * Finds the first live item (flag 2) with index above 3, makes it the stored EPG id and
     * centres it. Live items at index 0 to 3 are skipped, not chosen; e.g. a single live item at
     * index 2 leaves both the list and the id unchanged.
     */
    private void scrollToRecordedEpg() {
        List<Epg> epgList = playbillManager.getEpgList();
        if (epgList != null && epgList.size() > 0) {
            int i = 0;
            for (i = 0; i < epgList.size(); i++) {
                if (epgList.get(i).getFlag() == 2) {

                    if (i > 3) {
                        playbillManager.setEpgId(epgList.get(i).getId());
                        ViewUtil2.scrollToCenter(i, programList);
                        return;
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (epgLoader != null && epgListener != null) {
            epgLoader.removeObserver(epgListener);
        }

        if (adLoader != null && adListener != null) {
            adLoader.removeObserver(adListener);

        }
    }

    /**
     * Only redraws the existing adapter; it does not fetch new data.
     */
    private void refreshAdapter() {
        Log.i("main", "去刷新 ：     " + epgAdapter);
        if (epgAdapter != null) {
            epgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(boolean isRefresh, int type, List<Epg> newEpgList, List<Tv> oldTvList) {
        Log.i("main", "接到刷新  ：" + isRefresh);
        if (type != 8 && isRefresh) {
            handler.sendEmptyMessage(REFRESH_CHANGE_EPG);
        }
        if (type == 8) {
            Tv tv = playbillManager.getCurrentTv();
            if (tv != null) {
                initChannelAdapter();

                requestEpgData(tv, playbillManager.getChannelList().get(selectedDateIndex).getDate());
            }
        }
    }

    /**
     * 播放记录的节目
     */
    private void restoreRecordedPlayback() {
        String date = null;
        boolean isLoggedIn = LoginProxy.getInstance(getActivity()).isLoggedIn();
        if (playbillManager.isPlayRecorded()) {
            List<DateItem> dateList = playbillManager.getChannelList();
            Epg epg = playbillManager.getRecordedEpg();
            if (epg != null && dateList != null && dateList.size() > 0) {
                if (isLoggedIn) {
                    Log.i("6666", "节目单下的    ：" + epg.getStartTime());
                    date = epg.getStartTime().split(" ")[0];
                } else {
                    if (AppConfig2.guestAccessEnabled) {
                        date = epg.getDate();
                    } else {
                        LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
                    }
                }
                playbillManager.setCurrentEpg(epg); //记录播放点播的节目
                playRecordedOnDate(date);

            } else {
                // A recorded command with no program or an empty date list turns audio off instead
                // of loading a playbill.
                playbillManager.setAudioOn(false);
            }
        } else {
            Logs.i("setEpgList: is not play recorded command");
        }
    }

    /**
     * Needs at least 10 dates; with fewer, nothing is selected or loaded. The date is compared
     * with the first ten entries in order, e.g. a date equal to entry 4 highlights tab 4 and loads
     * it; no match, including a null date, falls back to selectedDateIndex.
     */
    private void playRecordedOnDate(String date) {
        List<DateItem> dateList = playbillManager.getChannelList();
        if (dateList != null && dateList.size() > 9) {
            String zero = dateList.get(0).getDate();
            String one = dateList.get(1).getDate();
            String two = dateList.get(2).getDate();
            String three = dateList.get(3).getDate();
            String four = dateList.get(4).getDate();
            String five = dateList.get(5).getDate();
            String six = dateList.get(6).getDate();
            String seven = dateList.get(7).getDate();
            String eight = dateList.get(8).getDate();
            String nine = dateList.get(9).getDate();


            Log.i("1111", "   记录的时间   ：" + date + "  自己的日期第 前三天   ：" + zero);

            Tv tv = playbillManager.getCurrentTv();
            if (zero.equals(date)) {
                selectDateTab(tv, date, 0);
            } else if (one.equals(date)) {
                selectDateTab(tv, date, 1);
            } else if (two.equals(date)) {
                selectDateTab(tv, date, 2);
            } else if (three.equals(date)) {
                selectDateTab(tv, date, 3);
            } else if (four.equals(date)) {
                selectDateTab(tv, date, 4);
            } else if (five.equals(date)) {
                selectDateTab(tv, date, 5);
            } else if (six.equals(date)) {
                selectDateTab(tv, date, 6);
            } else if (seven.equals(date)) {
                selectDateTab(tv, date, 7);
            } else if (eight.equals(date)) {
                selectDateTab(tv, date, 8);
            } else if (nine.equals(date)) {
                selectDateTab(tv, date, 9);
            } else {
                //播放记录的节目的日期为空 默认按照自己  选中的日期去播放
                Log.i("1111", "播放记录的节目的日期为空 ：" + date);
                // The fallback passes the default entry's own date, so a load still happens when
                // the recorded date was null.
                selectDateTab(tv, dateList.get(selectedDateIndex).getDate(), selectedDateIndex);
            }
        }
    }

    /**
     * Needs the adapter, a channel and a date; if any is null, the highlight is not changed and
     * nothing is requested.
     */
    private void selectDateTab(Tv tv, String date, int index) {
        if (channelAdapter != null && tv != null && date != null) {
            channelAdapter.setSelectedPosition(index);
            channelAdapter.notifyDataSetChanged();
            requestEpgData(tv, date);
        } else {
            Logs.i("tv  or date or mOnlinePlayerPlaybillDateAdapter is null");
        }
    }

    @Override
    public void onPlaybackEvent(int result, String exception) {
        if (result == 1) {
            playRecordedOnDate(exception);
        } else if (result == 3) {
            playRecordedOnDate(exception);
        }

    }

    @Override
    public void onResume() {
        Log.i("caiji", "onResume");
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period of this fragment is tracked as
        // one page view.
        PageTracker.onPageStart(this.getClass());
    }

    @Override
    public void onPause() {
        Log.i("caiji", "onPause");
        super.onPause();
        PageTracker.onPageEnd(this.getClass());
    }

    /**
     * Banner options: a placeholder for an empty URI, a separate drawable on failure, an in-memory
     * cache, corners rounded with radius 20, and RGB_565 decoding, which uses two bytes per pixel
     * instead of four.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_player_channel_onloading)
                .showImageOnFail(R.drawable.ic_ad_player_menu_onloading)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }
    /**
     * Click target of the current banner; null or empty makes a banner tap only log.
     */
    private String adUrl = null;
    /**
     * A failed load hides the whole banner and its close button; the close button appears only
     * after a complete load.
     */
    private void loadAdImage(String picUrl) {
        ImageLoader.getInstance().displayImage(picUrl, adImage, imageOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        adLayout.setVisibility(View.GONE);
                        adCloseImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        adCloseImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.online_player_playbill_ad:
                if (adUrl == null || TextUtils.isEmpty(adUrl)) {
                    Log.i("6666", " 节目单广告的条跳转链接   onClick   urlLink为空 ");
                } else {
                    AdManager2.getInstance().openAdLink(true, adUrl.trim());
                    MenuStateController.getInstance().setMenuState(1, true);
                }
                break;
            case R.id.online_playbill_ad_close_imageview:
                adLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdStateChanged(int adMode) {
        switch (adMode) {
            case 2:
                adLayout.setVisibility(View.GONE);
                sendMenuStat();
                break;
            default:
                break;
        }
    }
}

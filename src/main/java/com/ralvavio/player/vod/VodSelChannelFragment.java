/*
 * Shows the episode or movie picker panel for on-demand playback, with an ad slot above it.
 * onCreateView injects the views, takes the shared PlayerState singleton and registers an ad
 * observer. Player callbacks (onPlayInfo, onVodInfo, onProgramSelected, onPlayerStateChanged) then
 * fill the list. The list is the shared movie list when the current VOD has type 0, and that VOD's
 * series list otherwise. A tap on a row goes through playItem to PlayerControl.requestPlay.
 * Scrolling or player state 3 restarts a delayed message 12, which broadcasts -5 to hide the
 * panel.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralvavio.bean.zjsm.VodSeriesList;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.AdInfoLoader;
import com.ralvavio.player.adapter.VodListAdapter;
import com.ralvavio.player.adapter.VodSeriesListAdapter;
import com.ralvavio.player.observer.AdManager2;
import com.ralvavio.player.observer.MenuStateController;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.observer.PlayerControl;
import com.ralvavio.player.util.HandlerHelper;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.view.PlaybackView;
import com.ralvavio.view.Toaster;

import java.util.List;

public class VodSelChannelFragment extends BasePlayerFragment implements View.OnClickListener {

    /**
     * Its adapter is replaced on each showVodList or showSeriesAdapter call, so row positions mean
     * movie indexes or episode indexes depending on which ran last.
     */
    @ViewInject(R.id.vod_player_selchannel_programListView)
    private ListView programListView;//列表数据展示区域，数据为：点播列表或者电视剧集数列表
    @ViewInject(R.id.vod_no_data_relativelayout)
    private RelativeLayout noDataLayout;//无数据显示界面
    @ViewInject(R.id.vod_container)
    private LinearLayout containerLayout;//列表根布局

    @ViewInject(R.id.vod_player_selchannel_ad)
    private RelativeLayout adLayout;//广告展示区域
    @ViewInject(R.id.vod_selchannel_ad_imageview)
    private ImageView adImageView;//广告图片展示区域
    @ViewInject(R.id.vod_selchannel_ad_close_imageview)
    private ImageView adCloseView;//广告图片展示关闭按钮

    /**
     * Set once in onCreateView. Methods here both read and write it (current VOD, VOD id, lists,
     * start times), so changes made here are visible to every other user of that instance.
     */
    private PlayerState playerData;//播放器共享数据
    /**
     * Set only from a picture ad in onAdLoaded and never cleared, so a later result that hides the
     * slot leaves the previous link in place.
     */
    private String adLink;//广告链接
    private DisplayImageOptions displayOptions;//广告图片设置
    /**
     * Stays null until loadAd runs, which is why reportAd checks it.
     */
    private AdInfoLoader adManager;
    private AdInfoLoader.AdObserver adListener;
    /**
     * Kept so playSeriesItem can refresh the episode list after starting a new episode. It is not
     * cleared when the movie adapter replaces it.
     */
    private VodSeriesListAdapter seriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.vod_player_selchannel, container, false);
        // init views
        ViewUtils.inject(this, view);
        playerData = PlayerState.getInstance();
        // The setup calls below dereference the fields filled by ViewUtils.inject, so they must
        // stay after injection.
        setupListListeners();
        onBackClick();
        setClickListeners();
        initDisplayOptions();
        // Only registers the observer. The actual request is sent later by reportAd when
        // onAdStateChanged receives state 1.
        loadAd();
        return view;
    }

    /**
     * Has an empty body, so the call in onCreateView has no effect.
     */
    private void onBackClick() {

    }

    //设置点击事件
    private void setClickListeners() {
        adCloseView.setOnClickListener(this);
        adLayout.setOnClickListener(this);
    }

    //获取广告数据
    private void loadAd() {
        adManager = AdInfoLoader.getInstance(getActivity());
        adListener = new AdInfoLoader.AdObserver() {
            @Override
            public void onAdLoaded(String adType, String cityCode, String channelCode, List<ADInfo> adList) {//请求成功
                // Only the first ADInfo is used. A null or empty list hides the slot.
                if (adList != null && adList.size() > 0) {//取广告对象
                    adLayout.setVisibility(View.VISIBLE);//显示广告展示位
                    ADInfo adInfo = adList.get(0);
                    // Type 1 is handled as a picture ad. Any other type hides the slot.
                    if (adInfo.getAdType() == 1) {//判断为图片类型
                        PictureRes urlPictureRes = adInfo.getPictureRes();
                        adLink = urlPictureRes.getUrlLink();
                        String urlLink_ = urlPictureRes.getPicLink();
                        Log.i("6666",
                                "广告成功   urlLink："
                                        + adLink
                                        + "   urlLink_ :" + urlLink_);
                        // The slot stays visible while the image loads. loadAdImage hides it again
                        // if loading fails.
                        if (urlLink_ != null && !TextUtils.isEmpty(urlLink_)) {
                            loadAdImage(urlLink_);
                        } else {
                            adLayout.setVisibility(View.GONE);
                        }
                    } else {
                        adLayout.setVisibility(View.GONE);
                        Log.i("6666", "点播的选集栏不显示是应为图片广告链接是视频链接");
                    }
                } else {
                    adLayout.setVisibility(View.GONE);
                    Log.i("6666",
                            "没有拿到广告数据");
                }
            }

            @Override
            public void onAdError(Integer errorCode, String errorMsg, String adType, String channelno) {//请求异常，或者数据异常
                Log.i("6666",
                        "广告异常   ：" + errorMsg);
                adLayout.setVisibility(View.GONE);
            }
        };
        // Removed in onDestroy, so the loader stops calling into this fragment after it is
        // destroyed.
        adManager.addObserver(adListener);
    }

    //请求选集栏广告
    private void reportAd() {
        // A state change that arrives before onCreateView has run finds adManager null and sends
        // no request.
        if (null != adManager) {
            // Uses the current VOD id and play URL from the shared state. The result comes back
            // through adListener's onAdLoaded or onAdError.
            adManager.loadAd("PANGEA_PHONE_VOD_PLAYER_MENU", "2",
                    playerData.getVodId(), playerData.getPlayUrl());
        }
    }

    //设置列表的点击和滑动监听
    private void setupListListeners() {
        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Sends -5, the same value the hide timer sends and that onPlaybillVisibility
                // treats as hiding the container, before playback is requested.
                PlayerCommandManager.getInstance().notifyObservers(-5);
                playItem(i);
            }
        });

        programListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both scroll callbacks restart the hide timer, so the panel stays open while the
                // user scrolls.
                requestHandlerUpdate();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                requestHandlerUpdate();
            }
        });
    }

    //隐藏播放器
    private void hidePlayerView() {
        PlaybackView playbackView = playerData.getPlayerView();
        if (playbackView != null) {
            playbackView.hide();
        }
    }

    //点播列表选择播放
    private void playItem(int i) {
        // The movie path is taken only when the current VOD has type 0 and the index fits the
        // shared list. For example, with a list of 3 and i = 3, the check 3 >= 4 fails and the tap
        // goes to playSeriesItem instead.
        if (playerData.getCurrentVod() != null) {
            List<VOD> list = playerData.getVodList();
            if (playerData.getCurrentVod().getType() == 0 && list != null
                    && list.size() >= i + 1) {//点播资源
                playRecommendItem(i, list);
            } else {
                playSeriesItem(i);
            }
        } else {
            Log.i("0000",
                    "点击了推荐中的item按钮,vod为空");
        }
    }

    //播放简单点播资源
    private void playRecommendItem(int i, List<VOD> list) {
        PlayerLauncher playCtrl;
        hidePlayerView();
        // Movies have no episodes, so the episode position is reset to 0.
        playerData.setVodPosition(0);//设置当前选集为0
        VOD vod = list.get(i);//获取当前点播资源
        String VodId = playerData.getVodId();
        if (vod != null) {
            // Tapping the item that is already playing (same content ID as the stored VOD id) only
            // shows a toast and does not restart playback.
            if (vod.getContentID().equals(VodId)) {
                showToast("您选择的节目正在播放");
                Log.i("6666",
                        "电影   setVodSelchannelListOnItemClick: 您选择的节目正在播放");
            } else {
                // Clearing the start minute makes the new movie carry no episode start value,
                // unlike playSeriesItem, which sets one.
                playerData.setStartMinute(null);// 设置播放的开始分钟
                playCtrl = PlayerLauncher.getInstance(getActivity());
                playCtrl.setTrack("_",
                        "推荐",
                        "2");
                //播放点播节目
                PlayerControl.getInstance().requestPlay(true,
                        4, null, null,
                        vod, i);
            }
        } else {
            Log.i("TGH", "setVodRecommendListOnItemClick中的vod :"
                    + "vod is null ");
        }
    }

    //播放电视剧
    private void playSeriesItem(int i) {
        // The position is stored before the bounds check, so an out-of-range i still updates it
        // even though nothing is played.
        playerData.setVodPosition(i);
        //点播对象创建选集列表和条件都满足
        List<VodSeriesList> list = playerData.getCurrentVod().getSeriesList();
        // Valid indexes run from 0 to size - 1. For example, a list of 5 accepts i from 0 to 4.
        if (list != null && list.size() - 1 >= i) {
            //获得当前点击的点播选集
            VodSeriesList vodSeriesList = list.get(i);
            if (vodSeriesList != null) {
                if (!vodSeriesList.getSeriesList_contentID().equals(playerData.getVodId())) {//所选择的不等于正在播放的节目
                    // The episode sequence number is stored as the start minute for the shared
                    // state.
                    playerData.setStartMinute(vodSeriesList.getSeriesList_seq());
                    // Both branches send the same play request. Only the owned branch hides the
                    // player view first.
                    if (vodSeriesList.getSeriesList_isOwn()) {//自己拥有
                        hidePlayerView();//隐藏播放布局
                        PlayerControl.getInstance().requestPlay(true,
                                4, null,
                                null, playerData.getCurrentVod(), i);
                    } else {
                        PlayerControl.getInstance().requestPlay(true,
                                4, null,
                                null, playerData.getCurrentVod(), i);
                    }
                    PlayerLauncher.getInstance(getActivity()).setTrack(
                            "_",
                            "选集",
                            "9");
                    // Redraws the episode rows so the adapter can reflect the newly stored
                    // position.
                    if (seriesAdapter != null) {
                        seriesAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast("您选择的节目正在播放");
                    Log.i("6666",
                            "电视剧   setVodSelchannelListOnItemClick: 您选择的节目正在播放");
                }
            }
        }
    }

    //展示点播列表或者选集
    private void showVod(VOD vod) {
        // A null VOD switches the panel to the no-data view, which also hides the ad slot.
        if (vod != null) {
            showListView();
            if (vod.getType() == 0) {
                showVodList();
            } else {
                showSeriesAdapter(vod);
            }
        } else {
            showNoData();
        }
    }

    //展示点播列表
    private void showVodList() {
        List<VOD> list = playerData.getVodList();//获得点播列表
        if (list != null && list.size() > 0) {
            VodListAdapter adapter = new VodListAdapter(getActivity(), list);//适配展示
            programListView.setAdapter(adapter);
        } else {
            showNoData();
        }
    }

    //展示点播电视栏目选集列表
    private void showSeriesAdapter(VOD vod) {
        if (vod != null && vod.getSeriesList() != null
                && vod.getSeriesList().size() > 0) {
            seriesAdapter = new VodSeriesListAdapter(getActivity(),
                    vod.getSeriesList(), vod);
            programListView.setAdapter(seriesAdapter);
            // Clears the shared movie list while episodes are shown. playItem checks this list for
            // null before taking the movie path.
            playerData.setVodList((List<VOD>) null);
        } else {
            Log.i("vod", "适配电视剧的剧集的数据的条件不满足  ");
            showNoData();
        }
    }

    //显示点播列表
    private void showListView() {
        programListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // Ad slot visibility here follows only AppConfig2.adEnabled, whether or not an ad image
        // has been loaded.
        if (AppConfig2.adEnabled) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    //未显示点播列表
    private void showNoData() {
        programListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPlayInfo(boolean isPlayer, int keyId, Tv tv, Epg epg, VOD vod, int typeId) {
        // showVod calls showListView again, so the first call only matters if showVod later
        // switches to no-data.
        if (vod != null) {
            showListView();
            showVod(vod);
        }
    }

    @Override
    public void onPlaybillVisibility(int visibility) {
        // 5 shows the whole panel and -5 hides it. Any other value is only logged.
        if (visibility == 5) {
            containerLayout.setVisibility(View.VISIBLE);
        } else if (visibility == -5) {
            containerLayout.setVisibility(View.GONE);
        } else {
            Log.i("ceshi", "剧集在此状态下不做处理   ：" + visibility);
        }
    }

    @Override
    public void onStateChanged(int black) {
        // Only state 3 restarts the hide timer. Other states are ignored.
        if (black == 3) {
            requestHandlerUpdate();
        }
    }

    /**
     * Each call hands message code 12 to HandlerHelper for this fragment's handler. handleMessage
     * turns that code into a -5 broadcast.
     */
    private void requestHandlerUpdate() {
        // 重新计时，到时后隐藏选集栏
        HandlerHelper.getInstance().replaceDelayedMessage(handler,
                12);
    }

    @SuppressLint("HandlerLeak")
    final private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 12 is the hide timer firing. It sends the same -5 command as a row tap.
                case 12:
                    PlayerCommandManager.getInstance().notifyObservers(
                            -5);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks cover a fragment destroyed before loadAd ran.
        if (adManager != null && adListener != null) {
            adManager.removeObserver(adListener);//移除监听
        }
    }

    @Override
    public void onPlayerStateChanged(int type) {
        // Type 7 rebuilds the list from the shared current VOD, using the same type 0 versus
        // series split as showVod.
        if (type == 7) {
            VOD vod = playerData.getCurrentVod();//获取当前点播资源
            if (vod != null) {
                if (vod.getType() == 0) {//判断为电影类型
                    showVodList();
                } else {
                    showSeriesAdapter(vod);
                }
            }
        }
    }

    @Override
    public void onVodInfo(boolean isPlayer, int keyId, VOD vod, int typeId) {
        if (vod != null) {
            showListView();//展示点播列表
            showVod(vod);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is counted once.
        PageTracker.onPageStart(getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getClass());
    }

    @Override
    public void onProgramSelected(int keyDown, Tv tv, Epg epg, VOD vod, int typeId, int requestTimes) {
        Log.i("6666", "接到付费消失 了  ："
                + requestTimes + "    " + typeId);
        // Only the first request (requestTimes 1) with a non-null VOD updates the panel and the
        // shared play info. typeId doubles as the episode index for savePlayInfo.
        if (requestTimes == 1 && vod != null) {
            showListView();
            showVod(vod);
            // The screen orientation is passed as the lookback flag, so landscape stores true and
            // any other orientation stores false.
            savePlayInfo(isLandscape(), vod, typeId);
        }
    }

    //指定需要保存的播放信息，供后续使用
    private void savePlayInfo(boolean isLookBackPlay, VOD vod, int itemClickPosition) {
        String vodId = "";
        // For a movie, the VOD's own content ID is used and its name is stored through setPlayUrl.
        // For a series, the chosen episode's ID and names are used.
        if (vod.getType() == 0) {// 电影
            vodId = vod.getContentID();
            playerData.setStartHour(null);
            playerData.setPlayUrl(vod.getName());
        } else {// 电视剧
            String rootCategory = vod.getRootCategory();//分类名字
            // itemClickPosition must be a valid index into the series list. A series VOD with a
            // null list would fail here.
            VodSeriesList vodSeriesList = vod.getSeriesList().get(
                    itemClickPosition);
            vodId = vodSeriesList.getSeriesList_contentID();//电视剧资源的点播ID
            playerData.setStartHour(vod.getAmount());
            if (rootCategory != null && !TextUtils.isEmpty(rootCategory)) {//分类不为空
                String playUrl = "";
                // Variety (综艺) and documentary (纪实) categories store the episode's sub name. Every
                // other category, and a null or empty category, stores the episode name.
                if (rootCategory.equals("综艺") //综艺
                        || rootCategory.equals("纪实")) {//纪实
                    playUrl = vodSeriesList.getSeriesList_subName();//电视剧从属
                } else {
                    playUrl = vodSeriesList.getSeriesList_name();//电视剧名字
                }
                playerData.setPlayUrl(playUrl);
            } else {//分类为空
                String playUrl = vodSeriesList.getSeriesList_name();//电视剧名字
                playerData.setPlayUrl(playUrl);
            }
        }
        // These writes come last, after the play URL and start hour are set, so the shared state
        // is never left holding the new VOD with the old VOD id.
        playerData.setCurrentVod(vod);//设置当前节目
        playerData.setLookbackAvailable(isLookBackPlay);
        playerData.setVodId(vodId);
    }

    //判断横竖屏
    private boolean isLandscape() {
        // Only landscape returns true. Portrait and undefined orientations both return false.
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    @Override
    public void onAdStateChanged(int state) {
        // Only state 1 sends an ad request. Other states do nothing.
        switch (state) {
            case 1:
                reportAd();
                break;
        }
    }

    //初始化广告设置
    private void initDisplayOptions() {
        // Empty URIs and failures show local drawables. Images are cached in memory, drawn with a
        // corner radius of 20, decoded as RGB_565 with power-of-two sampling, and rotated
        // according to EXIF.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_player_channel_onloading)// 加载全图片遇到空的链接时
                .showImageOnFail(R.drawable.ic_ad_player_menu_onloading)// 加载全图片失败时
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    //加载广告图片
    private void loadAdImage(String pic) {
        // A failed load hides both the slot and its close button. A finished load shows the close
        // button. Start and cancel do nothing.
        ImageLoader.getInstance().displayImage(
                pic, adImageView, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        adLayout.setVisibility(View.GONE);
                        adCloseView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        adCloseView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    //封装点击事件
    @Override
    public void onClick(View v) {
        // An ad click opens the stored link and sets menu state 1 to true, but only when a link
        // exists. The close button only hides the slot until showListView or a new ad result makes
        // it visible again.
        switch (v.getId()) {
            case R.id.vod_player_selchannel_ad://点击广告位显示广告页面
                if (adLink != null) {
                    AdManager2.getInstance().openAdLink(true, adLink);
                    MenuStateController.getInstance().setMenuState(1, true);
                }
                break;
            case R.id.vod_selchannel_ad_close_imageview://隐藏广告位置
                adLayout.setVisibility(View.GONE);
                break;
        }
    }


    private void showToast(String text) {
        // The toast needs an attached fragment whose activity is not finishing. Otherwise the
        // message is only logged. The application context is used so the toast does not hold the
        // activity.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            Toaster.show(getActivity().getApplicationContext(), text);
        } else {
            Log.i("TGH", "showCustomToast: getActivity() is null");
        }
    }

}

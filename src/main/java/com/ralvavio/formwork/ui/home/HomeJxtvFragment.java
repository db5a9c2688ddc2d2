/*
 * Shows a home screen whose carousel, title text and entry images open web pages, player screens,
 * search and account-binding flows. Carousel data arrives in two chained steps: the SlideShowCache
 * result (or null on error) is stored in slideShows, then a carousel ad request is made, and the
 * ad callback puts picture ads at the front of that list before updateBanner redraws the banner.
 * The slideShows list is shared by the banner click handler, the page-change title update and
 * onResume, and its index order matches the banner page order. Listeners are registered in
 * onCreateView and removed in onDestroyView.
 */
package com.ralvavio.formwork.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.bean.appbase.SlideShow;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.adapter.BannerHolder;
import com.ralvavio.formwork.adapter.VodGridAdapter;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.AdInfoLoader;
import com.ralvavio.formwork.data.FavoriteEpgLoader;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.data.SlideShowCache;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.formwork.ui.activity.AdvertisementJumpPageActivity;
import com.ralvavio.formwork.ui.activity.BundlerAccountHomeActivity;
import com.ralvavio.formwork.ui.activity.BundlerAccountInfoActivity;
import com.ralvavio.formwork.ui.activity.LoginAlertActivity;
import com.ralvavio.formwork.ui.activity.SimpleWebViewActivity;
import com.ralvavio.formwork.ui.activity.WholeSearchActivity;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.service.uportal.callback.DefCallBackListener;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.PageNavigator;
import com.ralvavio.view.VodShowItem;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 首页
 */
public class HomeJxtvFragment extends Fragment implements ViewPager.OnPageChangeListener {

  private View rootView;
  private Context context;
  /**
   * Passed as both numeric arguments to getJxTvBindStatus when the account binding is queried.
   */
  private int requestTimeout = 1000;

  /** 用户信息管理 */
  private FavoriteEpgLoader userInfoManager;

  /** Banner广告条 */
  @ViewInject(R.id.jxtv_convenientBanner)
  ConvenientBanner banner;

  /** Banner广告标题 */
  @ViewInject(R.id.jxtv_slide_show_text)
  TextView slideShowText;

  /** Banner广告数据管理 */
  private SlideShowCache slideShowManager;

  /** 广告数据管理 */
  private AdInfoLoader adManager;

  /** 首次加载标志位 */
  private boolean firstLoad = true;

  /** 4个按钮入口 */
  @ViewInject(R.id.ll_home_company_info)
  private LinearLayout companyInfoLayout;

  @ViewInject(R.id.ll_home_business_intro)
  private LinearLayout businessIntroLayout;

  @ViewInject(R.id.ll_home_business_hall)
  private LinearLayout businessHallLayout;

  @ViewInject(R.id.ll_home_business_handle)
  private LinearLayout businessHandleLayout;

  /** 绑定账号按钮 */
  @ViewInject(R.id.ll_home__account_bandle)
  private LinearLayout accountBundleLayout;

  /** 正在进行的绑定查询请求ID */
  private String bindId;

  /***** 6张图 *****/

  @ViewInject(R.id.home_jxtv_image_01)
  private ImageView homeImage01;

  @ViewInject(R.id.home_jxtv_image_02)
  private ImageView homeImage02;

  @ViewInject(R.id.home_jxtv_image_03)
  private ImageView homeImage03;

  @ViewInject(R.id.home_jxtv_image_04)
  private ImageView homeImage04;

  @ViewInject(R.id.home_jxtv_image_05)
  private ImageView homeImage05;

  @ViewInject(R.id.home_jxtv_image_06)
  private ImageView homeImage06;

  /** 搜索栏 */
  @ViewInject(R.id.ln_search_so)
  private LinearLayout searchLayout;

  /** 播放记录 */
  @ViewInject(R.id.iv_play_history)
  private ImageView playHistoryIcon;

  // 轮播图
  private List<SlideShow> slideShows;

  /**
   * Kept as a field so that onDestroyView can remove the same instance that loadCarousel
   * registered.
   */
  private AdInfoLoader.AdObserver adListener;

  /**
   * Only used as a scratch slot inside the ad loop; it is reassigned for every picture ad.
   */
  private SlideShow currentSlideShow;

  private SlideShowCache.SlideShowListener slideShowListener;

  public List<SlideShow> getSlideShows() {
    return slideShows;
  }

  /**
   * Called by the SlideShowCache callbacks; it replaces the list reference, so the ad step that
   * follows adds to whatever list was stored here, or to a new list when null was stored.
   */
  public void setSlideShows(List<SlideShow> slideShows) {
    this.slideShows = slideShows;
  }

  /**
   * Order matters: injection must run before setupBanner and initClickListeners touch the injected
   * views, and loadCarousel must register both listeners before loadSlideShows starts the request,
   * or the first result could be missed.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_home_jxtv, container, false);
    context = getActivity();
    ViewUtils.inject(this, rootView);

    if (userInfoManager == null)
      userInfoManager = FavoriteEpgLoader.getInstance(context);

    if (adManager == null)
      adManager = AdInfoLoader.getInstance(context);

    setupBanner(); // 设置轮播图
    loadCarousel(); // 注册轮播图数据监听

    initClickListeners();// 设置点击事件的监听操作
    loadSlideShows(); // 加载轮播图数据

    // Set after the load has started so that the onResume that follows creation skips a second
    // load; later resumes reload.
    firstLoad = true; // 首页加载标志位
    return rootView;
  }

  /***********************
   * 首页点击事件处理 START
   ***********************/

  /** 入口点击，打开对应的网页 */
  private void openJxtvPage(int index) {
    // Callers pass only 0 to 9, which index AppConfig2.jxtvWebUrls and are also sent as the "type"
    // extra. For any other index the activity still starts, but without either extra.
    Intent intent = new Intent(context, SimpleWebViewActivity.class);
    if (index >= 0 && index <= 9) {
      intent.putExtra("jxTVWebViewUrl", AppConfig2.jxtvWebUrls[index]);
      intent.putExtra("type", index);
    } else {
      Logs.w("未处理的case" + index);
    }
    startActivity(intent);
  }

  // 加载轮播图数据
  private void loadCarousel() {

    // Runs on every ad result from the shared AdInfoLoader, not only results for this screen's
    // request.
    adListener = new AdInfoLoader.AdObserver() {
      @Override
      public void onAdLoaded(String adPlaceType, String puttingWay, String userGroup,
          List<ADInfo> adInfoList) {
        Logs.i("加载轮播图广告数据成功");

        // Results for any other placement type are ignored, and the banner is not touched.
        if (adPlaceType.equals("PANGEA_PHONE_HOMEPAGE_CAROUSEL_IMAGE")) {
          if (slideShows == null)
            slideShows = new ArrayList<SlideShow>();

          if (adInfoList != null && adInfoList.size() > 0) {
            PictureRes pictureRes = null;
            int adType = -1;

            List<SlideShow> adSlideShowList = new ArrayList<SlideShow>();

            // 有广告的情况先展示广告
            for (int i = 0; i < adInfoList.size(); i++) {
              // Only entries with adType 1 and a non-empty picture link become slides; each one is
              // tagged type "7" so that onSlideShowClick sends it to the ad jump page.
              adType = adInfoList.get(i).getAdType();
              if (adType == 1) {// 图片广告
                currentSlideShow = new SlideShow();
                pictureRes = adInfoList.get(i).getPictureRes();
                if (pictureRes != null && pictureRes.getPicLink() != null
                    && !"".equals(pictureRes.getPicLink())) {
                  currentSlideShow.setImageLink(pictureRes.getPicLink());
                  currentSlideShow.setUrlLink(pictureRes.getUrlLink());
                  currentSlideShow.setType("7");
                  adSlideShowList.add(currentSlideShow);
                } else {
                  Logs.i("PictureRes is null or PicLink is null");
                }
              } else {
                Logs.i("adType is:" + adType);
              }
            }
            // Inserting at index 0 puts ads ahead of the cached slides. For example, 2 valid ads
            // and 3 cached slides give 5 pages, with the ads at positions 0 and 1.
            slideShows.addAll(0, adSlideShowList);

          } else {
            Logs.i("AdInfoList is null");
          }
          updateBanner(slideShows);
        }
      }

      @Override
      public void onAdError(Integer errorCode, String adPlaceType, String puttingWay,
          String userGroup) {
        Logs.i("加载的轮播图2失败");
        // On failure the banner still shows whatever cached slides were stored, or a single blank
        // page if there are none.
        updateBanner(slideShows);
      }
    };
    adManager.addObserver(adListener);

    // Created once and reused; unlike the listeners, the cache itself is not released in
    // onDestroyView.
    if (slideShowManager == null) {
      slideShowManager = SlideShowCache.getInstance(context);
    }

    slideShowListener = new SlideShowCache.SlideShowListener() {

      @Override
      public void onSuccess(List<SlideShow> slideShows) {
        Logs.i("加载的轮播图1成功");
        // Each cache result, success or error, is followed by the carousel ad request, so the
        // banner is only redrawn from the ad callbacks.
        setSlideShows(slideShows);
        adManager.loadAd("PANGEA_PHONE_HOMEPAGE_CAROUSEL_IMAGE", "0", "", "");
      }

      @Override
      public void onError(int what, Integer message, String extra) {
        Logs.i("加载的轮播图1失败");
        // A null list here is replaced by a new empty list in onAdLoaded before ads are added.
        setSlideShows(null);
        adManager.loadAd("PANGEA_PHONE_HOMEPAGE_CAROUSEL_IMAGE", "0", "", "");
      }
    };
    slideShowManager.addListener(slideShowListener);
  }

  private void loadSlideShows() {
    Logs.i("内网还是公网：   " + PageNavigator.isPortalConfigured(context));
    slideShowManager.loadSlideShows();
  }


  @Override
  public void onResume() {
    // Skips only the first resume after onCreateView, because the load has just been started
    // there.
    if (firstLoad) {
      firstLoad = false;
    } else {
      loadSlideShows();
    }

    // Auto-turning every 6000 ms resumes only with at least two slides. It is stopped in onPause.
    if (banner != null && slideShows != null) {
      if (!slideShows.isEmpty() && slideShows.size() > 1)
        banner.startTurning(6000);
    }
    super.onResume();

    // 页面统计
    PageTracker.onPageStart(getClass());
  }

  @Override
  public void onDestroyView() {

    // Removing the listeners stops later results from reaching views that have been destroyed. It
    // also stops observers piling up, since onCreateView registers new ones each time the view is
    // rebuilt.
    if (adManager != null) {
      adManager.removeObserver(adListener);
    }
    if (slideShowManager != null) {
      slideShowManager.removeListener(slideShowListener);
    }

    super.onDestroyView();

  }

  @Override
  public void onPause() {
    // Stops auto-turning while the screen is hidden; onResume or updateBanner starts it again.
    if (banner != null)
      banner.stopTurning();
    super.onPause();

    // 页面统计
    PageTracker.onPageEnd(getClass());
  }

  /**
   * Builds a titled grid section whose item clicks play the VOD stored on the clicked item view;
   * its "more" button and divider are hidden but still take up space.
   */
  private VodShowItem createVodShowItem(String title, List<VOD> vods) {
    VodShowItem view = new VodShowItem(context);
    VodGridAdapter adapter = new VodGridAdapter(vods, true);
    view.getGridview().setAdapter(adapter);
    view.getGridview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The VOD is read from the item view tag R.id.tag_first, not from the adapter by position;
        // items without that tag do nothing.
        VOD vod = (VOD) view.getTag(R.id.tag_first);
        if (vod != null) {
          PlayerLauncher.getInstance(context).playVod(vod);
        }
      }

    });
    if (title != null) {
      view.getParentName().setText(title);
    }
    view.getBtMore().setVisibility(View.INVISIBLE);
    view.getDevideLine().setVisibility(View.INVISIBLE);
    return view;
  }

  /**
   * Requires the injected views, so it is only safe after ViewUtils.inject in onCreateView.
   */
  private void initClickListeners() {
    bindEntryClicks();
    bindImageClicks();

    // 搜索条 进入搜索页面
    searchLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), WholeSearchActivity.class);
        startActivity(intent);
      }
    });

    playHistoryIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Play history needs a login; otherwise the shared login alert is shown instead.
        if (isLoggedIn(getActivity())) {
          PageNavigator.jumpPlayingRecord(getActivity(), "lastPlayType", 1, "0",
              "首页");
        } else {
          LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
        }
      }
    });

  }

  /**
   * Reads the login state from the LoginProxy instance on every call, so the result reflects the
   * state at click time.
   */
  private boolean isLoggedIn(Context context) {
    LoginProxy loginProxy = LoginProxy.getInstance(context);
    return loginProxy.isLoggedIn();
  }

  /** 6张图片点击 */
  private void bindImageClicks() {
    // The six images map in order to page indexes 4 to 9 of AppConfig2.jxtvWebUrls, continuing
    // after the four entry buttons, which use 0 to 3.
    homeImage01.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        openJxtvPage(4);
      }
    });

    homeImage02.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        openJxtvPage(5);

      }
    });

    homeImage03.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        openJxtvPage(6);
      }
    });

    homeImage04.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        openJxtvPage(7);
      }
    });

    homeImage05.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        openJxtvPage(8);
      }
    });

    homeImage06.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        openJxtvPage(9);
      }
    });

  }

  /** 4个按钮入口及账号绑定点击事件 */
  private void bindEntryClicks() {

    companyInfoLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        /**
         * type == 0 公司介绍 type == 1 业务简介 type == 2 营业厅 type == 3 申请办理
         */
        openJxtvPage(0);
      }
    });

    businessIntroLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        /**
         * type == 0 公司介绍 type == 1 业务简介 type == 2 营业厅 type == 3 申请办理
         */
        openJxtvPage(1);
      }
    });


    businessHallLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        /**
         * type == 0 公司介绍 type == 1 业务简介 type == 2 营业厅 type == 3 申请办理
         */
        openJxtvPage(2);
      }
    });

    businessHandleLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        /**
         * type == 0 公司介绍 type == 1 业务简介 type == 2 营业厅 type == 3 申请办理
         */
        openJxtvPage(3);
      }
    });


    // 账号绑定
    accountBundleLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onAccountEntryClick();
      }
    });

  }


  /**********************
   * 首页点击事件处理 END
   **********************/

  /** 查询账户绑定信息 */
  private void queryAccountBinding() {

    // Result handling: onSuccess opens the binding info screen, onFail opens the binding home
    // screen, and onExection shows a network toast.
    UserGateway.getInstance(context).getJxTvBindStatus(requestTimeout, requestTimeout, new DefCallBackListener() {


      @Override
      public void onSuccess() {
        PlayerState.getInstance().setFirstRun(true);
        bindId = null;
        Logs.i("获取绑定信息成功");
        Intent bindInfor = new Intent(context, BundlerAccountInfoActivity.class);
        context.startActivity(bindInfor);
      }

      @Override
      public void onPrepare(String id) {
        // If an earlier request id is still held, it is passed to isAccountBound before the new id
        // replaces it. Each terminal callback clears bindId.
        if (bindId != null) {
          UserGateway.getInstance(context).isAccountBound(bindId);
        }
        bindId = id;
      }

      @Override
      public void onExection(Exception e) {
        bindId = null;
        Logs.i("网络不通");
        Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onFail(int error) {
        bindId = null;
        Logs.i("获取绑定信息失败");
        Intent noBindInfor = new Intent(context, BundlerAccountHomeActivity.class);
        context.startActivity(noBindInfor);
      }
    });

  }

  /** 账号绑定的入口点击事件 */
  private void onAccountEntryClick() {

    // Logged-out users go to LoginAlertActivity with type "bundlerAccount" instead of querying the
    // binding.
    if (isLoggedIn(getActivity())) {// 判断是否登录，根据是否登录来弹出相应的页面

      queryAccountBinding();
    } else {
      // 没有登录，跳转到登录提示页面
      Intent intent = new Intent(context, LoginAlertActivity.class);
      intent.putExtra("type", "bundlerAccount");
      startActivity(intent);
    }

  }

  /***********************
   * 设置轮播图和轮播图数据加载及设置 START
   ***********************/

  private void setupBanner() {
    // 允许手动左右滑动
    banner.setManualPageable(true);
    banner.setFocusable(false);
    banner.setBottomBarVisible(View.VISIBLE);// 设置bottompointbar底部点的可见性
    banner.setBottomBarImg(R.drawable.bg_home_poster_content);
    // The turning-point indicator is given wrap width, full height and top, right and bottom
    // margins from dimension resources. The bottom bar is given full width and a fixed height, and
    // is aligned to the parent bottom.
    RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    clp.setMargins(0, 
        getResources().getDimensionPixelSize(R.dimen.dime_px2dip_317),
        getResources().getDimensionPixelSize(R.dimen.dime_px2dip_20),
        getResources().getDimensionPixelSize(R.dimen.dime_px2dip_7));

    banner.setTurningPointLayoutParams(clp);// 设置view的布局参数
    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelSize(R.dimen.dime_px2dip_46)); // 宽度占满父容器，居下显示
    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    banner.setBottomBarLayoutParams(rlp);// 设置bottompointbar布局参数

    banner.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(int position) {
        // The position indexes slideShows directly, which relies on updateBanner building the page
        // URLs in the same order as the list.
        if (slideShows != null && !slideShows.isEmpty() ) {
          SlideShow slideShow = slideShows.get(position);
          if (slideShow != null) {
            onSlideShowClick(slideShow);
          }
        }
      }
    });
  }

  private void updateBanner(List<SlideShow> slideShows) {
    // Turning is stopped before the pages are replaced; it is restarted below only when there are
    // two or more pages.
    banner.stopTurning();
    List<String> stringNetList = new ArrayList<String>();
    if (slideShows != null && !slideShows.isEmpty()) {
      for (SlideShow show : slideShows) {
        stringNetList.add(show.getImageLink());
      }
      slideShowText.setText(slideShows.get(0).getName());
    } else {
      // With no slides, one empty image URL is used so the banner still has a single page, and the
      // title is cleared.
      stringNetList.add("");
      slideShowText.setText("");
    }

    banner.setPages(new CBViewHolderCreator() {
      public Object createHolder() {
        return new BannerHolder();
      }
    }, stringNetList);

    banner.setPageIndicator(
        new int[] {R.drawable.ic_home_poster_mark_def, R.drawable.ic_home_poster_mark_sel},
        getResources().getDimensionPixelSize(R.dimen.dime_px2dip_3)).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
    .setOnPageChangeListener(this);
    // One page disables manual swiping; two or more enable it and turn pages every 6000 ms.
    if (stringNetList.size() > 1) {
      banner.startTurning(6000);
      banner.setManualPageable(true);
    } else {
      banner.setManualPageable(false);
    }
  }

  private void onSlideShowClick(SlideShow slideShow) {
    Logs.i("轮播图点击事件");
    if (slideShow != null) {
      String type = slideShow.getType();
      // Type "4" plays a VOD only when AppConfig2.vodEnabled is set. Otherwise it falls through
      // every branch and is logged as an unhandled type.
      if ("4".equals(type) && AppConfig2.vodEnabled) {
        VOD vodInfoEx = new VOD();
        vodInfoEx.setContentID(slideShow.getId());
        vodInfoEx.setName(slideShow.getName());
        PlayerLauncher.getInstance(context).playVod(vodInfoEx);
      } else if ("5".equals(type)) {
        Tv channel = new Tv();
        // For type "5", the slide id is parsed as an int channel id. After playTv is called, the
        // seek offset on PlayerState is set to -5.
        channel.setId(Integer.parseInt(slideShow.getId()));
        channel.setName(slideShow.getName());
        PlayerLauncher.getInstance(context).playTv(channel);

        PlayerState.getInstance().setSeekOffset(-5);
      } else if ("0".equals(type)) {
        Logs.i("image,clickable is false");// 不可点击状态
      } else if ("-1".equals(type)) {
        // 不处理
      } else if ("7".equals(type)) {
        // 链接为空时不跳转
        String adHref = slideShow.getUrlLink();
        // Ad slides with a null or empty URL link are logged and not opened.
        if (adHref != null && !"".equals(adHref)) {
          Intent jump = new Intent(context, AdvertisementJumpPageActivity.class);
          jump.putExtra("urlLink", slideShow.getUrlLink());
          startActivity(jump);

        } else {
          Logs.i("ad Link Url is null" + slideShow.toString());
        }

      } else {
        Logs.e("un deal type = " + type);
      }
    }
  }

  /***********************
   * 设置轮播图和轮播图数据加载及设置 END
   ***********************/

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  @Override
  public void onPageSelected(int position) {

    // Keeps the title text in step with the banner page by reading the name at the same index in
    // slideShows.
    if (slideShows != null && !slideShows.isEmpty() ) {
      slideShowText.setText(slideShows.get(position).getName());
    }
  }
}

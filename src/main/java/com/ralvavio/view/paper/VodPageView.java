/*
 * A video-on-demand page that reads its MenueConfig from the view tag and, according to the
 * config's type, shows either a stack of category sections or one poster grid, with an optional
 * header image above. setData must be called after the tag is set; it resets the scroll offset,
 * stores the data and lets setupLayout pick the layout. Sections come from createShowItem: their
 * "more" button opens VodSecondShowActivity and their cells start playback. Every playback goes
 * through PlayerLauncher with the track id and name, extended inside sections by the category id
 * and name. Touch and scroll listeners keep the scroll offset current, and every layout change
 * scrolls back to it.
 */
package com.ralvavio.view.paper;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.formwork.adapter.VodGridAdapter;
import com.ralvavio.formwork.ui.activity.VodSecondShowActivity;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.view.MyGridView;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.VodShowItem;
import com.zero.tools.debug.Logs;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: VodPageView
 */
public class VodPageView extends LinearLayout implements 	View.OnClickListener,
AdapterView.OnItemClickListener, LoadingDate.TouchRefreshListener{

    /**
     * Intent extra key whose value is the "name&id&code" string built in createShowItem.
     */
    public static final String EXTRA_FIELDS = "fields";
    /** 分类列表*/
    private static final String TYPE_CATEGORIES = "1";
    /** 海报网格*/
    private static final String TYPE_GRID = "2";
    /**
     * Handled by the same grid branch as TYPE_GRID in setupLayout.
     */
    private static final String TYPE_SHOW = "3";
    /**
     * setupLayout has no branch for this value, so a config of this type leaves the section list
     * and grid as they were.
     */
    private static final String TYPE_CLASSIC = "4";

    /**
     * Read from the view tag in setData; createShowItem and onClick read it and need setData to
     * have stored a config first.
     */
    private MenueConfig menuConfig;
    /**
     * Ordered category entries; the grid layouts use only the first entry's VODs.
     */
    private List<Map.Entry<VodCategory, List<VOD>>> categories;

    private Context context;
    private ImageView posterImage;
    private RelativeLayout imageContainer;
    private TextView titleView;
    private LinearLayout contentLayout;

    private ScrollView scrollView;
    private MyGridView gridView;
    private VodGridAdapter gridAdapter;
    private LoadingDate loadingView;

    /**
     * Comes from the constructor and is only sent as the "type" intent extra; setupLayout is given
     * menuConfig.getType() instead.
     */
    private String type;
    private String trackId,trackName,enCode;
    private OnVodPageRefreshListener refreshListener;

    /** 保存scrollView的位置*/
    private int scrollPosition;

    public VodPageView(Context context, String type) {
        super(context);
        this.type = type;
        this.context = context;
        initView();
    }


    /**
     * 设置“平铺列表页”的数据
     * @param categories
     */
    public void setData(List<Map.Entry<VodCategory, List<VOD>>> categories,
    		String trackid,String trackname,String en) {

    	this.trackId = trackid;
    	this.trackName = trackname;
    	this.enCode = en;

        // Resetting to 0 and restoring right away puts new data at the top; the layout listener
        // repeats this after the content is laid out.
        scrollPosition = 0;
        restoreScrollPosition();
        // With no tag, the page shows state 4 and keeps its previous categories.
        this.menuConfig = (MenueConfig) getTag();
        if (menuConfig == null) {
            //标签为空，显示没有内容
            setLoadingState(4);
        } else {
            this.categories = categories;
            if (categories != null && categories.size() != 0) {
                showContent();
                String imgLink = menuConfig.getImageLink();
                // Runs before the image check and may hide the content with state 4 when the grid
                // has no VODs; a non-empty image link then calls showContent again, so the header
                // image still shows.
                setupLayout(menuConfig.getType());
                // A null or empty link hides the header and leaves showContent as the only visible
                // change.
                if (imgLink == null || "".equals(imgLink)) {
                    imageContainer.setVisibility(View.GONE);
                } else {
                    showContent();
                    imageContainer.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgLink, posterImage);
                    String name = "";
                    if (menuConfig.getProgramName() != null) {
                        name = menuConfig.getProgramName();
                    }
                    titleView.setText(name);
                    imageContainer.requestFocus();
                }
            } else {
                setLoadingState(4);
            }
        }
    }
    

    /**
     * 显示加载状态，并隐藏内容
     *
     * @param type
     */
    public void setLoadingState(int type) {
        loadingView.setState(type);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * 显示“点击刷新的提示”
     */
    public void showFinished() {
        loadingView.setState(1);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * 显示出列表，隐藏loading状态
     */
    public void showContent() {
        loadingView.setState(3);
        scrollView.setVisibility(View.VISIBLE);
    }

    public void saveScrollPosition() {
        scrollPosition = scrollView.getScrollY();
    }

    public void restoreScrollPosition() {
        scrollView.scrollTo(0, scrollPosition);
    }

    private void initView() {
        scrollPosition = 0;
        View v = View.inflate(context, R.layout.paper_vod, this);
        scrollView = (ScrollView) v.findViewById(R.id.sl_content);
        loadingView = (LoadingDate) v.findViewById(R.id.vod_home_loading_date);
        loadingView.setOnTouchRefresh(this);
        titleView = (TextView) v.findViewById(R.id.tv_show_name);
        posterImage = (ImageView) v.findViewById(R.id.iv_show_image);
        posterImage.setOnClickListener(this);
        imageContainer = (RelativeLayout) v.findViewById(R.id.rl_show_image);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_vod_content);
        gridView = (MyGridView) v.findViewById(R.id.grid_content);
        gridView.setFocusable(false);
        gridAdapter = new VodGridAdapter(null, true);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        // Saves the offset during drags; returning false lets the ScrollView still handle the
        // touch itself.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        saveScrollPosition();
                        break;
                }
                return false;
            }
        });

        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Keeps the saved offset current for flings, keys and focus moves as well.
                saveScrollPosition();
            }
        });

        // Scrolls back to the saved offset after every layout pass, so a new layout does not move
        // the page. Because the scroll listeners keep scrollPosition current, this leaves a user's
        // own scroll where it is, while a reset from setData scrolls to the top.
        scrollView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View view, int left, int top,
                                       int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                restoreScrollPosition();
            }
        });
    }

    /**
     * The parameter shadows the type field. "1" shows the section list and hides the grid; "2" and
     * "3" do the opposite and feed the first category's VODs to the shared grid; an empty first
     * list shows state 4.
     */
    private void setupLayout(String type) {
        if (type.equals(TYPE_CATEGORIES)) {
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (gridView.getVisibility() != View.GONE) {
                gridView.setVisibility(View.GONE);
            }
            // 直接显示二级分类的列表
            renderCategoryList(categories);

        } else if (type.equals(TYPE_GRID) || type.equals(TYPE_SHOW)) {
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() != View.VISIBLE) {
                gridView.setVisibility(View.VISIBLE);
            }
            // 显示海报列表
            List<VOD> vods = categories.get(0).getValue();
            if (vods == null || vods.size() == 0) {
                // 无内容，显示没有内容
                setLoadingState(4);
            } else {
                setGridData(vods);
            }
        }
    }

    /**
     * Old sections are removed first so that repeated setData calls do not pile up items. Entries
     * with no VODs give no item; the bottom line is hidden only on the item from the final entry,
     * so if that entry yields null, every added item keeps its line.
     */
    private void renderCategoryList(List<Map.Entry<VodCategory, List<VOD>>> categories) {

        contentLayout.removeAllViews();

        Logs.i("list.siz()"+categories.size());
        for (int i = 0; i < categories.size(); i++) {
            VodShowItem item = createShowItem(categories.get(i));
            if (item != null) {
                LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, 10);// 设置margin
                if (i == categories.size() - 1) {
                    item.hideBottomLine();
                }
                LinearLayout linearLayout = contentLayout;
                linearLayout.addView(item);
            }
        }

        invalidate();
    }

    /**
     * 创建分类项目
     *
     * @param entry 分类及其下面的节目
     * @return VodShowItem or null
     */
    private VodShowItem createShowItem(Map.Entry<VodCategory, List<VOD>> entry) {
        VodCategory cat = entry.getKey();
        List<VOD> vods = entry.getValue();
        String category = cat.getName();
        final String categoryId = cat.getCategoryId();
        final String code = menuConfig.getCode();
        VodShowItem item = new VodShowItem(context);
        final String trackIdWithCategory =trackId+","+categoryId;
        final String trackNameWithCategory = trackName+","+category;
        if (vods != null && vods.size() != 0) {
            if (vods.size() == 6) {
                item.showMoreButton();
                // The tag joins name, id and menu code with "&", e.g. "Movies&12&a", and is read
                // back in the click handler as the EXTRA_FIELDS value.
                item.getBtMore().setTag(category + "&" + categoryId+"&"+code);
                //点击“更多”打开VodSecondShowActivity
                item.getBtMore().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fields = (String) view.getTag();
                        Intent intent = new Intent(context, VodSecondShowActivity.class);
                        intent.putExtra(EXTRA_FIELDS, fields);
                        intent.putExtra("trackid",trackIdWithCategory);
                        // Sends the constructor's type, not menuConfig's type.
                        intent.putExtra("type", type);
                        intent.putExtra("trackname", trackNameWithCategory);
                        intent.putExtra("en", enCode);
                        context.startActivity(intent);
                    }
                });
            } else {
                item.hideMoreButton();
            }

            VodGridAdapter vodGridAdapter = new VodGridAdapter(vods, true);
            item.getGridview().setAdapter(vodGridAdapter);
            //点击列表子项的监听
            item.getGridview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The VOD is taken from the cell's tag under R.id.tag_first; cells without one
                    // start nothing.
                    VOD vod = (VOD) v.getTag(R.id.tag_first);
                    if (vod != null) {
                    	PlayerLauncher.getInstance(context).playVodWithTrack(
                        		vod, trackIdWithCategory, trackNameWithCategory, enCode);
                    }
                }
            });
            if (category != null) {
                item.getParentName().setText(category);
            }
        } else {
            item = null;
        }

        return item;
    }

    /**
     * 更新grid数据
     *
     * @param vods
     */
    private void setGridData(List<VOD> vods) {
        // Reuses the single grid adapter made in initView rather than building a new one.
        gridAdapter.updateVods(vods, true);
    }

    /**
     * 节目海报的onItemClick事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VOD vod = (VOD) view.getTag(R.id.tag_first);
        PlayerLauncher.getInstance(context).playVodWithTrack(
        		vod, trackId, trackName, enCode);
    }

    /**
     * 图片的onClick事件
     */
    @Override
    public void onClick(View v) {
        // Only the header image is handled: it plays a VOD built from just the menu's content ID,
        // and a null or empty ID is only logged.
        switch (v.getId()) {
            case R.id.iv_show_image:
                String contentId = menuConfig.getContentID();
                if (contentId == null || contentId.equals("")) {
                    Logs.i("contentID is null");
                } else {
                    VOD vod = new VOD();
                    vod.setContentID(contentId);
                    PlayerLauncher.getInstance(context).playVodWithTrack(
                    		vod, trackId, trackName, enCode);
                }

                break;
        }

    }

    public void setOnRefreshListening(OnVodPageRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Unlike OnlineProgramView, no view state changes here; the listener alone decides what
     * happens next.
     */
    @Override
    public void onTouchRefresh() {
        if (refreshListener != null) {
            refreshListener.onPageRefresh(this);
        }
    }
    
    public static interface OnVodPageRefreshListener {
        void onPageRefresh(VodPageView layout);
    }
    
}

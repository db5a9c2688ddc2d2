/*
 * Lists the user's favourite videos in a grid and lets the user select and delete them. onResume
 * loads the list from FavoriteService when logged in and from LocalRecordDb otherwise. Results are
 * routed through the Handler, whose SHOW_DATA case rebuilds the adapter or shows the empty state.
 * Edit mode, switched from the top bar, turns item taps into selection changes kept in map, keyed
 * by content ID. Deleting sends the selection to FavoriteService; on success it removes those
 * items from VodCollectionCache and posts DELETE_DATA, which clears the selection and reloads the
 * list.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.adapter.MyCollectionAdapter;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.formwork.gateway.FavoriteService;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.utils.VodCollectionCache;
import com.ralvavio.view.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
	private Context context = null;
	private Button mTopLeftButton, mTopRightButton, mTopRightTextButton;

	private RelativeLayout mNoDataLayout,mBottomLayout;
	private GridView mGridView;
	private TextView mBottomLeftText, mBottomRightText;
	/**
	 * Current items in grid order; grid positions index into it. It is set to null when vodEnabled
	 * is false, and SHOW_DATA treats null like an empty list.
	 */
	private List<VOD> vodList = new ArrayList<VOD>();
	
	/**
	 * Selected items keyed by content ID, so selecting the same item twice keeps one entry. Its
	 * size compared with vodList.size() decides the select-all label.
	 */
	private HashMap<String, VOD> map = new HashMap<String, VOD>();

	
	private RelativeLayout mLoadingDataLayout;
	private ImageView mLoadingDataImg;
	// 带背景的loading图
	private ImageView mLoadingDataBgImg;
	
	// 判断是否处于编辑模式   flase为处于非编辑模式
	private Boolean editMode = false;
	
	private MyCollectionAdapter adapter;
	private DialogManager dialogHelper;
	
	/**
	 * Each holds the uuid of the request in flight and is cleared on every completion path. A
	 * non-null value in onPrepare therefore means an earlier request of that kind has not
	 * finished.
	 */
	private String deleteBackToken;
	private String getDataBackToken;
	
	private Handler handler;
	/**
	 * Message codes posted to handler, so that list and view changes happen in handleMessage.
	 */
	private final static int SHOW_DATA = 2;
	private final static int SHOW_NO_DATA = 3;
	private final static int DELETE_DATA = 4;
	private final static int NO_DELETE_DATA = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		
		context = MyCollectionActivity.this;
		ActivityStack.getInstance().addActivity(MyCollectionActivity.this);
		
		if (dialogHelper == null) {
			dialogHelper = DialogManager.getInstance();
		}
		
		initViews();
		
		bindListeners();
		
		// No message is posted before onResume, which runs after onCreate, so creating the handler
		// last is enough.
		initHandler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume. With vodEnabled false the list is dropped and SHOW_DATA falls
		// into its empty branch.
		if(AppConfig2.vodEnabled){
			loadCollection();
		}else{
			vodList=null;
			handler.sendEmptyMessage(SHOW_DATA);
		}
	}
	
	private void initHandler(){
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case SHOW_DATA:
					// Only a non-empty list shows the grid. The top bar follows editMode, mode 1
					// for viewing and 2 for editing, and a fresh adapter is built with the current
					// list and mode.
					if(vodList!=null&&!vodList.isEmpty()){
						// 设置顶部栏的按钮的样式
						if(!editMode){
							setTopButtonMode(1);
						}else{
							setTopButtonMode(2);
						}
						mNoDataLayout.setVisibility(View.GONE);
						mGridView.setVisibility(View.VISIBLE);
						adapter = new MyCollectionAdapter(context, vodList, editMode);
						/*
						 * 设置适配器
						 */
						mGridView.setAdapter(adapter);
					}else{
						// 设置顶部栏的按钮的样式
						setTopButtonMode(3);
						// Empty state: the grid and bottom delete bar are hidden and edit mode is
						// left, so a later load starts in view mode.
						mNoDataLayout.setVisibility(View.VISIBLE);
						mGridView.setVisibility(View.GONE);
						mBottomLayout.setVisibility(View.GONE);
						editMode = false;
					}
					break;
				case SHOW_NO_DATA:
					// 设置顶部栏的按钮的样式
					setTopButtonMode(3);
					mNoDataLayout.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.GONE);
					mBottomLayout.setVisibility(View.GONE);
					editMode = false;
					break;
				case DELETE_DATA:
					// 初始化删除时的界面
					if(AppConfig2.vodEnabled){
						// After a delete the selection is cleared and the delete button reset to
						// its inactive look before the list is fetched again.
						map.clear();
						
						mBottomRightText.setText("删 除");
						mBottomRightText.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
						mBottomRightText.setBackgroundResource(R.drawable.ic_user_common_no_delete_item);
						loadCollection();	
					}else{
						vodList=null;
						handler.sendEmptyMessage(SHOW_DATA);
					}
					break;
				}
			}
			
		};
	}
	
	private void bindListeners(){
		// 点击监听
		mTopLeftButton.setOnClickListener(this);
		mTopRightButton.setOnClickListener(this);
		mBottomLeftText.setOnClickListener(this);
		mBottomRightText.setOnClickListener(this);
		mTopRightTextButton.setOnClickListener(this);
		// 点击事件的监听
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In view mode a tap plays the item. In edit mode it toggles the item's selection
				// and redraws the grid so the adapter can show the new state.
				if(!editMode){
					PlayerLauncher.getInstance(context).playVodWithTrack(vodList.get(position), "2" , "我的", "1");
				} else {
				    toggleItem(vodList.get(position).getContentID());		
				    adapter.notifyDataSetChanged();
				}
			}

		});
	}

	/**
	* 初始化view
	*/
	private void initViews(){
		mTopLeftButton = (Button) findViewById(R.id.mycollection_top_left_bt);
		mTopRightButton = (Button) findViewById(R.id.mycollection_top_right_bt);
		mNoDataLayout = (RelativeLayout) findViewById(R.id.mycollection_nodata_rl);
		mGridView = (GridView) findViewById(R.id.mycollection_gv);
		mBottomLayout = (RelativeLayout) findViewById(R.id.mycollection_bottom_rl);
		mBottomLeftText = (TextView) findViewById(R.id.mycollection_bottom_left_tv);
		mBottomRightText = (TextView) findViewById(R.id.mycollection_bottom_right_tv);
		mTopRightTextButton = (Button) findViewById(R.id.mycollection_top_right_tv);

		mLoadingDataImg=(ImageView) findViewById(R.id.mycollection_loading_date_iv);
		mLoadingDataBgImg=(ImageView) findViewById(R.id.mycollection_loading_datebg_iv);
		mLoadingDataLayout=(RelativeLayout) findViewById(R.id.mycollection_loading_date_rl);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycollection_top_left_bt:
			ActivityStack.getInstance().finishActivity(MyCollectionActivity.this);
			break;
		// Cancel: leaves edit mode, clears the selection and resets the delete button. It does
		// nothing while adapter is still null, since only SHOW_DATA creates it.
		case R.id.mycollection_top_right_tv:
			if(adapter!=null){
				map.clear();
				mBottomRightText.setText("删 除");
				mBottomRightText.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
				mBottomRightText.setBackgroundResource(R.drawable.ic_user_common_no_delete_item);
				adapter.setEditMode(false);
				mBottomLayout.setVisibility(View.GONE);
				editMode = false;
				// 设置顶部栏的按钮的样式
				setTopButtonMode(1);
			}
			break;
		// Edit: switches the adapter and top bar to edit mode with an empty selection.
		case R.id.mycollection_top_right_bt:
			if(adapter!=null){
				adapter.setEditMode(true);
				mBottomLayout.setVisibility(View.VISIBLE);
				editMode = true;
				// 设置顶部栏的按钮的样式
				setTopButtonMode(2);
				map.clear();
				mBottomLeftText.setText("全选");
			}
			break;
		case R.id.mycollection_bottom_left_tv:
			// Select-all toggle: if not every item is selected, the map is filled with all of
			// vodList; otherwise it is emptied. Example: with 5 items and 2 selected, 2 differs
			// from 5, so all 5 go in, the button reads 删 除(5) and the left label reads 取消全选. A
			// second press sees 5 equal to 5 and clears.
			if (map.size() != vodList.size()) {
				map.clear();
				for(int i=0;i<vodList.size();i++)
				{
					map.put(vodList.get(i).getContentID(), vodList.get(i));
				}
				mBottomRightText.setText("删 除(" + map.size() + ")");
				mBottomRightText.setTextColor(context.getResources().getColor(R.color.delete_yellow));
				mBottomRightText.setBackgroundResource(R.drawable.sl_user_playrecord_del_item);
				mBottomLeftText.setText("取消全选");
				adapter.notifyDataSetChanged();
			} else {
				map.clear();
				mBottomRightText.setText("删 除");
				mBottomRightText.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
				mBottomRightText.setBackgroundResource(R.drawable.ic_user_common_no_delete_item);
				mBottomLeftText.setText("全选");
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.mycollection_bottom_right_tv:
			// The delete button acts only when something is selected.
			if(map!=null&&!map.isEmpty()){
				deleteSelected();
			}
			break;
		}
	}

	/**
	 * 获取收藏列表
	 */
	private void loadCollection(){
		if(isLoggedIn()){
			// Every outcome hides the loading view, clears getDataBackToken and posts a message:
			// SHOW_DATA on success, SHOW_NO_DATA otherwise.
			FavoriteService.getInstance(context).getVodFavoriteVods(1, 100, 10000, 10000, new GetVodListCommonListener(){

				@Override
				public void onPrepare(String uuid) {
					// A token still set here means an earlier fetch has not completed. Its uuid is
					// passed to isDeviceRegistered before being replaced by the new one.
					if(getDataBackToken==null){
						getDataBackToken=uuid;
					}else{
						SystemGateway.getInstance(context).isDeviceRegistered(getDataBackToken);
						getDataBackToken=uuid;
					}
					// 显示loading
					showLoading();
				}

				@Override
				public void onFail(int pErrorCode) {
					if(pErrorCode == -2){
						/*
						 * 处理session失效到重新登录的逻辑
						 */
						LoginProxy.getInstance(context).onLogout();
					}
					hideLoading();
					getDataBackToken = null;
					handler.sendEmptyMessage(SHOW_NO_DATA);
				}

				@Override
				public void onExection(Exception e) {
					hideLoading();
					getDataBackToken = null;
					handler.sendEmptyMessage(SHOW_NO_DATA);
				}

				@Override
				public void onSuccess(List<VOD> pVodList, int totalNum) {
					hideLoading();
					getDataBackToken=null;
					vodList=pVodList;
					handler.sendEmptyMessage(SHOW_DATA);
				}
				
			});
		}else{
			// Logged-out users get the locally stored collection. A null result becomes an empty
			// list, so SHOW_DATA takes its empty branch.
			vodList=LocalRecordDb.getInstance(context).getAllVodCollect();
			if(vodList==null){
				vodList=new ArrayList<VOD>();
			}
			handler.sendEmptyMessage(SHOW_DATA);
		}
	}
	
	/**
	 * Returns the live selection map itself, not a copy, so callers see later toggles.
	 */
	public HashMap<String, VOD> getSelectedVods(){
		return map;
	}
	
	//点击图片,编辑 
	public void toggleItem(String contentId) {
		// Logged in: the tap flips membership in map, storing a VOD that carries only the content
		// ID, which deleteSelected passes on. Example: with 3 items, selecting 2 gives 删 除 (2) and
		// 全选. Selecting the third makes the sizes equal and shows 取消全选.
		if(isLoggedIn()){ 
			VOD vod = new VOD();
			vod.setContentID(contentId);
			if(map.containsKey(contentId)){
				map.remove(contentId);
			}else{
				map.put(contentId, vod);
			}
			if (map.size() != vodList.size()) {
				mBottomLeftText.setText("全选");
			} else {
				mBottomLeftText.setText("取消全选");
			}
			if (map.size()>0) {
				mBottomRightText.setText("删 除" + " (" + map.size() + ")");
				mBottomRightText.setTextColor(context.getResources().getColor(R.color.delete_yellow));
				mBottomRightText.setBackgroundResource(R.drawable.sl_user_playrecord_del_item);
			} else {
				mBottomRightText.setText("删 除");
				mBottomRightText.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
				mBottomRightText.setBackgroundResource(R.drawable.ic_user_common_no_delete_item);
			}
		}else{
			// Logged out: there is no selection step. The item is removed from VodCollectionCache
			// at once, and DELETE_DATA reloads the list.
			VodCollectionCache.getInstance(context).removeById(contentId);
			handler.sendEmptyMessage(DELETE_DATA);
		}
	}
	
	/**
	 * 删除选中的条目
	 */
	private void deleteSelected() {
		// Collects the selected VOD values into a list; the keys are not needed because each VOD
		// carries its own content ID.
		Iterator<?> iter = map.entrySet().iterator();
		final List<VOD> delete = new ArrayList<VOD>();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<Object, VOD> entry = (Map.Entry<Object, VOD>) iter.next();
			VOD vod = entry.getValue();
			delete.add(vod);
		}
		FavoriteService.getInstance(context).delVodFavoriteList(delete, 10000, 10000, new CallBackListener(){

			@Override
			public void onPrepare(String uuid) {
				// Same in-flight token handling as the fetch in loadCollection.
				if(deleteBackToken==null){
					deleteBackToken=uuid;
				}else{
					SystemGateway.getInstance(context).isDeviceRegistered(deleteBackToken);
					deleteBackToken=uuid;
				}
				
				showLoading();
			}

			@Override
			public void onFail(int pErrorCode) {
				if(pErrorCode == -2){
					/*
					 * 处理session失效到重新登录的逻辑
					 */
					LoginProxy.getInstance(context).onLogout();
				}
				
				hideLoading();
				deleteBackToken=null;
				handler.sendEmptyMessage(NO_DELETE_DATA);
			}

			@Override
			public void onExection(Exception e) {
				Toaster.show(context,"删除收藏记录失败");
				hideLoading();
				deleteBackToken=null;
				handler.sendEmptyMessage(NO_DELETE_DATA);
			}

			@Override
			public void onSuccess() {
				hideLoading();
				deleteBackToken=null;
				/*
				 * 删除所有在delete集合中的数据
				 */
				VodCollectionCache.getInstance(context).removeAll(delete);
				// DELETE_DATA then clears the selection and fetches the list again through
				// loadCollection.
				handler.sendEmptyMessage(DELETE_DATA);
			}
			
		});
	}

	private boolean isLoggedIn(){
		return LoginProxy.getInstance(context).isLoggedIn();
	}
	
	// 显示loading
	private void showLoading(){

		// The backdrop image is shown only when nothing is listed behind the spinner.
		if(vodList==null||vodList.isEmpty()){
			mLoadingDataBgImg.setVisibility(View.VISIBLE);
		}else{
			mLoadingDataBgImg.setVisibility(View.GONE);
		}
		mLoadingDataLayout.setVisibility(View.VISIBLE);
		AnimationSet animationSet=new AnimationSet(true);
		// Ten full turns (0 to 3600 degrees) around the image centre over 5000 ms, one turn every
		// 500 ms. The animation is not repeated, so it spins for five seconds unless hideLoading
		// clears it first.
		RotateAnimation rotateAnimation=new RotateAnimation(0,3600,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setDuration(5000);
		animationSet.addAnimation(rotateAnimation);
		mLoadingDataImg.startAnimation(animationSet);
		mLoadingDataImg.setVisibility(View.VISIBLE);
	}
	// 隐藏掉loading
	private void hideLoading(){
		// Clears the animation as well as hiding the views, so the next showLoading starts a fresh
		// rotation.
		mLoadingDataLayout.setVisibility(View.GONE);
		mLoadingDataImg.clearAnimation();
		mLoadingDataImg.setVisibility(View.GONE);
	}
	
	/**
	 * Mode 1 shows the edit button; mode 2 shows the cancel text button in its place; mode 3 hides
	 * both for the empty state. Any other value changes nothing.
	 */
	private void setTopButtonMode(int mode){
		switch(mode){

			case 1:
				// 设置编辑的按钮在右边的导航
				mTopRightTextButton.setVisibility(View.GONE);
				mTopRightButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				// 设置取消的按钮在右边的导航,并显示
				mTopRightTextButton.setVisibility(View.VISIBLE);
				mTopRightButton.setVisibility(View.GONE);
				break;
			case 3:
				// 设置按钮不可见
				mTopRightTextButton.setVisibility(View.GONE);
				mTopRightButton.setVisibility(View.GONE);
				break;
		}
	}
}

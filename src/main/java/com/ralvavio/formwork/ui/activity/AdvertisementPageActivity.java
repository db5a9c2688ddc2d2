/*
 * Runs the start-up ad sequence. showNextAd walks the list from the intent, shows the first item
 * that has a picture, and schedules itself to run again after that item's duration; when the list
 * runs out it calls goToMain. A tap on the picture opens its link above the main screen, and the
 * skip text leaves at once. The leaving flag makes sure the main activity starts only once,
 * however many paths reach goToMain.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.bean.appbase.Advert;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.formwork.base.BaseActivity;

import java.util.List;

/**
 * 开机广告页：依次显示欢迎页传来的广告图片（"AdvertisementData"），结束或跳过后进入主页
 */
public class AdvertisementPageActivity extends BaseActivity implements View.OnClickListener {

	/** 没有时长的广告显示的秒数 */
	private static final int DEFAULT_DURATION = 3;

	private ImageView adImage;
	private TextView skipText;
	private List<?> adList;
	/**
	 * Starts at -1 so the first pre-increment in showNextAd reads item 0.
	 */
	private int index = -1;
	private String urlLink;
	private boolean leaving;
	private Handler handler = new Handler();
	private Runnable nextAd = new Runnable() {
		@Override
		public void run() {
			showNextAd();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		adImage = (ImageView) findViewById(R.id.advertisement_image);
		skipText = (TextView) findViewById(R.id.advertisement_skip);
		adImage.setOnClickListener(this);
		skipText.setOnClickListener(this);
		adList = (List<?>) getIntent().getSerializableExtra("AdvertisementData");
		showNextAd();
	}

	/**
	 * 图片广告来自广告服务器(ADInfo)或AppBase接口(Advert)，其余类型跳过
	 */
	private void showNextAd() {
		// Items without a usable picture are skipped; a null list, an empty list or a list of only
		// such items goes straight to the main screen. Example: with [Advert without picture,
		// ADInfo with picture and duration 5], the second item is shown for 5000 ms.
		while (adList != null && ++index < adList.size()) {
			Object item = adList.get(index);
			String picLink = null;
			int duration = DEFAULT_DURATION;
			// Cleared for each item so a tap never opens an earlier ad's link; Advert items never
			// set it, so they cannot be tapped through.
			urlLink = null;
			if (item instanceof Advert) {
				picLink = ((Advert) item).getPicLink();
			} else if (item instanceof ADInfo) {
				PictureRes pictureRes = ((ADInfo) item).getPictureRes();
				if (pictureRes != null) {
					picLink = pictureRes.getPicLink();
					urlLink = pictureRes.getUrlLink();
					if (pictureRes.getDuration() > 0) {
						duration = pictureRes.getDuration();
					}
				}
			}
			if (picLink != null && !"".equals(picLink)) {
				imageLoader.displayImage(picLink, adImage);
				handler.postDelayed(nextAd, duration * 1000L);
				return;
			}
		}
		goToMain();
	}

	private void goToMain() {
		if (!leaving) {
			leaving = true;
			// Cancels a pending next-ad step so it cannot run after leaving has begun.
			handler.removeCallbacks(nextAd);
			startMainActivity(this);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.advertisement_image && urlLink != null && !"".equals(urlLink)) {
			// 主页先启动，广告详情页打开在主页之上，返回时回到主页
			goToMain();
			Intent intent = new Intent(this, AdvertisementJumpPageActivity.class);
			intent.putExtra("urlLink", urlLink);
			startActivity(intent);
		} else if (v.getId() == R.id.advertisement_skip) {
			goToMain();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(nextAd);
		super.onDestroy();
	}
}

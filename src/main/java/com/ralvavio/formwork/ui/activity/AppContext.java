/*
 * Runs once per process before any activity: it initialises ApplicationConfig, then ImageLoader
 * with default settings, so screens can load images from the start.
 */
package com.ralvavio.formwork.ui.activity;

import android.app.Application;

import com.mellerio.config.ApplicationConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器和全局配置
 */
public class AppContext extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationConfig.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

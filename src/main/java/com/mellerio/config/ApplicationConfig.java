/*
 * Lazily created singleton that holds the Application passed to init; getApplication returns null
 * until init has been called on the shared instance.
 */
package com.mellerio.config;

import android.app.Application;

/**
 * 设置一个Application写在这里.
 */
public class ApplicationConfig {
	private Application application;
	private static ApplicationConfig instance;

	public void init(Application application) {
		this.application = application;
	}

	public static ApplicationConfig getInstance() {
		if (instance == null) {
			instance = new ApplicationConfig();
		}
		return instance;
	}

	public Application getApplication() {
		return this.application;
	}
}

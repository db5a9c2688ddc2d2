/*
 * Stand-in for the UMeng social SDK's SHARE_MEDIA (not served by any registry here):
 * the platforms a share can go to, with the package of the app that takes it.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only these four platforms exist in this stub, while the UMeng SDK's SHARE_MEDIA also has
	 * others, such as SINA.
	 */
	WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq");

	public final String appPackage;

	SHARE_MEDIA(String appPackage) {
		this.appPackage = appPackage;
	}
}

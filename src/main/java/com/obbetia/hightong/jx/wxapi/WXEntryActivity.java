/*
 * An empty subclass that inherits all its behaviour from the Umeng WeChat callback activity.
 */
package com.obbetia.hightong.jx.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}

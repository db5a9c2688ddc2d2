package com.ralvavio.formwork.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享的Activity
 * 
 */
public class WXEntryActivity extends WXCallbackActivity {

}

/*
 * Declares a WeChat callback activity that inherits all its handling from Umeng's
 * WXCallbackActivity.
 */
package com.allatro.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

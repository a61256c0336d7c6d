/*
 * Empty activity subclass whose behaviour all comes from Umeng's WXCallbackActivity, unchanged.
 */
package com.obrenia.sanliuser;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WBShareActivity extends WXCallbackActivity {
}

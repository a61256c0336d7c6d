/*
 * A stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.weixin.callback), called
 * members only. WeChat opens it with its reply; with no WeChat here there is nothing to hand on,
 * so it closes at once.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

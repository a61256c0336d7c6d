/*
 * Shows a web page whose address arrives as the "data" extra, with JavaScript enabled. Setting a
 * plain WebViewClient makes followed links load inside this WebView rather than being handed to an
 * outside browser.
 */
package com.obrenia.sanliuser.select;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;

/**
 * 网页: 显示 "data" 传来的链接 (无视频的轮播图), 页内链接仍在本页打开
 */
public class WebActivity extends BaseActivity {
    private WebView web_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web);
        initTitleBar("详情");
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("data"));
    }
}

/*
 * Base for every screen. It registers itself with SanLiUserApplication between onCreate and
 * onDestroy, wires the shared title bar, and starts other screens with extras under Constant.DATA
 * and Constant.DATA2. It also gives empty or default handlers for clicks, API replies and
 * BGARefreshLayout; subclasses override what they need and call super to keep the error and
 * failure toasts.
 */
package com.obrenia.sanliuser.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.constant.Constant;
import com.obrenia.sanliuser.http.APICallback;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.utils.ErrorUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

/**
 * 所有界面的基类: 点击、接口回调和下拉刷新的默认处理, 标题栏和界面跳转
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        APICallback.OnResposeListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so a screen stays registered exactly as long as
        // it exists.
        SanLiUserApplication.getInstance().addAcitivity(this);
    }

    @Override
    protected void onDestroy() {
        SanLiUserApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 标题栏: 返回键和标题
     */
    public void initTitleBar(String title) {
        // Needs iv_back and tv_title in the current layout, so call it after setContentView;
        // before that findViewById returns null and the next line throws.
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 标题栏带右侧文字, 其点击交给 onClick (R.id.tv_right)
     */
    public void initTitleBarWithTextRight(String title, String right) {
        initTitleBar(title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(right);
        // Clicks on tv_right reach onClick, where subclasses branch on R.id.tv_right.
        tv_right.setOnClickListener(this);
    }

    public void newActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void newActivity(Class<?> cls, String data) {
        startActivity(new Intent(this, cls).putExtra(Constant.DATA, data));
    }

    public void newActivity(Class<?> cls, int data, String data2) {
        startActivity(new Intent(this, cls).putExtra(Constant.DATA, data).putExtra(Constant.DATA2, data2));
    }

    /**
     * 文字从 start 到 end 着色
     */
    public void setTextStyle(TextView textView, int start, int end, int color) {
        // Copies the current text, so spans already on it are kept; start and end are character
        // indices, end exclusive: on "共12条", start 1 and end 3 color "12". Indices outside the
        // text make setSpan throw.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 子类按 id 处理; 返回键由标题栏自己处理
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
    }

    @Override
    public void OnErrorData(String msg, Integer tag) {
        ErrorUtils.showErrorMsg(this, msg);
    }

    @Override
    public void OnFailureData(String msg, Integer tag) {
        // msg is not shown; every failure gets the same network toast.
        ToastUtil.showToast(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps the layout from loading more, so screens without paging need no
        // override.
        return false;
    }
}

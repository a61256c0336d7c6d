/*
 * Settings screen with two entries. onCreate binds both text views and routes their clicks to this
 * activity's onClick. That method passes the click to BaseActivity first, then opens the feedback
 * or the about screen through newActivity by view id; other ids are left to BaseActivity alone.
 */
package com.obrenia.sanliuser.personnal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;

/**
 * 设置: 意见反馈、关于我们
 */
public class SettingActivity extends BaseActivity {
    private TextView tv_feedback, tv_about;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        initTitleBar("设置");
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_about = (TextView) findViewById(R.id.tv_about);
        // this works as a listener because BaseActivity implements View.OnClickListener, whose
        // onClick is overridden below.
        tv_feedback.setOnClickListener(this);
        tv_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees every click first, including the two entries handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_feedback:
                newActivity(FeedbackActivity.class);
                break;
            case R.id.tv_about:
                newActivity(AboutUsActivity.class);
                break;
        }
    }
}

/*
 * Lets the user edit one profile field (nickname, email or age), chosen by the int extra "data",
 * with the current value from "data2" filled in. onCreate reads both extras before initView and
 * initData, because the title and the visible input row depend on flag. Tapping the right title
 * text checks the active field and sends it through WebServiceApi.modifyinfo with this activity as
 * the callback. OnSuccessData then stores the field in SharedPreferences under "nickName", "email"
 * or "age", shows a toast and leaves the screen.
 */
package com.obrenia.sanliuser.personnal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.constant.Constant;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

/**
 * 用途：修改昵称、邮箱或年龄
 */

public class NikeNameActivity extends BaseActivity {
    private LinearLayout rl_nick_name;
    private EditText ed_nickname;
    /**
     * Mode taken from the "data" extra: 1 is nickname, 2 is email, and any other value is age,
     * including the default 0 when the extra is missing.
     */
    private int flag;
    /**
     * Value shown when the screen opens; in nickname mode the stored nickname is put back to it
     * when the request does not succeed.
     */
    private String content;
    /**
     * nickname, email and age hold the last submitted text, which OnSuccessData reads when the
     * request returns.
     */
    private String nickname;
    private EditText ed_email;
    private LinearLayout rl_email;
    private EditText ed_age;
    private LinearLayout rl_age;
    private String age;
    private String email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_nikename);
        flag=getIntent().getIntExtra("data",0);
        content=getIntent().getStringExtra("data2");
        initView();
        initData();
    }

    private void initView() {
        initTitleBarWithTextRight(flag==1?"昵称":flag==2?"邮箱":"年龄","保存");
        ed_nickname = (EditText) findViewById(R.id.ed_nickname);
        rl_nick_name = (LinearLayout) findViewById(R.id.rl_nick_name);
        ed_email = (EditText) findViewById(R.id.ed_email);
        rl_email = (LinearLayout) findViewById(R.id.rl_email);
        ed_age = (EditText) findViewById(R.id.ed_age);
        rl_age = (LinearLayout) findViewById(R.id.rl_age);
    }
    /**
     * Only the row for the current mode is made visible, and content is filled into that row's
     * input.
     */
    private void initData() {
        if (flag==1){
            rl_nick_name.setVisibility(View.VISIBLE);
            ed_nickname.setText(content);
        }else if (flag==2){
            rl_email.setVisibility(View.VISIBLE);
            ed_email.setText(content);
        }else {
            rl_age.setVisibility(View.VISIBLE);
            ed_age.setText(content);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // tv_right is the "保存" text added by initTitleBarWithTextRight, and it submits
            // whichever field the mode selected.
            case R.id.tv_right:
                if (flag==1){
                    submitName();
                }else if (flag==2){
                    submitEmail();
                }else {
                    submitAge();
                }

                break;
            default:
                break;
        }
    }

    private void submitName() {
        nickname = ed_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(this, "请输入您的昵称", Toast.LENGTH_SHORT);
        }else if (nickname.length()>Constant.NAMELENGTH){
            ToastUtil.showToast(this, "昵称最多十位字符", Toast.LENGTH_SHORT);
        }else {
                // The nickname is stored locally before the request is sent, again in
                // OnSuccessData, and put back to the one shown at start if the request fails.
                SharedPreferencesUtils.getInstance().putString("nickName", nickname);
                // modifyinfo takes the user id first. The new value goes second for a nickname,
                // fourth for an age and sixth for an email, and every other position gets an empty
                // string.
                WebServiceApi.getInstance().modifyinfo(SharedPreferencesUtils.getInstance().getString("id"), nickname, "", "", "",  "", this);
        }
    }
    private void submitEmail() {
        email = ed_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(this, "请输入邮箱", Toast.LENGTH_SHORT);
        }else if (!email.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {//判断邮箱地址
            ToastUtil.showToast(this, "邮箱格式不正确", Toast.LENGTH_SHORT);
        }else {
            WebServiceApi.getInstance().modifyinfo(SharedPreferencesUtils.getInstance().getString("id"), "", "", "", "",  email, this);
        }
    }
    private void submitAge() {
         age = ed_age.getText().toString().trim();
        // Age is only checked for being non-empty and is sent as the typed string.
        if (TextUtils.isEmpty(age)) {
            ToastUtil.showToast(this, "请输入年龄", Toast.LENGTH_SHORT);
        }else {
            WebServiceApi.getInstance().modifyinfo(SharedPreferencesUtils.getInstance().getString("id"), "", "", age, "",  "", this);
        }
    }
    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Email and age are written to preferences only here, after the server accepts them,
        // unlike the nickname.
        if (1 == flag) {
            SharedPreferencesUtils.getInstance().putString("nickName", nickname);
        }else if (2 == flag) {
            SharedPreferencesUtils.getInstance().putString("email", email);
        }else {
            SharedPreferencesUtils.getInstance().putString("age", age);
        }
        ToastUtil.showToast(NikeNameActivity.this, "保存成功!", Toast.LENGTH_SHORT);
        // Closes the editor after a successful save.
        onBackPressed();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        // Only nickname mode wrote preferences before the request, so only it has something to
        // undo.
        if (1 == flag) {
            SharedPreferencesUtils.getInstance().putString("nickName", content);
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        if (1 == flag) {
            SharedPreferencesUtils.getInstance().putString("nickName", content);
        }
    }
}

/*
 * Last step of binding a phone number: it takes the phone and captcha from the launching Intent,
 * has the user pick a login password twice, and sends all three through bindingMobile. On success
 * it saves the phone under "phone" in SharedPreferences, the key ProfitActivity checks before
 * allowing a withdrawal, and then closes. An error or failure only hides the progress dialog, so
 * the user can try again.
 */
package com.obrenia.sanliuser.personnal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

/**
 * 设置登陆密码
 */

public class SetPasActivity extends BaseActivity {
    private String phone, captcha;
    private EditText et_password, et_password_sure;
    private TextView tv_submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_pas);
        // Read once from the Intent; getStringExtra returns null for an extra that was not
        // supplied.
        phone = getIntent().getStringExtra("phone");
        captcha = getIntent().getStringExtra("captcha");
        initView();
    }

    private void initView() {
        initTitleBar("设置密码");
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_sure = (EditText) findViewById(R.id.et_password_sure);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String pas = et_password.getText().toString().trim();
        String pas_sure = et_password_sure.getText().toString().trim();
        // Rules are checked in order and only the first one that fails is shown; e.g. a
        // 6-character password gets the length message even when the confirmation is empty.
        if (TextUtils.isEmpty(pas)) {
            ToastUtil.showToast(this, "请输入登录密码", Toast.LENGTH_SHORT);
        } else if (pas.length() < 8) {
            ToastUtil.showToast(this, "请输入8~12位字符密码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(pas_sure)) {
            ToastUtil.showToast(this, "请输入确认密码", Toast.LENGTH_SHORT);
        } else if (!pas.equals(pas_sure)) {
            ToastUtil.showToast(this, "两次输入密码不同,请重新输入", Toast.LENGTH_SHORT);
        } else {
            // The progress dialog is closed in all three response callbacks.
            DialogUtils.show("", this);
            WebServiceApi.getInstance().bindingMobile(phone, pas, captcha, this);
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        DialogUtils.cancle();
        ToastUtil.showToast(this,"绑定手机号成功!",Toast.LENGTH_SHORT);
        // Saving the phone locally is what later marks the account as bound on this device.
        SharedPreferencesUtils.getInstance().putString("phone",phone);
        onBackPressed();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        DialogUtils.cancle();
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        DialogUtils.cancle();
    }
}

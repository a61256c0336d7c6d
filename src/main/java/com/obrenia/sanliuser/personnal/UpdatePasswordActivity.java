/*
 * Lets a signed-in user change the password: it checks the old password, a new one of at least
 * eight characters and a matching confirmation, then calls modifypassword with the stored user id.
 * On success it shows a toast asking the user to sign in again, returns RESULT_OK to the caller
 * and closes. The error and failure callbacks add nothing beyond the base class's handling.
 */
package com.obrenia.sanliuser.personnal;

import android.content.Intent;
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
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

/**
 * 密码修改
 */

public class UpdatePasswordActivity extends BaseActivity {
    private EditText et_old_password, et_new_password, et_sure_password;
    private TextView tv_save;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_update_password);
        initView();
    }

    private void initView() {
        initTitleBar("密码修改");
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_sure_password = (EditText) findViewById(R.id.et_sure_password);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_save:
                submit();
                break;
        }
    }

    private void submit() {
        String oldPsd = et_old_password.getText().toString().trim();
        String newPsd = et_new_password.getText().toString().trim();
        // All three inputs are trimmed, so leading and trailing spaces never count toward the
        // length or the match.
        String surePsd = et_sure_password.getText().toString().trim();
        // Checked in order with one message at a time; e.g. old "a" and a 7-character new password
        // report the new-password length message.
        if (TextUtils.isEmpty(oldPsd)) {
            ToastUtil.showToast(this, "请输入原始密码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(newPsd)||newPsd.length() < 8) {
            ToastUtil.showToast(this, "请输入8~12位字符新密码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(surePsd)) {
            ToastUtil.showToast(this, "请再次输入新密码", Toast.LENGTH_SHORT);
        } else if (!surePsd.equals(newPsd)) {
            ToastUtil.showToast(this, "两次输入新密码不一致", Toast.LENGTH_SHORT);
        } else {
            // The confirmation is sent as the new password; by now it is equal to newPsd.
            WebServiceApi.getInstance().modifypassword
                    (SharedPreferencesUtils.getInstance().getString("id"), oldPsd, surePsd, this);
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        ToastUtil.showToast(this,"密码修改成功,请重新登录",Toast.LENGTH_SHORT);
        Intent intent=new Intent();
        // The result carries no extras; only the RESULT_OK code tells a caller that started this
        // screen for a result that the change succeeded.
        setResult(RESULT_OK,intent);
        onBackPressed();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
    }
}

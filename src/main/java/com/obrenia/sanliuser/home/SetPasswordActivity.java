/*
 * Lets the user type a new password twice and submits it with the phone number and verification
 * code supplied by the launching Intent. The int extra "flag" selects the mode. With 0 it
 * registers an account through WebServiceApi.register; any other value resets the password through
 * forgetpwd. The same flag also picks the title and what happens after success. The activity
 * itself is the click and response listener, so each server outcome returns to one of its three
 * callbacks, and each callback hides the loading dialog shown before the request.
 */
package com.obrenia.sanliuser.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

public class SetPasswordActivity extends BaseActivity {
    /**
     * Keys the launching Intent must use for the phone number and code; both values go to the
     * server unchanged on submit.
     */
    public static final String PHONENUMBER = "phoneNumber";
    public static final String CAPTCHA ="captcha";
    private String phoneNumber;
    private String captcha;
    private int flag;
    private ImageView iv_back;
    private TextView tv_password;
    private EditText et_password;
    private EditText et_password_sure;
    private TextView tv_sure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_password);
        phoneNumber = getIntent().getStringExtra(PHONENUMBER);
        captcha = getIntent().getStringExtra(CAPTCHA);
        // A missing "flag" extra reads as 0, so an Intent without it opens in registration mode.
        flag = getIntent().getIntExtra("flag", 0);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_password = (TextView) findViewById(R.id.tv_password);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_sure = (EditText) findViewById(R.id.et_password_sure);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        tv_password.setText(flag==0? R.string.set_password: R.string.reset_password);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_sure:
                submit();
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: empty password, fewer
     * than 8 characters, empty confirmation, then mismatch. Both fields are trimmed first, so "
     * abcdefg " counts as 7 characters and is rejected.
     */
    private void submit() {
        String password = et_password.getText().toString().trim();
        String sure_password = et_password_sure.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入登录密码", Toast.LENGTH_SHORT);
        } else if (password.length() < 8) {
            ToastUtil.showToast(this, "请输入8~12位字符密码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(sure_password)) {
            ToastUtil.showToast(this, "请输入确认密码", Toast.LENGTH_SHORT);
        } else if (!password.equals(sure_password)) {
            ToastUtil.showToast(this, "两次输入密码不同,请重新输入", Toast.LENGTH_SHORT);
        } else {
            if (flag==0) {
                // The progress dialog stays up until OnSuccessData, OnErrorData or OnFailureData
                // cancels it.
                DialogUtils.show("", this);
                // isCompany is fixed at "0" in both modes.
                WebServiceApi.getInstance().register(phoneNumber, password, captcha, "0", this);
            } else {
                DialogUtils.show("", this);
                WebServiceApi.getInstance().forgetpwd(phoneNumber, password, captcha, "0", this);
            }
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        DialogUtils.cancle();
        if (flag==0) {
            ToastUtil.showToast(this, "密码设置成功,请登录", Toast.LENGTH_SHORT);
            // RESULT_OK is set before leaving, so a screen that started this one for a result
            // learns that registration succeeded.
            setResult(RESULT_OK);
            onBackPressed();
        } else {
            ToastUtil.showToast(this, "密码设置成功", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void OnErrorData(String msg, Integer tag) {
        super.OnErrorData(msg, tag);
        // Only the dialog is dismissed; the typed passwords stay in place so the user can submit
        // again.
        DialogUtils.cancle();
    }

    @Override
    public void OnFailureData(String msg, Integer tag) {
        super.OnFailureData(msg, tag);
        DialogUtils.cancle();
    }

}

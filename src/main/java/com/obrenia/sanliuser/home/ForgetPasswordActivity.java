/*
 * Runs the first step of password recovery. A valid phone number triggers a code request, and a
 * successful reply disables the button and starts a 60-second countdown on it. The typed code is
 * then checked against the server. A successful check opens SetPasswordActivity with the phone,
 * code and a flag, and closes this screen. Both requests use this activity as their callback. The
 * phoneNumber and captcha fields hold the last submitted values for those replies to use.
 */
package com.obrenia.sanliuser.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import static com.obrenia.sanliuser.constant.Constant.TELREGEX;

public class ForgetPasswordActivity extends BaseActivity {
    private ImageView iv_back;
    private EditText et_phone;
    private EditText et_captcha;
    private TextView tv_getcaptcha;
    private TextView tv_sure;
    /**
     * Overwritten on each click; the success handler sends the value read at the last submit, not
     * the field's current text.
     */
    private String phoneNumber;
    private String captcha;
    CountDownTimer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forget_psd);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
        tv_getcaptcha = (TextView) findViewById(R.id.tv_getcaptcha);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        // The activity itself is the click listener, so all three views are routed through onClick
        // by id.
        iv_back.setOnClickListener(this);
        tv_getcaptcha.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_getcaptcha:
                // Trimmed first, so spaces typed around the digits neither count as input nor fail
                // the pattern.
                phoneNumber = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(this, "请输入您的手机号", Toast.LENGTH_SHORT);
                } else {
                    if (!phoneNumber.matches(TELREGEX)) {
                        ToastUtil.showToast(this, "手机号码格式不正确", Toast.LENGTH_SHORT);
                    } else {
                        // This dialog is dismissed in the error and failure callbacks, and on
                        // success only for tags 1 and 2.
                        DialogUtils.show("", this);
                        WebServiceApi.getInstance().sendCode(phoneNumber, "2", "0", ForgetPasswordActivity.this);
                    }
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_sure:
                submit();
                break;
        }
    }

    /**
     * Checks run in order: empty phone, phone format, empty code. The first one that fails shows
     * its toast and no request is sent.
     */
    private void submit() {
        phoneNumber = et_phone.getText().toString().trim();
        captcha = et_captcha.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(this, "请输入您的手机号", Toast.LENGTH_SHORT);
        } else {
            if (!phoneNumber.matches(TELREGEX)) {
                ToastUtil.showToast(this, "手机号码格式不正确", Toast.LENGTH_SHORT);
            } else {
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.show("", this);
                    WebServiceApi.getInstance().checkCodeStatus(phoneNumber, captcha, "2", "0", ForgetPasswordActivity.this);
                }
            }
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Tag 1 is treated as the code-send reply and tag 2 as the code-check reply; other tags
        // leave the dialog showing.
        if (1 == tag) {
            DialogUtils.cancle();
            // Kept disabled so no second code request starts until the countdown's onFinish turns
            // it back on.
            tv_getcaptcha.setEnabled(false);
            // 60 000 ms in total with a tick every 1 000 ms; the timer is kept in mTimer so
            // onDestroy can stop it.
            mTimer=new TimeCount(1000 * 60, 1000).start();
            ToastUtil.showToast(ForgetPasswordActivity.this, "验证码已发至您手机,请注意查收", Toast.LENGTH_SHORT);
        } else if (2 == tag) {
            DialogUtils.cancle();
            Intent intent=new Intent(ForgetPasswordActivity.this,SetPasswordActivity.class);
            intent.putExtra("flag",1);
            intent.putExtra("phoneNumber",phoneNumber);
            intent.putExtra("captcha",captcha);
            startActivity(intent);
            // Closing this screen keeps Back on the next screen from returning to the recovery
            // form.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on updating this closed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * An inner, non-static class, so it can reach this activity's tv_getcaptcha and context
     * directly.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the state the button had before the countdown: enabled, theme colour and
            // original label.
            tv_getcaptcha.setEnabled(true);
            tv_getcaptcha.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this,R.color.theme));
            tv_getcaptcha.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_getcaptcha.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this,R.color.gray_9c));

            // Integer division drops the fraction, e.g. 45 300 ms left shows "45 s".
            tv_getcaptcha.setText((millisUntilFinished / 1000) + " s");
        }

    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        // Errors only dismiss the dialog; inputs and the button stay as they were, so the user can
        // retry.
        DialogUtils.cancle();
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        DialogUtils.cancle();
    }
}
